/*
 * Holds one response from the knowledge-point request: a success flag, an error code and message,
 * and a list of DataBean items, each one knowledge entry linked to a lesson. Fields are only
 * stored and returned; nothing checks that Success agrees with ErrorCode or that Data is present.
 */
package com.pellaren.zhengyin.modes.mycourse.bean;

import java.util.List;

/**
 *
 * 获取知识点
 */


public class GetKonwledgeBean {

    /**
     * Unset primitives keep Java defaults, so a fresh or partly filled instance reads as not
     * successful with error code 0.
     */
    private boolean Success;
    private int ErrorCode;
    private String ErrorMsg;
    /**
     * Null until set; getData returns this same list, so changes made through it show in this
     * object.
     */
    private List<DataBean> Data;

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public void setErrorMsg(String ErrorMsg) {
        this.ErrorMsg = ErrorMsg;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One entry of the Data list; its int fields read 0 when unset, and that cannot be told apart
     * from a real 0.
     */
    public static class DataBean {

        private int knowledgeid;
        private int lessonid;
        private String knowledgename;
        private String knowledgepath;
        /**
         * Typed as Object, so any value supplied is kept as is and callers must check its type
         * before use; knowledgedescript below works the same way.
         */
        private Object knowledgeimg;
        private int knowledgesize;
        private int knowledgespan;
        private int sort;
        private Object knowledgedescript;
        /**
         * Kept as a raw string; unlike the adapter's times, nothing here parses it.
         */
        private String createtime;

        public int getKnowledgeid() {
            return knowledgeid;
        }

        public void setKnowledgeid(int knowledgeid) {
            this.knowledgeid = knowledgeid;
        }

        public int getLessonid() {
            return lessonid;
        }

        public void setLessonid(int lessonid) {
            this.lessonid = lessonid;
        }

        public String getKnowledgename() {
            return knowledgename;
        }

        public void setKnowledgename(String knowledgename) {
            this.knowledgename = knowledgename;
        }

        public String getKnowledgepath() {
            return knowledgepath;
        }

        public void setKnowledgepath(String knowledgepath) {
            this.knowledgepath = knowledgepath;
        }

        public Object getKnowledgeimg() {
            return knowledgeimg;
        }

        public void setKnowledgeimg(Object knowledgeimg) {
            this.knowledgeimg = knowledgeimg;
        }

        public int getKnowledgesize() {
            return knowledgesize;
        }

        public void setKnowledgesize(int knowledgesize) {
            this.knowledgesize = knowledgesize;
        }

        public int getKnowledgespan() {
            return knowledgespan;
        }

        public void setKnowledgespan(int knowledgespan) {
            this.knowledgespan = knowledgespan;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public Object getKnowledgedescript() {
            return knowledgedescript;
        }

        public void setKnowledgedescript(Object knowledgedescript) {
            this.knowledgedescript = knowledgedescript;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }
}
