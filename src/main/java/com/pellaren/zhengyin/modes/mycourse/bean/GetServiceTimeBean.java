/*
 * Holds the parsed server time reply: a success flag, an error code and message, and the time as
 * an unparsed Data string that callers must parse themselves.
 */
package com.pellaren.zhengyin.modes.mycourse.bean;

/**
 * Response carrying the server time. Data is like "yyyy-MM-ddTHH:mm:ss".
 */
public class GetServiceTimeBean {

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
