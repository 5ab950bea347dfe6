/*
 * Holds the home-page live course response: the success flag, error code and message, and a
 * DataBean with the live courses and the bought course ids as text. Unlike the micro course list,
 * each course has courseenddate and no class2. Only CourseBean overrides toString. Printing the
 * outer objects shows just their class name and hash.
 */
package com.pellaren.zhengyin.modes.home.bean;

import java.util.List;

/**
 * Response listing the live courses on the home page and the ids of those the user bought.
 */
public class GetCourseListLiveBean {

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
     * Course list plus bought course ids.
     */
    public static class DataBean {

        /**
         * Stays null unless set, so check for null before looping over it.
         */
        private List<CourseBean> course;
        /** Ids of the bought courses, as text. */
        private List<String> status;

        public List<CourseBean> getCourse() {
            return course;
        }

        /**
         * The entries are strings, so a lookup for an int courseid, for example 12, has to search
         * for "12".
         */
        public List<String> getStatus() {
            return status;
        }

        /**
         * One live course. class1 is 1 for teachers, 2 for students.
         */
        public static class CourseBean {

            /**
             * An int, while the bought ids in status are text, so convert it with String.valueOf
             * before comparing.
             */
            private int courseid;
            private int class1;
            private String coursename;
            private String coursecover;
            private String teachername;
            private int lessoncount;
            /**
             * Start and end dates are both raw text. Working out order, or whether a course is
             * over, requires parsing them first.
             */
            private String coursestartdate;
            private String courseenddate;
            /**
             * originalprice is text while currentprice is a double, so comparing the two requires
             * parsing originalprice.
             */
            private String originalprice;
            private double currentprice;
            /**
             * Kept as text, so it has to be parsed before any arithmetic.
             */
            private String buynum;
            /** Non-zero when the course comes with physical products. */
            private int productisneed;

            public int getCourseid() {
                return courseid;
            }

            public int getClass1() {
                return class1;
            }

            public String getCoursename() {
                return coursename;
            }

            public String getCoursecover() {
                return coursecover;
            }

            public String getTeachername() {
                return teachername;
            }

            public int getLessoncount() {
                return lessoncount;
            }

            public String getCoursestartdate() {
                return coursestartdate;
            }

            public String getCourseenddate() {
                return courseenddate;
            }

            public String getOriginalprice() {
                return originalprice;
            }

            public double getCurrentprice() {
                return currentprice;
            }

            public String getBuynum() {
                return buynum;
            }

            public int getProductisneed() {
                return productisneed;
            }

            /**
             * Prints every field, including courseenddate, which the micro course bean does not
             * have.
             */
            @Override
            public String toString() {
                return "CourseBean{" +
                    "courseid=" + courseid +
                    ", class1=" + class1 +
                    ", coursename='" + coursename + '\'' +
                    ", coursecover='" + coursecover + '\'' +
                    ", teachername='" + teachername + '\'' +
                    ", lessoncount=" + lessoncount +
                    ", coursestartdate='" + coursestartdate + '\'' +
                    ", courseenddate='" + courseenddate + '\'' +
                    ", originalprice='" + originalprice + '\'' +
                    ", currentprice=" + currentprice +
                    ", buynum='" + buynum + '\'' +
                    ", productisneed=" + productisneed +
                    '}';
            }
        }
    }
}
