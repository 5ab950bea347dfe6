/*
 * Models a status-plus-payload result as a tree of plain Serializable objects. A top-level success
 * flag, error code and message wrap one data node, which carries a purchase list and a watch list.
 * Each purchase entry nests its own list of lessons, and each lesson nests a list of courseware
 * items. Every member is a private field with a getter and setter that do no validation, parsing
 * or derivation, so whatever fills the tree decides its contents. Lists are kept and handed back
 * by the same reference, so a change made through a getter is seen by every holder of that object.
 */
package com.pellaren.zhengyin.modes.mycourse.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in any nested class, so the JVM computes one from each
 * class's structure. Adding, removing or retyping a member changes that value, and an instance
 * written before the change then fails to read back with an InvalidClassException. Nothing here
 * checks that Data is present when Success is true, or that ErrorMsg is set when it is false.
 */
public class GetMyCourseLiveBean implements Serializable{

    /**
     * Defaults to false until setSuccess is called, so a freshly built object reads as a failure.
     */
    private boolean Success;
    /**
     * Null until setData is called, so callers must check it before reaching into the purchase or
     * watch lists.
     */
    private DataBean Data;
    /**
     * Defaults to 0 when never set, so an unset code and a real code of 0 cannot be told apart
     * from this object alone.
     */
    private int ErrorCode;
    private String ErrorMsg;

    /**
     * JavaBeans introspection names this property "success" from the accessor, while the field is
     * spelled "Success". Tools that bind by accessor and tools that bind by field therefore see
     * different names, and renaming either side can silently drop the value.
     */
    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public DataBean getData() {
        return Data;
    }

    /**
     * Stores the caller's DataBean reference without copying, so later edits to that object show
     * up here.
     */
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
     * Holds two independent lists, and nothing here links a purchase entry to a watch entry.
     */
    public static class DataBean implements Serializable{
        /**
         * Null until setPurchase is called; an empty list and a missing list are different states
         * for any caller iterating it.
         */
        private List<PurchaseBean> purchase;
        private List<WatchBean> watch;

        public List<PurchaseBean> getPurchase() {
            return purchase;
        }

        /**
         * Keeps the caller's list itself, so adding to or clearing that list afterwards changes
         * this bean too.
         */
        public void setPurchase(List<PurchaseBean> purchase) {
            this.purchase = purchase;
        }

        /**
         * Returns the stored list, not a copy, and returns null if setWatch was never called.
         */
        public List<WatchBean> getWatch() {
            return watch;
        }

        public void setWatch(List<WatchBean> watch) {
            this.watch = watch;
        }

        /**
         * Every scalar here is a String, including prices, counts and dates, and no member parses
         * or checks them. A static nested class holds no reference to an enclosing instance, so an
         * entry can be serialized or passed around on its own. Its LessonList elements are
         * Serializable too, so the whole subtree can be written out, provided the List
         * implementation stored in it is itself serializable.
         */
        public static class PurchaseBean implements Serializable{

            private String teacherid;
            private String userid;
            private String lessonid;
            private String buytime;
            private String orderid;
            private String usercoursetype;
            private String courseid;
            private String coursename;
            private String coursecover;
            private String coursestartdate;
            private String courseweekday;
            private String courseexpires;
            /**
             * The prices are text, so numeric work needs parsing first, and a null or non-numeric
             * value then throws. Comparing them as strings misorders values: "10".compareTo("9")
             * is negative, so "10" sorts before "9".
             */
            private String currentprice;
            private String originalprice;
            private String lessonprice;
            /**
             * Kept as text and never compared with LessonList, so a count of "3" can sit beside a
             * list of any length, or a null list.
             */
            private String lessoncount;
            private String teachername;
            /**
             * Separate from Status below; setting one never touches the other, and the two can
             * disagree.
             */
            private String state;
            private String sort;
            private String suitgrade;
            private String coursedescript;
            private String buynum;
            private String coursedeclare;
            private String courseenddate;
            /**
             * "class" is a reserved word, so no field can carry that name. class1 and class2 are
             * two independent values with no relation enforced between them.
             */
            private String class1;
            private String class2;
            private String coursetype;
            private String timequantum;
            /**
             * Capitalised, so its bean property from getStatus is "status", while state's is
             * "state". The two properties differ only in letter case.
             */
            private String Status;
            /**
             * Null until setLessonList is called. Its entries' lessonid and courseid are not
             * checked against this entry's own lessonid and courseid.
             */
            private List<LessonListBean> LessonList;

