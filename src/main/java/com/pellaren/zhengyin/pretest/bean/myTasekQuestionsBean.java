/*
 * Holds the reply of the pretest question request: a success flag, an error code and message, and
 * a list of question entries. The controller in this document names this type in its JSON callback
 * and forwards the parsed object to listeners as is. Each nested entry pairs the question's own
 * data with fields for its best score, upload state, submission state and evaluation results. Both
 * levels implement Serializable so the object and its list can be serialized together.
 */
package com.pellaren.zhengyin.pretest.bean;

import com.kingsun.evalvoice.entity.WordResult;

import java.io.Serializable;
import java.util.List;

/**
 * The setters check nothing, so every field keeps whatever was last set. Until a field is set, the
 * flags are false, the error code is 0 and the object references are null.
 */
public class myTasekQuestionsBean implements Serializable {

    private boolean Success;
    private int ErrorCode;
    private String ErrorMsg;
    /**
     * No empty list is created by default, so getData returns null until setData is called with a
     * list.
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
     * One question entry. The fields from taskid to mp3url describe the question and its
     * recording, and the commented fields below keep per-question results beside it.
     */
    public static class DataBean implements Serializable{

        private String taskid;
        private String questionid;
        private String questiontime;
        private String questioncontent;
        private String questionmp3;
        private String answerdescription;
        private String recordingtime;
        private String record;
        private String mp3address;
        private String mp3url;

        /**
         * These fields are independent strings and booleans with no link between them in code. For
         * example, setting upQuestion does not set upUrl, so callers must keep them consistent
         * themselves.
         */
        private String fileNumber;//文件编码
        /**
         * Stored as text, so callers must parse it before comparing scores, since string order
         * puts "9" after "10".
         */
        private String score;//分数
        private String scorePath;//存储最好分数的路径
        private boolean upQuestion;//题目是否上传过
        private String upUrl;//上传后的url
        private boolean isSubmit;//是否提交做完的习题
        /**
         * Serializing a DataBean whose list holds WordResult objects works only if WordResult is
         * itself Serializable; otherwise Java serialization throws NotSerializableException.
         */
        private List<WordResult> maxWords;//最好的一篇文章的数据组
        private String yunzhishencontent;//云之声的结果
        private String bestlinResult;//得到的最后测评结果
        public String getBestlinResult() {
            return bestlinResult;
        }

        public void setBestlinResult(String bestlinResult) {
            this.bestlinResult = bestlinResult;
        }

        public String getYunzhishencontent() {
            return yunzhishencontent;
        }

        public void setYunzhishencontent(String yunzhishencontent) {
            this.yunzhishencontent = yunzhishencontent;
        }

        public String getMp3address() {
            return mp3address;
        }

        public void setMp3address(String mp3address) {
            this.mp3address = mp3address;
        }

        public String getAnswerdescription() {
            return answerdescription;
        }

        public void setAnswerdescription(String answerdescription) {
            this.answerdescription = answerdescription;
        }

        public List<WordResult> getMaxWords() {
            return maxWords;
        }

        public void setMaxWords(List<WordResult> maxWords) {
            this.maxWords = maxWords;
        }

        /**
         * The field is named isSubmit, but the accessor pair isSubmit/setSubmit exposes it as a
         * bean property called submit.
         */
        public boolean isSubmit() {
            return isSubmit;
        }

        public void setSubmit(boolean submit) {
            isSubmit = submit;
        }

        public boolean isUpQuestion() {
            return upQuestion;
        }

        public void setUpQuestion(boolean upQuestion) {
            this.upQuestion = upQuestion;
        }

        public String getUpUrl() {
            return upUrl;
        }

        public void setUpUrl(String upUrl) {
            this.upUrl = upUrl;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getScorePath() {
            return scorePath;
        }

        public void setScorePath(String scorePath) {
            this.scorePath = scorePath;
        }

        public String getFileNumber() {
            return fileNumber;
        }

        public void setFileNumber(String fileNumber) {
            this.fileNumber = fileNumber;
        }

        public String getQuestiontime() {
            return questiontime;
        }

        public void setQuestiontime(String questiontime) {
            this.questiontime = questiontime;
        }

        public String getRecordingtime() {
            return recordingtime;
        }

        public void setRecordingtime(String recordingtime) {
            this.recordingtime = recordingtime;
        }

        public String getTaskid() {
            return taskid;
        }

        public void setTaskid(String taskid) {
            this.taskid = taskid;
        }

        public String getQuestionid() {
            return questionid;
        }

        public void setQuestionid(String questionid) {
            this.questionid = questionid;
        }

        public String getQuestioncontent() {
            return questioncontent;
        }

        public void setQuestioncontent(String questioncontent) {
            this.questioncontent = questioncontent;
        }

        public String getQuestionmp3() {
            return questionmp3;
        }

        public void setQuestionmp3(String questionmp3) {
            this.questionmp3 = questionmp3;
        }

        public String getMp3url() {
            return mp3url;
        }

        public void setMp3url(String mp3url) {
            this.mp3url = mp3url;
        }

        public String getRecord() {
            return record;
        }

        public void setRecord(String record) {
            this.record = record;
        }
    }
}
