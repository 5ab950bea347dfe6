/*
 * Holds the user-profile response that MineController and MyAccountController ask
 * JsonResponseCallBack to build from a GETUSERINFO post. It wraps a nested DataBean of profile
 * fields with a success flag, an error code and a message. The controllers check only that the
 * bean is non-null before passing it on, so listeners receive it even when Success is false. They
 * must therefore read isSuccess, getErrorCode and getErrorMsg before trusting getData. Every field
 * has a plain getter and setter with no logic, so values are exactly what was set or parsed.
 */
package com.pellaren.zhengyin.modes.mine.bean;

/**
 * 获取用户信息
 */

public class GetUserInfoBean {

    /**
     * Profile payload; it stays null if the response carried no data or was never filled, so check
     * getData for null before use.
     */
    private DataBean Data;
    /**
     * Defaults to false when never set, so a bean missing this value reads as a failure.
     */
    private boolean Success;
    /**
     * Defaults to 0 when never set; nothing here assigns meaning to particular codes.
     */
    private int ErrorCode;
    private String ErrorMsg;

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public void setErrorMsg(String ErrorMsg) {
        this.ErrorMsg = ErrorMsg;
    }

    /**
     * Static nested, so it can be created without an outer GetUserInfoBean instance; numeric
     * fields left unset read as 0, which cannot be told apart from a real value of 0.
     */
    public static class DataBean {

        /**
         * Kept as a String, matching the controllers, which pass userid through as a String
         * request parameter.
         */
        private String userid;
        /**
         * Held as an int here, while the controllers' request maps send appid as the string "4".
         */
        private int appid;
        private int character;
        private String usertruename;
        private String userphone;
        /**
         * MyAccountController.schoolNetwork updates the school id and name together, posting them
         * as the userschoolid and userschoolname strings.
         */
        private int userschoolid;
        private String userschoolname;
        private String useraddress;
        /**
         * In the same way, addressNetwork sends userdistrict and userdistrictpath as a pair, and
         * gradeNetwork sends usergrade with usergradename.
         */
        private int userdistrict;
        private String userdistrictpath;
        private int usergrade;
        private String usergradename;
        private int userbuynum;
        /**
         * Held as a plain String; nothing here parses it, so any date format passes through
         * unchanged.
         */
        private String createdate;
        private int addressid;
        private int evaluatetaskid;
        private String evaluatelevel;
        private String evaludatelevelname;
        private int purchaselevel;
        private String purchaselevelname;
        private int learnlevel;
        private int userlevel;
        private String token;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public int getAppid() {
            return appid;
        }

        public void setAppid(int appid) {
            this.appid = appid;
        }

        public int getCharacter() {
            return character;
        }

        public void setCharacter(int character) {
            this.character = character;
        }

        public String getUsertruename() {
            return usertruename;
        }

        public void setUsertruename(String usertruename) {
            this.usertruename = usertruename;
        }

        public String getUserphone() {
            return userphone;
        }

        public void setUserphone(String userphone) {
            this.userphone = userphone;
        }

        public int getUserschoolid() {
            return userschoolid;
        }

        public void setUserschoolid(int userschoolid) {
            this.userschoolid = userschoolid;
        }

        public String getUserschoolname() {
            return userschoolname;
        }

        public void setUserschoolname(String userschoolname) {
            this.userschoolname = userschoolname;
        }

        public String getUseraddress() {
            return useraddress;
        }

        public void setUseraddress(String useraddress) {
            this.useraddress = useraddress;
        }

        public int getUserdistrict() {
            return userdistrict;
        }

        public void setUserdistrict(int userdistrict) {
            this.userdistrict = userdistrict;
        }

        public String getUserdistrictpath() {
            return userdistrictpath;
        }

        public void setUserdistrictpath(String userdistrictpath) {
            this.userdistrictpath = userdistrictpath;
        }

        public int getUsergrade() {
            return usergrade;
        }

        public void setUsergrade(int usergrade) {
            this.usergrade = usergrade;
        }

        public String getUsergradename() {
            return usergradename;
        }

        public void setUsergradename(String usergradename) {
            this.usergradename = usergradename;
        }

        public int getUserbuynum() {
            return userbuynum;
        }

        public void setUserbuynum(int userbuynum) {
            this.userbuynum = userbuynum;
        }

        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public int getAddressid() {
            return addressid;
        }

        public void setAddressid(int addressid) {
            this.addressid = addressid;
        }

        public int getEvaluatetaskid() {
            return evaluatetaskid;
        }

        public void setEvaluatetaskid(int evaluatetaskid) {
            this.evaluatetaskid = evaluatetaskid;
        }

        public String getEvaluatelevel() {
            return evaluatelevel;
        }

        public void setEvaluatelevel(String evaluatelevel) {
            this.evaluatelevel = evaluatelevel;
        }

        public String getEvaludatelevelname() {
            return evaludatelevelname;
        }

        public void setEvaludatelevelname(String evaludatelevelname) {
            this.evaludatelevelname = evaludatelevelname;
        }

        public int getPurchaselevel() {
            return purchaselevel;
        }

        public void setPurchaselevel(int purchaselevel) {
            this.purchaselevel = purchaselevel;
        }

        public String getPurchaselevelname() {
            return purchaselevelname;
        }

        public void setPurchaselevelname(String purchaselevelname) {
            this.purchaselevelname = purchaselevelname;
        }

        public int getLearnlevel() {
            return learnlevel;
        }

        public void setLearnlevel(int learnlevel) {
            this.learnlevel = learnlevel;
        }

        public int getUserlevel() {
            return userlevel;
        }

        public void setUserlevel(int userlevel) {
            this.userlevel = userlevel;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
