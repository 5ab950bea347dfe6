package com.pellaren.zhengyin.modes.home.bean;

/**
 * Response to adding or changing the consignee address. Data is the result text.
 */
public class AddAddressBean {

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
