/*
 * Holds the parsed reply to changing the user's info: a success flag, an error code and message,
 * and one nested record. The record holds the updated name, phone, school id and name, address,
 * district id and path, and grade name. Only getters are declared.
 */
package com.pellaren.zhengyin.modes.mine.bean;

/**
 * Response to changing the user's name, grade, school or address. Data is the updated user record.
 */
public class ModifyUserInfoBean {

    private boolean Success;
    private int ErrorCode;
    private String ErrorMsg;
    /**
     * Data stays null unless something sets it, so callers should check isSuccess and test for
     * null before reading fields.
     */
    private DataBean Data;

    public boolean isSuccess() {
        return Success;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public DataBean getData() {
        return Data;
    }

    /**
     * Updated user record, with the fields of GetUserInfoBean.DataBean that the account screens show.
     */
    public static class DataBean {

        private String usertruename;
        private String userphone;
        /**
         * userschoolid and userdistrict are ints, so an absent value reads as 0, while the String
         * fields read as null.
         */
        private int userschoolid;
        private String userschoolname;
        private String useraddress;
        private int userdistrict;
        private String userdistrictpath;
        private String usergradename;

        public String getUsertruename() {
            return usertruename;
        }

        public String getUserphone() {
            return userphone;
        }

        public int getUserschoolid() {
            return userschoolid;
        }

        public String getUserschoolname() {
            return userschoolname;
        }

        public String getUseraddress() {
            return useraddress;
        }

        public int getUserdistrict() {
            return userdistrict;
        }

        public String getUserdistrictpath() {
            return userdistrictpath;
        }

        public String getUsergradename() {
            return usergradename;
        }
    }
}
