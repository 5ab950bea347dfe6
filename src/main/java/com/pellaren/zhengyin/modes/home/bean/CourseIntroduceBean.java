/*
 * Holds the course-details response: a success flag, an error code and message, and a DataBean
 * with a list of course details and a list of products. All the types are plain holders with
 * getters only. A field that is never set keeps its Java default: false, 0 or null. ProductBean
 * implements Serializable so that a product list can be put into an Intent or a Bundle.
 */
package com.pellaren.zhengyin.modes.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response with one course's details and the physical products sold with it.
 */
public class CourseIntroduceBean {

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
     * The course (a one-entry list) and its products.
     */
    public static class DataBean {

        /**
         * Kept as a list even though it describes a single course. It stays null unless something
         * sets it, so check for null and emptiness before reading entry 0.
         */
        private List<CourseBean> course;
        /**
         * Stays null unless set. Check it before iterating, because looping over null throws a
         * NullPointerException.
         */
        private List<ProductBean> product;

        public List<CourseBean> getCourse() {
            return course;
        }

        public List<ProductBean> getProduct() {
            return product;
        }

        /**
         * Prints the lists through their own toString. Each ProductBean shows its three fields,
         * while CourseBean has no override and prints only its class name and hash.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                "course=" + course +
                ", product=" + product +
                '}';
        }

        /**
         * Course details.
         */
        public static class CourseBean {

            private int courseid;
            private int class2;
            private String coursename;
            private String coursecover;
            /** HTML description. */
            private String coursedescript;
            private String teachername;
            private String suitgrade;
            private int lessoncount;
            /**
             * A double, so summing prices can show binary rounding: 0.1 + 0.2 gives
             * 0.30000000000000004 unless the result is formatted.
             */
            private double currentprice;
            /**
             * Kept as text rather than a number, so it must be parsed before any arithmetic or
             * comparison.
             */
            private String buynum;

            public int getCourseid() {
                return courseid;
            }

            public int getClass2() {
                return class2;
            }

            public String getCoursename() {
                return coursename;
            }

            public String getCoursecover() {
                return coursecover;
            }

            public String getCoursedescript() {
                return coursedescript;
            }

            public String getTeachername() {
                return teachername;
            }

            public String getSuitgrade() {
                return suitgrade;
            }

            public int getLessoncount() {
                return lessoncount;
            }

            public double getCurrentprice() {
                return currentprice;
            }

            public String getBuynum() {
                return buynum;
            }
        }

        /**
         * A physical product; Serializable because the list is passed to the payment screen.
         */
        public static class ProductBean implements Serializable {

            private String productname;
            private String productimg;
            /**
             * A double like the course price, so a product total should be formatted before it is
             * shown.
             */
            private double productprice;

            public String getProductname() {
                return productname;
            }

            public String getProductimg() {
                return productimg;
            }

            public double getProductprice() {
                return productprice;
            }

            /**
             * Prints every product field, so a product list logs readably.
             */
            @Override
            public String toString() {
                return "ProductBean{" +
                    "productname='" + productname + '\'' +
                    ", productimg='" + productimg + '\'' +
                    ", productprice=" + productprice +
                    '}';
            }
        }
    }
}
