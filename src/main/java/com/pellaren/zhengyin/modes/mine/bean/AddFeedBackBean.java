/*
 * Holds the parsed reply to posting a feedback message: a success flag, an error code and message,
 * and a plain Data string. toString prints all four fields.
 */
package com.pellaren.zhengyin.modes.mine.bean;

/**
 * Response to posting a help (feedback) message.
 */
public class AddFeedBackBean {

    private boolean Success;
    private int ErrorCode;
    private String ErrorMsg;
    /**
     * Data is a single string here, not a list or a record, so callers read any result text
     * directly.
     */
    private String Data;

    public boolean isSuccess() {
        return Success;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public String getData() {
        return Data;
    }

    @Override
    public String toString() {
        return "AddFeedBackBean{" +
            "Success=" + Success +
            ", ErrorCode=" + ErrorCode +
            ", ErrorMsg='" + ErrorMsg + '\'' +
            ", Data='" + Data + '\'' +
            '}';
    }
}
