/*
 * Holds the course catalog response: the success flag, error code and message, and a list of
 * DataBean lessons. Each lesson has a course id, lesson name, media path, image, courseware name
 * and path, time range, status and week. Every value except courseid is text.
 */
package com.pellaren.zhengyin.modes.home.bean;

import java.util.List;

/**
 * Response listing the lessons (catalog) of a course.
 */
public class GetcoursecatalogBean {

    private boolean Success;
    private int ErrorCode;
    private String ErrorMsg;
    /**
     * Stays null unless set, so check for null before looping. An empty list means the course has
     * no lessons.
     */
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
     * One lesson with its courseware file and, for live courses, its time and status.
     */
    public static class DataBean {

        private int courseid;
        private String lessonname;
        private String lessonpath;
        private String lessonimg;
        private String coursewarename;
        private String coursewarepath;
        /**
         * starttime and endtime are raw text. Nothing here parses them, so ordering or comparing
         * times needs parsing first.
         */
        private String starttime;
        private String endtime;
        /** "2" when the live lesson has ended. */
        private String status;
        private String week;

        public int getCourseid() {
            return courseid;
        }

        public String getLessonname() {
            return lessonname;
        }

        public String getLessonpath() {
            return lessonpath;
        }

        public String getLessonimg() {
            return lessonimg;
        }

        public String getCoursewarename() {
            return coursewarename;
        }

        public String getCoursewarepath() {
            return coursewarepath;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getStatus() {
            return status;
        }

        public String getWeek() {
            return week;
        }
    }
}
