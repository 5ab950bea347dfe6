/*
 * Response envelope for a registration request, with the same Data, ErrorCode, Success and
 * ErrorMsg shape as LoginBean but a smaller DataBean that adds username and passsord. Unlike
 * LoginBean, neither class implements Serializable. Both toString methods build a text form of
 * every field, and the outer one embeds the inner one's.
 */
package com.pellaren.zhengyin.bean;

public class RegisterBean {
    private DataBean Data;
    private int ErrorCode;
    /**
     * Success starts false and ErrorCode starts at 0 until they are set.
     */
    private boolean Success;
    private String ErrorMsg;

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

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public void setErrorMsg(String ErrorMsg) {
        this.ErrorMsg = ErrorMsg;
    }

    @Override
    public String toString() {
        // Data is appended through its own toString, so the output nests. A fresh bean with a
        // fresh DataBean gives RegisterBean{Data=DataBean{createdate='null', ...}, ErrorCode=0,
        // Success=false, ErrorMsg='null'}, and with Data null it prints Data=null.
        return "RegisterBean{" +
                "Data=" + Data +
                ", ErrorCode=" + ErrorCode +
                ", Success=" + Success +
                ", ErrorMsg='" + ErrorMsg + '\'' +
                '}';
    }

    /**
     * Static nested, so it can be built without a RegisterBean instance. Unlike LoginBean.DataBean
     * it has no character or appid field, so a role cannot be read from a registration reply.
     */
    public static class DataBean {

        private String createdate;
        /**
         * The field and its accessors are spelled passsord, so code that reaches it by name must
         * use that exact spelling.
         */
        private String passsord;
        private String token;
        private String useraddress;
        private int userbuynum;
        /**
         * userdistrict, usergrade, userbuynum and userschoolid are ints that default to 0; the
         * String fields default to null.
         */
        private int userdistrict;
        private int usergrade;
        private String usergradename;
        private String userid;
        private String username;
        private String userphone;
        private int userschoolid;
        private String userschoolname;
        private String usertruename;

        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public String getPasssord() {
            return passsord;
        }

        public void setPasssord(String passsord) {
            this.passsord = passsord;
        }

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
            // usergradename is set separately from usergrade, and the bean does not keep the two
            // in step.
            this.usergradename = usergradename;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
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

        public String getUsertruename() {
            return usertruename;
        }

        public void setUsertruename(String usertruename) {
            this.usertruename = usertruename;
        }

        @Override
        public String toString() {
            // Prints every field in declaration order with strings in single quotes, including
            // passsord and token as stored, e.g. userbuynum=0 for an unset count.
            return "DataBean{" +
                    "createdate='" + createdate + '\'' +
                    ", passsord='" + passsord + '\'' +
                    ", token='" + token + '\'' +
                    ", useraddress='" + useraddress + '\'' +
                    ", userbuynum=" + userbuynum +
                    ", userdistrict=" + userdistrict +
                    ", usergrade=" + usergrade +
                    ", usergradename='" + usergradename + '\'' +
                    ", userid='" + userid + '\'' +
                    ", username='" + username + '\'' +
                    ", userphone='" + userphone + '\'' +
                    ", userschoolid=" + userschoolid +
                    ", userschoolname='" + userschoolname + '\'' +
                    ", usertruename='" + usertruename + '\'' +
                    '}';
        }
    }
}
