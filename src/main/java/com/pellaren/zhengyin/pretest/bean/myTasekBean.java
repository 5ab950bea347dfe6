package com.pellaren.zhengyin.pretest.bean;

import java.util.List;

/**
 * Response listing the user's pretest tasks. Only the task id of each entry is read.
 */
public class myTasekBean {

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
     * One pretest task.
     */
    public static class DataBean {

        private String taskid;

        public String getTaskid() {
            return taskid;
        }
    }
}
