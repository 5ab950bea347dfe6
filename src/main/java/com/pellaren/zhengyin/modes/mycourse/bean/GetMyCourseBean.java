/*
 * Holds a nested, mutable result record: a success flag, an error code and message, and a Data
 * payload that splits into two independent lists, watch records and purchased courses. Each
 * purchased course carries its own lesson list, and each lesson carries a list of courseware
 * files, so the tree is four levels deep below Data. Every class is a plain holder of getter and
 * setter pairs: no method checks, copies or derives a value, and unset fields keep Java defaults
 * (0, false, null). Nothing ties the success flag to Data, so a caller must test it before reading
 * the payload.
 */
package com.pellaren.zhengyin.modes.mycourse.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level envelope; its fields start with capitals, but the JavaBeans property names derived
 * from the accessors are success, data, errorCode and errorMsg, so anything mapping by field name
 * and anything mapping by accessor name see different keys for the same values.
 */
public class GetMyCourseBean implements Serializable {

    /**
     * A freshly constructed instance reads as unsuccessful, because a boolean field defaults to
     * false until setSuccess(true) is called.
     */
    private boolean Success;
    /**
     * Stays null until setData is called, whatever Success says, so reading getData().getWatch()
     * on an unfilled envelope throws NullPointerException.
     */
    private DataBean Data;
    /**
     * Defaults to 0; the class attaches no meaning to any code, and nothing here keeps it
     * consistent with Success or ErrorMsg.
     */
    private int ErrorCode;
    private String ErrorMsg;

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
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

    /**
     * Payload with two lists that the code never relates to each other; either may be null or
     * empty independently. A watch record and a purchase belong together only when a caller
     * matches their courseid values, for example a WatchBean with courseid 7 and a PurchaseBean
     * with courseid 7.
     */
    public static class DataBean implements Serializable {
        private List<WatchBean> watch;
        private List<PurchaseBean> purchase;

        /**
         * Returns the stored list itself, not a copy, so adding or removing elements through the
         * result changes this DataBean for every other holder of it.
         */
        public List<PurchaseBean> getPurchase() {
            return purchase;
        }

        public void setPurchase(List<PurchaseBean> purchase) {
            this.purchase = purchase;
        }

        public List<WatchBean> getWatch() {
            return watch;
        }

        public void setWatch(List<WatchBean> watch) {
            this.watch = watch;
        }

        /**
         * One watch entry pairing a user id, course id and lesson id with a time string and a sort
         * number; it holds no reference to the matching LessonListBean, so any lookup has to go
         * through those ids.
         */
        public static class WatchBean implements Serializable {

            private int id;
            private String userid;
            private int lessonid;
            /**
             * Kept as a String with no parsing here, so its format is whatever the setter was
             * given, and ordering by time needs parsing done by the caller.
             */
            private String watchtime;
            private int courseid;
            /**
             * Plain int that defaults to 0 when unset, so an unset entry cannot be told apart from
             * one whose sort value really is 0.
             */
            private int lessonsort;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public int getLessonid() {
                return lessonid;
            }

            public void setLessonid(int lessonid) {
                this.lessonid = lessonid;
            }

            public String getWatchtime() {
                return watchtime;
            }

            public void setWatchtime(String watchtime) {
                this.watchtime = watchtime;
            }

            public int getCourseid() {
                return courseid;
            }

            public void setCourseid(int courseid) {
                this.courseid = courseid;
            }

            public int getLessonsort() {
                return lessonsort;
            }

            public void setLessonsort(int lessonsort) {
                this.lessonsort = lessonsort;
            }
        }

        /**
         * A purchased course: scalar order, course, price and teacher fields plus the nested
         * LessonList. Ids such as userid and lessonid repeat those in WatchBean and LessonListBean
         * but are separate copies that nothing keeps in sync.
         */
        public static class PurchaseBean implements Serializable {
            private String teacherid;//老师ID
            private int coursetype;
            private String timequantum; //考试时间段

