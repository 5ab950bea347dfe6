/*
 * Holds the default-address response: the success flag, error code and message, and one DataBean
 * with the consignee, mobile number, district id, region path and street address. Both classes
 * expose only getters, plus a toString that prints every field.
 */
package com.pellaren.zhengyin.modes.home.bean;

/**
 * Response with the user's default consignee address.
 */
public class GetAddressBean {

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
     * Data is printed through DataBean.toString, so the consignee's name, mobile number and
     * address appear in full in the output.
     */
    @Override
    public String toString() {
        return "GetAddressBean{" +
            "Success=" + Success +
            ", ErrorCode=" + ErrorCode +
            ", ErrorMsg='" + ErrorMsg + '\'' +
            ", Data=" + Data +
            '}';
    }

    /**
     * Consignee address.
     */
    public static class DataBean {

        private String consignee;
        private String mobile;
        /**
         * Stays 0, the int default, when nothing sets it, so 0 cannot tell "no district" apart
         * from a real id.
         */
        private int districtid;
        /** Province, city and area names. */
        private String path;
        /** Street address. */
        private String address;

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public int getDistrictid() {
            return districtid;
        }

        public String getPath() {
            return path;
        }

        public String getAddress() {
            return address;
        }

        /**
         * Prints all five fields, with the text values wrapped in single quotes.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                "consignee='" + consignee + '\'' +
                ", mobile='" + mobile + '\'' +
                ", districtid=" + districtid +
                ", path='" + path + '\'' +
                ", address='" + address + '\'' +
                '}';
        }
    }
}
