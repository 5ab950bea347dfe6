package com.pellaren.zhengyin.modes.mycourse.bean;

/**
 * Response with the Gensee live class login for one lesson.
 */
public class GoToClassBean {

    private boolean Success;
    private int ErrorCode;
    private String ErrorMsg;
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
     * Live class login.
     */
    public static class DataBean {

        private String usertruename;
        /** Gensee site domain (the key is spelt domian). */
        private String domian;
        /** Class number. */
        private String number;
        private String joinPwd;

        public String getUsertruename() {
            return usertruename;
        }

        public String getDomian() {
            return domian;
        }

        public String getNumber() {
            return number;
        }

        public String getJoinPwd() {
            return joinPwd;
        }
    }
}
