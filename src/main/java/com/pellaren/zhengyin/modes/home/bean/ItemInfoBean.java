/*
 * Plain holder for one downloadable item shown in a list: description, download and icon URLs, id,
 * name, package name, size as a long and a float star rating. All are public fields with no
 * accessors, and toString prints every field, with strings quoted, for logging.
 */
package com.pellaren.zhengyin.modes.home.bean;

/**
 * 下载模块item显示页
 */
public class ItemInfoBean {


    /**
     * des : 描述
     * downloadUrl : downloadUrl
     * iconUrl : iconUrl
     * id : 1010
     * name : 功能名称
     * packageName : com.baidu.appsearch
     * size : 300
     * stars : 3.4
     */

    public String des;
    public String downloadUrl;
    public String iconUrl;
    public int id;
    public String name;
    public String packageName;
    public long size;
    public float stars;


    @Override
    public String toString() {
        return "ItemInfoBean{" +
                "des='" + des + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", packageName='" + packageName + '\'' +
                ", size=" + size +
                ", stars=" + stars +
                '}';
    }
}
