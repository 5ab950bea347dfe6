/*
 * Holds the parsed order list reply: a success flag, an error code and message, and a list of
 * orders. Each order has a course name, product, amount paid, purchase time and express number.
 * Every order field is a String, so any parsing or formatting, such as turning the time text into
 * a date, is left to callers. An order's toString prints all five fields.
 */
package com.pellaren.zhengyin.modes.mine.bean;

import java.util.List;

/**
 * Response listing the user's orders.
 */
public class MyOrderBean {

    private boolean Success;
    private int ErrorCode;
    private String ErrorMsg;
    private List<DataBean> Data;

    public boolean isSuccess() {
        return Success;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * One order: course, product, amount paid, purchase time and express number.
     */
    public static class DataBean {

        private String coursename;
        private String product;
        /**
         * The amount is text, not a number, so any sum or comparison needs it parsed first.
         */
        private String payamount;
        /** Purchase time, "yyyy-MM-dd HH:mm:ss" or with a T between date and time. */
        private String buydatetime;
        /**
         * An express number not set in the reply stays null, and toString then prints it as
         * 'null'.
         */
        private String expressnumber;

        public String getCoursename() {
            return coursename;
        }

        public String getProduct() {
            return product;
        }

        public String getPayamount() {
            return payamount;
        }

        public String getBuydatetime() {
            return buydatetime;
        }

        public String getExpressnumber() {
            return expressnumber;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                "coursename='" + coursename + '\'' +
                ", product='" + product + '\'' +
                ", payamount='" + payamount + '\'' +
                ", buydatetime='" + buydatetime + '\'' +
                ", expressnumber='" + expressnumber + '\'' +
                '}';
        }
    }
}
