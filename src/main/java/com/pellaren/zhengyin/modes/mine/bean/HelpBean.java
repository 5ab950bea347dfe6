package com.pellaren.zhengyin.modes.mine.bean;

import java.util.List;

/**
 * Response listing the help conversation (user messages and replies).
 */
public class HelpBean {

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
     * One help message.
     */
    public static class DataBean {

        /** "1" for a message from the user, "2" for a reply. */
        private String usertype;
        /** Message text. */
        private String context;

        public String getUsertype() {
            return usertype;
        }

        public String getContext() {
            return context;
        }
    }
}
