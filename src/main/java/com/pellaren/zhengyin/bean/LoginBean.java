/*
 * Response envelope for a login request: Data carries the user record, ErrorCode and ErrorMsg
 * describe a failure, and Success flags the outcome. Both the outer class and the nested DataBean
 * implement Serializable, and the capitalized outer field names are kept as declared. The beans
 * hold values only; no method checks one field or links it with another.
 */
package com.pellaren.zhengyin.bean;

import java.io.Serializable;

/**
 * Serializing a LoginBean also serializes its Data. This works only because DataBean implements
 * Serializable too; a field of a non-serializable type would make writeObject throw
 * NotSerializableException.
 */
public class LoginBean implements Serializable{

    private DataBean Data;
    /**
     * ErrorCode defaults to 0 when never set, and ErrorMsg and Data default to null.
     */
    private int ErrorCode;
    private String ErrorMsg;
    /**
     * Defaults to false, so a bean whose flag was never set reads as a failure.
     */
    private boolean Success;

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    /**
     * Returns null when Data was never set, so callers must check it before reading user fields.
     */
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
     * Static nested, so it can be built without an outer LoginBean instance.
     */
    public static class DataBean implements Serializable {

        private int addressid;
        private int appid;
        /**
         * Kept as an int here, while SelectRoleActivity stores its counterpart from SelectRoleBean
         * as a string.
         */
        private int character;
        private String createdate;
        private String evaluatelevel;
        private String evaluatetaskid;
        /**
         * The field and its accessors are spelled evaludatelevelname, unlike evaluatelevel, so
         * code that refers to it by name must use this exact spelling.
         */
        private String evaludatelevelname;
        private String learnlevel;
        private String purchaselevel;
        private String purchaselevelname;
        private String token;
        private String useraddress;
        /**
         * All int fields default to 0 and all String fields to null when unset, so a stored 0
         * cannot be told apart from a missing value.
         */
        private int userbuynum;
        private int userdistrict;
        /**
         * userdistrictpath and userdistrict are stored independently, so setting one leaves the
         * other unchanged. The same holds for usergrade with usergradename and userschoolid with
         * userschoolname.
         */
        private String userdistrictpath;
        private int usergrade;
        private String usergradename;
        private String userid;
        private String userlevel;
        private String userphone;
        private int userschoolid;
        private String userschoolname;
        private String usertruename;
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

        public String getEvaluatetaskid() {
            return evaluatetaskid;
        }

        public void setEvaluatetaskid(String evaluatetaskid) {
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

        public String getPurchaselevel() {
            return purchaselevel;
        }

        public void setPurchaselevel(String purchaselevel) {
            this.purchaselevel = purchaselevel;
        }

        public String getPurchaselevelname() {
            return purchaselevelname;
        }

        public void setPurchaselevelname(String purchaselevelname) {
            this.purchaselevelname = purchaselevelname;
        }

        public String getLearnlevel() {
            return learnlevel;
        }

        public void setLearnlevel(String learnlevel) {
            this.learnlevel = learnlevel;
        }

        public String getUserlevel() {
            return userlevel;
        }

        public void setUserlevel(String userlevel) {
            this.userlevel = userlevel;
        }

        /**
         * Returns the token exactly as stored; nothing here checks or expires it.
         */
        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
