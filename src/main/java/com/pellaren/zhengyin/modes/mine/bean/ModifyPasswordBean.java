package com.pellaren.zhengyin.modes.mine.bean;

/**
 * Response to the change password request. Data is the result text.
 */
public class ModifyPasswordBean {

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
