package com.alipay.sdk.pay.demo.zhibubaobean;

/**
 * Response listing the payment ways. Data is the JSON text of a JsonStrBean array.
 */
public class GetPayListBean {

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
