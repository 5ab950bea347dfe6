/*
 * Holds an area's ID, ParentID and CodeName strings; only ID has a getter and setter.
 */
package com.pellaren.zhengyin.modes.home.bean;

public class RAreaBean {
    /**
     * id : 5
     * parentid : 4
     * codename : 中国-叙利亚
     */

    private String ID;
    private String ParentID;
    private String CodeName;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
