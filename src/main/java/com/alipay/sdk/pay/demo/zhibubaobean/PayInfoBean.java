package com.alipay.sdk.pay.demo.zhibubaobean;

/**
 * Response to the WeChat pay order request. Data is the JSON text of a WeiXinInfoBean.
 */
public class PayInfoBean {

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
