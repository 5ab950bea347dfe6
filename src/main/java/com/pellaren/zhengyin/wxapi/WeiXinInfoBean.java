/*
 * Read-only holder for the WeChat pay request fields. There are no setters or constructor
 * arguments, so its private fields are set only by code that writes them directly, such as a
 * reflection-based JSON parser.
 */
package com.pellaren.zhengyin.wxapi;

/**
 * WeChat pay request parameters, parsed from the Data text of PayInfoBean.
 */
public class WeiXinInfoBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /** Seconds since 1970. */
    private long timestamp;
    private String sign;
    private String orderid;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderid() {
        return orderid;
    }
}
