/*
 * Holds a response made of a success flag, an error code, an error message and a text Data. With
 * no setters, any field left unset keeps false, 0 or null.
 */
package com.alipay.sdk.pay.demo.zhibubaobean;

/**
 * Response confirming that an order was paid.
 */
public class PayOkBean {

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
