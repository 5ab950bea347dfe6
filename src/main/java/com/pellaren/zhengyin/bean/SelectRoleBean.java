/*
 * Response envelope for the role-selection request, sharing the Data, ErrorCode, ErrorMsg and
 * Success shape of the login and registration beans. SelectRoleActivity reads only isSuccess,
 * getData and DataBean.getCharacter, then saves character. Its DataBean adds buylevel and rank
 * beside the user fields. Neither class overrides toString or implements Serializable, so printing
 * one shows Object's default class name and hash.
 */
package com.pellaren.zhengyin.bean;

public class SelectRoleBean {

    private DataBean Data;
    private int ErrorCode;
    private String ErrorMsg;
    /**
     * Defaults to false, so roleResult takes no action unless the flag was set to true.
     */
    private boolean Success;

    public String getErrorMsg() {
        return ErrorMsg;
    }

    /**
     * Assigns without this because the parameter errorMsg differs from the field ErrorMsg only in
     * case, which Java treats as distinct names.
     */
    public void setErrorMsg(String errorMsg) {
        ErrorMsg = errorMsg;
    }

    /**
     * Returns null when Data was never set; roleResult checks for that before reading character.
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

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    /**
     * Static nested class whose fields are independent and unchecked, with ints defaulting to 0
     * and Strings to null.
     */
    public static class DataBean {

        private int addressid;
        private int appid;
        private int buylevel;
        /**
         * character is the value SelectRoleActivity stores, converted to a string, e.g. 1 is saved
         * as "1"; an unset field is saved as "0".
         */
        private int character;
        private String createdate;
        /**
         * buylevel and rank are plain ints with no range check, so any value, including a negative
         * one, is kept as set.
         */
        private int rank;
        private String token;
        private String useraddress;
        private int userbuynum;
        private int userdistrict;
        /**
         * userdistrictpath is held apart from userdistrict, and usergradename apart from
         * usergrade; setting one does not update its partner.
         */
        private String userdistrictpath;
        private int usergrade;
        private String usergradename;
        private String userid;
        private String userphone;
        private int userschoolid;
        private String userschoolname;
        private String usertruename;

        public int getAddressid() {
            return addressid;
        }

        public void setAddressid(int addressid) {
            this.addressid = addressid;
        }

        public int getAppid() {
            return appid;
        }

        public void setAppid(int appid) {
            this.appid = appid;
        }

        public int getBuylevel() {
            return buylevel;
        }

        public void setBuylevel(int buylevel) {
            this.buylevel = buylevel;
        }

        public int getCharacter() {
            return character;
        }

        public void setCharacter(int character) {
            this.character = character;
        }

        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        /**
         * Returns the token as set, or null if it was never set.
         */
        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUseraddress() {
            return useraddress;
        }

        public void setUseraddress(String useraddress) {
            this.useraddress = useraddress;
        }

        public int getUserbuynum() {
            return userbuynum;
        }

        public void setUserbuynum(int userbuynum) {
            this.userbuynum = userbuynum;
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

        /**
         * Returns usertruename as set, or null when unset; nothing trims or checks it.
         */
        public String getUsertruename() {
            return usertruename;
        }

        public void setUsertruename(String usertruename) {
            this.usertruename = usertruename;
        }
    }
}
