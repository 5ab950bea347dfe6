package com.pellaren.zhengyin.pretest.bean;

/**
 * Response to submitting one recorded answer. Data is the result text, empty when nothing was saved.
 */
public class SubmitAnswerBean {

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
