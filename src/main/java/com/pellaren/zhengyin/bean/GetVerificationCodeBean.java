package com.pellaren.zhengyin.bean;

/**
 * Response to the registration verification code request. Data is the message text shown to the user.
 */
public class GetVerificationCodeBean {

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

    @Override
    public String toString() {
        return "GetVerificationCodeBean{" +
            "Success=" + Success +
            ", ErrorCode=" + ErrorCode +
            ", ErrorMsg='" + ErrorMsg + '\'' +
            ", Data='" + Data + '\'' +
            '}';
    }
}
