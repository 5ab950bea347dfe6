/*
 * Holds the parsed reply to saving a watch record: a success flag, an error code and message, and
 * a Data string, read only through getters.
 */
package com.pellaren.zhengyin.modes.mycourse.bean;

/**
 * Response to saving a lesson watch record.
 */
public class UpdateWatchrecordBean {

    private boolean Success;
    private int ErrorCode;
    private String ErrorMsg;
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
}
