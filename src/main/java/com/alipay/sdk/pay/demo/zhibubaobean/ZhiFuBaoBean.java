package com.alipay.sdk.pay.demo.zhibubaobean;

/**
 * Response to the Alipay order request: the signed order string and the order id.
 */
public class ZhiFuBaoBean {

    private boolean Success;
    private int ErrorCode;
    private String ErrorMsg;
    private DataBean Data;

    public boolean isSuccess() {
        return Success;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public DataBean getData() {
        return Data;
    }

    /**
     * Signed Alipay order.
     */
    public static class DataBean {

        /** Signed order string passed to PayTask.pay. */
        private String singValue;
        private String orderID;

        public String getSingValue() {
            return singValue;
        }

        public String getOrderID() {
            return orderID;
        }
    }
}