            /**
             * Status and state are two separate int fields exposed as the properties status and
             * state; setting one never changes the other, so code must pick the right accessor.
             */
            private int Status;
            private String class1;
            private String class2;
            private String userid;
            private int lessonid;
            private String buytime;
            private String orderid;
            private int usercoursetype;
            private int courseid;
            private String coursename;
            private String coursecover;
            /**
             * Start and end dates are kept as raw Strings; nothing here parses them or checks that
             * the start comes before the end.
             */
            private String coursestartdate;
            private String courseweekday;
            private int courseexpires;
            /**
             * The only price stored as a double; originalprice and lessonprice are Strings, so
             * comparing them needs parsing first, for example Double.parseDouble("19.9") gives
             * 19.9 before it can be set against a currentprice of 9.9, and a non-numeric string
             * would throw NumberFormatException.
             */
            private double currentprice;
            private String originalprice;
            private String lessonprice;
            /**
             * lessoncount is an int set on its own; nothing keeps it equal to LessonList.size(),
             * so the two can disagree.
             */
            private int lessoncount;
            private String teachername;
            private int state;
            private int sort;
            private String suitgrade;
            private String coursedescript;
            /**
             * Held as a String even though lessoncount is an int, so arithmetic on it needs
             * Integer.parseInt and fails on non-numeric text.
             */
            private String buynum;
            private String coursedeclare;
            private String courseenddate;
            /**
             * May be null when no list was set; code iterating it must check first.
             */
            private List<LessonListBean> LessonList;

            public String getTeacherid() {
                return teacherid;
            }

            public void setTeacherid(String teacherid) {
                this.teacherid = teacherid;
            }

            public int getCoursetype() {
                return coursetype;
            }

            public void setCoursetype(int coursetype) {
                this.coursetype = coursetype;
            }

            public String getTimequantum() {
                return timequantum;
            }

            public void setTimequantum(String timequantum) {
                this.timequantum = timequantum;
            }

            public int getStatus() {
                return Status;
            }

            /**
             * Assigns without this. because the parameter is lowercase status while the field is
             * Status; renaming the parameter to Status would make this line assign the parameter
             * to itself and leave the field unchanged.
             */
            public void setStatus(int status) {
                Status = status;
            }

            public String getClass1() {
                return class1;
            }

            public void setClass1(String class1) {
                this.class1 = class1;
            }

            public String getClass2() {
                return class2;
            }

