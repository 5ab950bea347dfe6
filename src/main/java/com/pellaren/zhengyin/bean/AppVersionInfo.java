/*
 * Plain holder for one app version record: private fields with matching getters and setters, no
 * validation, and a toString for logging. Unset int fields read as 0 and unset String fields as
 * null.
 */
package com.pellaren.zhengyin.bean;

public class AppVersionInfo {
	
    private int versionid ;
    private int appid ;
    private String appVersion ;
    private String updateurl ;
    private String updatemd5 ;
    private String description ;
    /**
     * state and isupdate are plain ints. The class attaches no meaning to their values and accepts
     * any number.
     */
    private int state ;
    /**
     * The time fields are kept as raw strings; nothing here parses them or checks their format.
     */
    private String downloadtime ;
    private String createtime;
    private String modifytime;
    private int isupdate ;
    private String creator;
    /**
     * localPath has a setter like the other fields, so its value is whatever the caller last
     * assigned; it starts as null.
     */
    private String localPath ;

    /**
     * Each getter and setter stores or returns the value unchanged, so a setter can overwrite a
     * field with null or 0.
     */
    public int getVersionid() {
        return versionid;
    }

    public void setVersionid(int versionid) {
        this.versionid = versionid;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public String getUpdatemd5() {
        return updatemd5;
    }

    public void setUpdatemd5(String updatemd5) {
        this.updatemd5 = updatemd5;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDownloadtime() {
        return downloadtime;
    }

    public void setDownloadtime(String downloadtime) {
        this.downloadtime = downloadtime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public int getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(int isupdate) {
        this.isupdate = isupdate;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, quoting strings but not ints. A fresh object
        // gives versionid=0, appid=0, appVersion='null' and so on, since null strings print as
        // null.
        return "AppVersionInfo{" +
                "versionid=" + versionid +
                ", appid=" + appid +
                ", appVersion='" + appVersion + '\'' +
                ", updateurl='" + updateurl + '\'' +
                ", updatemd5='" + updatemd5 + '\'' +
                ", description='" + description + '\'' +
                ", state=" + state +
                ", downloadtime='" + downloadtime + '\'' +
                ", createtime='" + createtime + '\'' +
                ", modifytime='" + modifytime + '\'' +
                ", isupdate=" + isupdate +
                ", creator='" + creator + '\'' +
                ", localPath='" + localPath + '\'' +
                '}';
    }
}
