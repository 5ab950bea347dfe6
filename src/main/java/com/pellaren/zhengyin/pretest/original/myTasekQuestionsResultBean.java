package com.pellaren.zhengyin.pretest.original;

import com.kingsun.evalvoice.entity.WordResult;
import java.util.List;

/**
 * Response listing all questions of one pretest task, for the live (original) pretest screen.
 */
public class myTasekQuestionsResultBean {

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
     * One question of the task, with the recording state the pretest screen keeps for it.
     */
    public static class DataBean {

        private String taskid;
        private String questionid;
        /** Remaining attempts as text, counted down by the screen. */
        private String questiontime;
        private String questioncontent;
        /** Recording time in seconds, as text. */
        private String recordingtime;
        /** Text handed to the speech evaluator. */
        private String yunzhishencontent;
        /** True when the user went back to the previous question. Local state, not in the response. */
        private transient boolean upQuestion;
        /** Result of the latest attempt. Local state, not in the response. */
        private transient PretestResult currentResult;
        /** Best attempt so far. Local state, not in the response. */
        private transient PretestResult maxResult;

        public String getTaskid() {
            return taskid;
        }

        public String getQuestionid() {
            return questionid;
        }

        public String getQuestiontime() {
            return questiontime;
        }

        public void setQuestiontime(String questiontime) {
            this.questiontime = questiontime;
        }

        public String getQuestioncontent() {
            return questioncontent;
        }

        public String getRecordingtime() {
            return recordingtime;
        }

        public String getYunzhishencontent() {
            return yunzhishencontent;
        }

        public void setUpQuestion(boolean upQuestion) {
            this.upQuestion = upQuestion;
        }

        public PretestResult getCurrentResult() {
            return currentResult;
        }

        public void setCurrentResult(PretestResult currentResult) {
            this.currentResult = currentResult;
        }

        public PretestResult getMaxResult() {
            return maxResult;
        }

        public void setMaxResult(PretestResult maxResult) {
            this.maxResult = maxResult;
        }

        /**
         * Score, local recording path, uploaded url and per-word results of one attempt.
         */
        public static class PretestResult {

            private String score;
            private String scorePath;
            private String upUrl;
            private List<WordResult> words;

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

            public String getUpUrl() {
                return upUrl;
            }

            public void setUpUrl(String upUrl) {
                this.upUrl = upUrl;
            }

            public List<WordResult> getWords() {
                return words;
            }

            public void setWords(List<WordResult> words) {
                this.words = words;
            }
        }
    }
}
