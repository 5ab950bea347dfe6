/*
 * Plain holder for one message exchange: the user's text in content with its creattime, and a
 * reply in backmessage with its backtime. It also has id, user, course and state fields, which are
 * set only through setters or the constructors.
 */
package com.pellaren.zhengyin.modes.mine.bean;

public class Msg {
    private int id;
    private String userid;
    private String userphone;
    private String coursename;
    private String content;
    private String creattime;//用户发送时间
    private String backmessage;//后台返回消息
    private int state;
    private String backtime;//返回后台时间

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserphone() {
        return userphone;
    }

    public void setUserphone(String userphone) {
        this.userphone = userphone;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getCreattime() {
        return creattime;
    }

    public void setCreattime(String creattime) {
        this.creattime = creattime;
    }

    public String getBackmessage() {
        return backmessage;
    }

    public void setBackmessage(String backmessage) {
        this.backmessage = backmessage;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getBacktime() {
        return backtime;
    }

    public void setBacktime(String backtime) {
        this.backtime = backtime;
    }

    /**
     * Sets only content, leaving the reply fields null and id and state at 0.
     */
    public Msg(String content) {
        this.content = content;
    }

    /**
     * Stores its second argument in backmessage and ignores the first, so content stays null for
     * an object built this way.
     */
    public Msg(String unused, String content) {
        this.backmessage = content;
    }

    public Msg() {
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the framework attribute id android.R.attr.type, which is the same value for every
     * instance whatever fields are set.
     */
    public int getType() {
        return android.R.attr.type;
    }

}
