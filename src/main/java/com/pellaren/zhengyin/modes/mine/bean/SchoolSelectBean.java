/*
 * Holds the parsed school list reply for one district: a success flag, an error code and message,
 * and a list of schools, each an int id and a name. SchoolSelectActivity shows the names and
 * returns the picked school's id and name.
 */
package com.pellaren.zhengyin.modes.mine.bean;

import java.util.List;

/**
 * Response listing the schools of one district.
 */
public class SchoolSelectBean {

    private boolean Success;
    private int ErrorCode;
    private String ErrorMsg;
    private List<DataBean> Data;

    public boolean isSuccess() {
        return Success;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * One school.
     */
    public static class DataBean {

        private int schoolid;
        private String schoolname;

        public int getSchoolid() {
            return schoolid;
        }

        public String getSchoolname() {
            return schoolname;
        }
    }
}
