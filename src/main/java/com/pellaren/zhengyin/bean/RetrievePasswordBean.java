package com.pellaren.zhengyin.bean;

/**
 * Response to the retrieve (reset) password request. Data is the result text.
 */
public class RetrievePasswordBean {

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
