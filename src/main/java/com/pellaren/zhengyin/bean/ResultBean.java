package com.pellaren.zhengyin.bean;

/**
 * Generic response whose Data is a plain text result (save total score, add invoice, sync order).
 */
public class ResultBean {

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
