/*
 * Holds the parsed homework list reply: a success flag, an error code and message, and a list of
 * tasks, each with an id, a name, a question count and a score as text. Only getters are declared.
 */
package com.pellaren.zhengyin.modes.homework.bean;

import java.util.List;

/**
 * Response listing the user's finished or unfinished homework tasks.
 */
public class HomeWorkBean {

    private boolean Success;
    private int ErrorCode;
    private String ErrorMsg;
    /**
     * Data stays null unless something sets it, so callers must check it before iterating.
     */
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
     * One homework task.
     */
    public static class DataBean {

        private String taskid;
        private String taskname;
        private int questionNumber;
        /** Total score as text, e.g. "86.5". */
        private String totalrecord;

        public String getTaskid() {
            return taskid;
        }

        public String getTaskname() {
            return taskname;
        }

        public int getQuestionNumber() {
            return questionNumber;
        }

        public String getTotalrecord() {
            return totalrecord;
        }
    }
}