            public String getTeacherid() {
                return teacherid;
            }

            public void setTeacherid(String teacherid) {
                this.teacherid = teacherid;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getLessonid() {
                return lessonid;
            }

            public void setLessonid(String lessonid) {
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

            public String getUsercoursetype() {
                return usercoursetype;
            }

            public void setUsercoursetype(String usercoursetype) {
                this.usercoursetype = usercoursetype;
            }

            public String getCourseid() {
                return courseid;
            }

            public void setCourseid(String courseid) {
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

            public String getCourseexpires() {
                return courseexpires;
            }

            public void setCourseexpires(String courseexpires) {
                this.courseexpires = courseexpires;
            }

            public String getCurrentprice() {
                return currentprice;
            }

            public void setCurrentprice(String currentprice) {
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

            public String getLessoncount() {
                return lessoncount;
            }

            public void setLessoncount(String lessoncount) {
                this.lessoncount = lessoncount;
            }

            public String getTeachername() {
                return teachername;
            }

            public void setTeachername(String teachername) {
                this.teachername = teachername;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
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

            public String getCoursetype() {
                return coursetype;
            }

            public void setCoursetype(String coursetype) {
                this.coursetype = coursetype;
            }

            public String getTimequantum() {
                return timequantum;
            }

            public void setTimequantum(String timequantum) {
                this.timequantum = timequantum;
            }

            public String getStatus() {
                return Status;
            }

            public void setStatus(String Status) {
                this.Status = Status;
            }

            /**
             * Hands back the live list, so sorting or filtering it in place reorders this purchase
             * entry for every other reader.
             */
            public List<LessonListBean> getLessonList() {
                return LessonList;
            }

            public void setLessonList(List<LessonListBean> LessonList) {
                this.LessonList = LessonList;
            }

            /**
             * Each lesson again keeps every value as text. Its sort field, like PurchaseBean's,
             * sorts lexically unless parsed, so "10" lands before "2".
             */
            public static class LessonListBean implements Serializable{

                private String lessonid;
                private String courseid;
                private String lessonname;
                private String lessonpath;
                private String lessonimg;
                private String lessonsize;
                private String lessonspan;
                private String knowledgecount;
                private String sort;
                private String lessondescript;
                private String createdate;
                /**
                 * Start and end are plain strings with no format or order check, so an end earlier
                 * than the start, or either one null, passes through unchanged.
                 */
                private String starttime;
                private String endtime;

                /**
                 * An independent copy beside PurchaseBean's teachername; nothing keeps the two
                 * equal.
                 */
                private String teachername;
                private String appid;
                /**
                 * Defaults to false, so a lesson whose flag was never set reads as not allowed.
                 */
                private boolean IsAllowPlay;
                /**
                 * Not tied to IsAllowPlay: it may be null when play is refused, or set when play
                 * is allowed, so callers should check both.
                 */
                private String NotAllowMessage;
                private String Status;
                private List<LessonWareBean> LessonWare;

                /**
                 * week and now are free text like the other fields. No accessor computes them from
                 * starttime or from any clock.
                 */
                private String week;
                private String now;

                public String getNow() {
                    return now;
                }

                public void setNow(String now) {
                    this.now = now;
                }

                public String getWeek() {
                    return week;
                }

                public void setWeek(String week) {
                    this.week = week;
                }


                public String getTeachername() {
                    return teachername;
                }

                public void setTeachername(String teachername) {
                    this.teachername = teachername;
                }

                public String getLessonid() {
                    return lessonid;
                }

                public void setLessonid(String lessonid) {
                    this.lessonid = lessonid;
                }

                public String getCourseid() {
                    return courseid;
                }

                public void setCourseid(String courseid) {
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

                public String getLessonsize() {
                    return lessonsize;
                }

                public void setLessonsize(String lessonsize) {
                    this.lessonsize = lessonsize;
                }

                public String getLessonspan() {
                    return lessonspan;
                }

                public void setLessonspan(String lessonspan) {
                    this.lessonspan = lessonspan;
                }

                public String getKnowledgecount() {
                    return knowledgecount;
                }

                public void setKnowledgecount(String knowledgecount) {
                    this.knowledgecount = knowledgecount;
                }

                public String getSort() {
                    return sort;
                }

                public void setSort(String sort) {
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

                public String getAppid() {
                    return appid;
                }

                public void setAppid(String appid) {
                    this.appid = appid;
                }

                /**
                 * The "is" prefix doubles up, so introspection derives the property name
                 * "isAllowPlay" from this pair while the field is "IsAllowPlay". A mapper keyed on
                 * either name finds only its own spelling.
                 */
                public boolean isIsAllowPlay() {
                    return IsAllowPlay;
                }

                public void setIsAllowPlay(boolean IsAllowPlay) {
                    this.IsAllowPlay = IsAllowPlay;
                }

                public String getNotAllowMessage() {
                    return NotAllowMessage;
                }

                public void setNotAllowMessage(String NotAllowMessage) {
                    this.NotAllowMessage = NotAllowMessage;
                }

                public String getStatus() {
                    return Status;
                }

                public void setStatus(String Status) {
                    this.Status = Status;
                }

                /**
                 * Returns the stored list or null; items added through it become part of this
                 * lesson.
                 */
                public List<LessonWareBean> getLessonWare() {
                    return LessonWare;
                }

                public void setLessonWare(List<LessonWareBean> LessonWare) {
                    this.LessonWare = LessonWare;
                }

                /**
                 * Leaf of the tree, holding only strings. Its lessonid is not checked against the
                 * lesson that contains it.
                 */
                public static class LessonWareBean implements Serializable{

                    private String wareid;
                    private String lessonid;
                    private String coursewarename;
                    private String coursewarepath;
                    /**
                     * Size is text with no unit or numeric check, so callers must parse it and
                     * handle null or non-numeric values.
                     */
                    private String filesize;
                    /**
                     * No normalising is done, so values such as "pdf" and ".PDF" stay distinct and
                     * string equality treats them as different.
                     */
                    private String fileextend;
                    private String createdate;
                    private String createuser;
                    /**
                     * Unchecked text; nothing here restricts it to a fixed set of values.
                     */
                    private String waretype;

                    public String getWareid() {
                        return wareid;
                    }

                    public void setWareid(String wareid) {
                        this.wareid = wareid;
                    }

                    public String getLessonid() {
                        return lessonid;
                    }

                    public void setLessonid(String lessonid) {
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

                    public String getWaretype() {
                        return waretype;
                    }

                    public void setWaretype(String waretype) {
                        this.waretype = waretype;
                    }
                }
            }
        }

        /**
         * A watch entry refers to a lesson and course only by id strings. No lookup or link to
         * PurchaseBean or LessonListBean exists, so an id here may match no purchase entry at all.
         */
        public static class WatchBean implements Serializable{

            private String id;
            private String userid;
            /**
             * Kept separate from lessonid, so the two can disagree; as a string it orders
             * lexically, putting "10" before "9".
             */
            private String lessonsort;
            private String lessonid;
            /**
             * Stored as received with no parsing, so comparing or summing watch times needs
             * conversion first.
             */
            private String watchtime;
            private String courseid;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getLessonid() {
                return lessonid;
            }

            public void setLessonid(String lessonid) {
                this.lessonid = lessonid;
            }

            public String getWatchtime() {
                return watchtime;
            }

            public void setWatchtime(String watchtime) {
                this.watchtime = watchtime;
            }

            public String getCourseid() {
                return courseid;
            }

            public void setCourseid(String courseid) {
                this.courseid = courseid;
            }

            /**
             * Its accessor pair is declared after courseid's, unlike the field order. The member
             * order in the class has no effect on the data it holds.
             */
            public String getLessonsort() {
                return lessonsort;
            }

            public void setLessonsort(String lessonsort) {
                this.lessonsort = lessonsort;
            }
        }
    }


}