            public void setClass2(String class2) {
                this.class2 = class2;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public int getLessonid() {
                return lessonid;
            }

            public void setLessonid(int lessonid) {
                this.lessonid = lessonid;
            }

            public String getBuytime() {
                return buytime;
            }

            public void setBuytime(String buytime) {
                this.buytime = buytime;
            }

            public String getOrderid() {
                return orderid;
            }

            public void setOrderid(String orderid) {
                this.orderid = orderid;
            }

            public int getUsercoursetype() {
                return usercoursetype;
            }

            public void setUsercoursetype(int usercoursetype) {
                this.usercoursetype = usercoursetype;
            }

            public int getCourseid() {
                return courseid;
            }

            public void setCourseid(int courseid) {
                this.courseid = courseid;
            }

            public String getCoursename() {
                return coursename;
            }

            public void setCoursename(String coursename) {
                this.coursename = coursename;
            }

            public String getCoursecover() {
                return coursecover;
            }

            public void setCoursecover(String coursecover) {
                this.coursecover = coursecover;
            }

            public String getCoursestartdate() {
                return coursestartdate;
            }

            public void setCoursestartdate(String coursestartdate) {
                this.coursestartdate = coursestartdate;
            }

            public String getCourseweekday() {
                return courseweekday;
            }

            public void setCourseweekday(String courseweekday) {
                this.courseweekday = courseweekday;
            }

            public int getCourseexpires() {
                return courseexpires;
            }

            public void setCourseexpires(int courseexpires) {
                this.courseexpires = courseexpires;
            }

            public double getCurrentprice() {
                return currentprice;
            }

            public void setCurrentprice(double currentprice) {
                this.currentprice = currentprice;
            }

            public String getOriginalprice() {
                return originalprice;
            }

            public void setOriginalprice(String originalprice) {
                this.originalprice = originalprice;
            }

            public String getLessonprice() {
                return lessonprice;
            }

            public void setLessonprice(String lessonprice) {
                this.lessonprice = lessonprice;
            }

            public int getLessoncount() {
                return lessoncount;
            }

            public void setLessoncount(int lessoncount) {
                this.lessoncount = lessoncount;
            }

            public String getTeachername() {
                return teachername;
            }

            public void setTeachername(String teachername) {
                this.teachername = teachername;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public String getSuitgrade() {
                return suitgrade;
            }

            public void setSuitgrade(String suitgrade) {
                this.suitgrade = suitgrade;
            }

            public String getCoursedescript() {
                return coursedescript;
            }

            public void setCoursedescript(String coursedescript) {
                this.coursedescript = coursedescript;
            }

            public String getBuynum() {
                return buynum;
            }

            public void setBuynum(String buynum) {
                this.buynum = buynum;
            }

            public String getCoursedeclare() {
                return coursedeclare;
            }

            public void setCoursedeclare(String coursedeclare) {
                this.coursedeclare = coursedeclare;
            }

            public String getCourseenddate() {
                return courseenddate;
            }

            public void setCourseenddate(String courseenddate) {
                this.courseenddate = courseenddate;
            }

            /**
             * Hands back the stored list reference, so edits through it change this purchase
             * directly.
             */
            public List<LessonListBean> getLessonList() {
                return LessonList;
            }

            public void setLessonList(List<LessonListBean> LessonList) {
                this.LessonList = LessonList;
            }

            /**
             * One lesson inside a purchased course: identifiers, media paths, timing strings, a
             * play permission with its message, and a list of courseware files. courseid here is
             * its own copy and is not checked against the enclosing PurchaseBean.
             */
            public static class LessonListBean implements Serializable {

                private int lessonid;
                private int courseid;
                private String lessonname;
                private String lessonpath;
                private String lessonimg;
                /**
                 * lessonsize and lessonspan are bare ints; the class fixes no unit for either.
                 */
                private int lessonsize;
                private int lessonspan;
                private int knowledgecount;
                private int sort;
                private String lessondescript;
                private String createdate;
                /**
                 * starttime and endtime are unparsed Strings; nothing here compares them to the
                 * current time or to each other.
                 */
                private String starttime;
                private String endtime;
                private int appid;

                private int Status;
                /**
                 * IsAllowPlay defaults to false, so a lesson whose flag was never set reads as not
                 * playable; NotAllowMessage stays null unless set.
                 */
                private boolean IsAllowPlay;
                private String NotAllowMessage;
                private boolean HasWatched;//是否有观看记录
                private List<LessonWareBean> LessonWare;

                /**
                 * The accessor pair isHasWatched/setHasWatched yields the bean property
                 * hasWatched, while the field name is HasWatched.
                 */
                public boolean isHasWatched() {
                    return HasWatched;
                }

                public void setHasWatched(boolean hasWatched) {
                    HasWatched = hasWatched;
                }

                public int getStatus() {
                    return Status;
                }

                public void setStatus(int status) {
                    Status = status;
                }

                /**
                 * Named isAllowPlay rather than isIsAllowPlay, so the derived bean property is
                 * allowPlay while the field is IsAllowPlay; a mapper that binds by accessor names
                 * expects the key allowPlay.
                 */
                public boolean isAllowPlay() {
                    return IsAllowPlay;
                }

                /**
                 * The parameter name allowPlay differs from the field IsAllowPlay, which is why
                 * the assignment needs no this. prefix.
                 */
                public void setAllowPlay(boolean allowPlay) {
                    IsAllowPlay = allowPlay;
                }

                public String getNotAllowMessage() {
                    return NotAllowMessage;
                }

                public void setNotAllowMessage(String notAllowMessage) {
                    NotAllowMessage = notAllowMessage;
                }

                public int getLessonid() {
                    return lessonid;
                }

                public void setLessonid(int lessonid) {
                    this.lessonid = lessonid;
                }

                public int getCourseid() {
                    return courseid;
                }

                public void setCourseid(int courseid) {
                    this.courseid = courseid;
                }

                public String getLessonname() {
                    return lessonname;
                }

                public void setLessonname(String lessonname) {
                    this.lessonname = lessonname;
                }

                public String getLessonpath() {
                    return lessonpath;
                }

                public void setLessonpath(String lessonpath) {
                    this.lessonpath = lessonpath;
                }

                public String getLessonimg() {
                    return lessonimg;
                }

                public void setLessonimg(String lessonimg) {
                    this.lessonimg = lessonimg;
                }

                public int getLessonsize() {
                    return lessonsize;
                }

                public void setLessonsize(int lessonsize) {
                    this.lessonsize = lessonsize;
                }

                public int getLessonspan() {
                    return lessonspan;
                }

                public void setLessonspan(int lessonspan) {
                    this.lessonspan = lessonspan;
                }

                public int getKnowledgecount() {
                    return knowledgecount;
                }

                public void setKnowledgecount(int knowledgecount) {
                    this.knowledgecount = knowledgecount;
                }

                public int getSort() {
                    return sort;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                public String getLessondescript() {
                    return lessondescript;
                }

                public void setLessondescript(String lessondescript) {
                    this.lessondescript = lessondescript;
                }

                public String getCreatedate() {
                    return createdate;
                }

                public void setCreatedate(String createdate) {
                    this.createdate = createdate;
                }

                public String getStarttime() {
                    return starttime;
                }

                public void setStarttime(String starttime) {
                    this.starttime = starttime;
                }

                public String getEndtime() {
                    return endtime;
                }

                public void setEndtime(String endtime) {
                    this.endtime = endtime;
                }

                public int getAppid() {
                    return appid;
                }

                public void setAppid(int appid) {
                    this.appid = appid;
                }

                /**
                 * Returns the stored courseware list itself; it may be null when never set.
                 */
                public List<LessonWareBean> getLessonWare() {
                    return LessonWare;
                }

                public void setLessonWare(List<LessonWareBean> LessonWare) {
                    this.LessonWare = LessonWare;
                }

                @Override
                public String toString() {
                    // Builds text field by field; Status and HasWatched are not included, so they
                    // never show in this output. LessonWare is printed through List.toString,
                    // which calls each element's toString.
                    return "LessonListBean{" +
                            "lessonid=" + lessonid +
                            ", courseid=" + courseid +
                            ", lessonname='" + lessonname + '\'' +
                            ", lessonpath='" + lessonpath + '\'' +
                            ", lessonimg='" + lessonimg + '\'' +
                            ", lessonsize=" + lessonsize +
                            ", lessonspan=" + lessonspan +
                            ", knowledgecount=" + knowledgecount +
                            ", sort=" + sort +
                            ", lessondescript='" + lessondescript + '\'' +
                            ", createdate='" + createdate + '\'' +
                            ", starttime='" + starttime + '\'' +
                            ", endtime='" + endtime + '\'' +
                            ", appid=" + appid +
                            ", LessonWare=" + LessonWare +
                            ", IsAllowPlay=" + IsAllowPlay +
                            ", NotAllowMessage='" + NotAllowMessage + '\'' +
                            '}';
                }

                /**
                 * One downloadable courseware file for a lesson; it has no toString override, so
                 * inside the enclosing LessonListBean.toString each entry appears as its class
                 * name and hash code rather than its fields.
                 */
                public static class LessonWareBean implements Serializable {

                    private int wareid;
                    /**
                     * Repeats the lessonid of the owning lesson as an independent value; nothing
                     * keeps the two equal when either is changed.
                     */
                    private int lessonid;
                    private String coursewarename;
                    private String coursewarepath;
                    /**
                     * File size and extension are Strings with no parsing or unit here, so any
                     * numeric use needs conversion by the caller.
                     */
                    private String filesize;
                    private String fileextend;
                    private String createdate;
                    private String createuser;

                    public int getWareid() {
                        return wareid;
                    }

                    public void setWareid(int wareid) {
                        this.wareid = wareid;
                    }

                    public int getLessonid() {
                        return lessonid;
                    }

                    public void setLessonid(int lessonid) {
                        this.lessonid = lessonid;
                    }

                    public String getCoursewarename() {
                        return coursewarename;
                    }

                    public void setCoursewarename(String coursewarename) {
                        this.coursewarename = coursewarename;
                    }

                    public String getCoursewarepath() {
                        return coursewarepath;
                    }

                    public void setCoursewarepath(String coursewarepath) {
                        this.coursewarepath = coursewarepath;
                    }

                    public String getFilesize() {
                        return filesize;
                    }

                    public void setFilesize(String filesize) {
                        this.filesize = filesize;
                    }

                    public String getFileextend() {
                        return fileextend;
                    }

                    public void setFileextend(String fileextend) {
                        this.fileextend = fileextend;
                    }

                    public String getCreatedate() {
                        return createdate;
                    }

                    public void setCreatedate(String createdate) {
                        this.createdate = createdate;
                    }

                    public String getCreateuser() {
                        return createuser;
                    }

                    public void setCreateuser(String createuser) {
                        this.createuser = createuser;
                    }
                }
            }
        }
    }
}
