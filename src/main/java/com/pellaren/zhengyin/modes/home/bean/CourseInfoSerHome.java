/*
 * Serializable data holder for one course's summary: name, lesson count, suitable grade, teacher
 * name, course id and an int class2, each with a getter and setter. Every field except class2 is a
 * String, including the count and the id.
 */
package com.pellaren.zhengyin.modes.home.bean;

import java.io.Serializable;

public class CourseInfoSerHome implements Serializable {
    /**
     * class : 0
     * coursename : 混合算式
     * lessoncount : 2
     * suitgrade : 一年级
     * teachername : 教师姓名
     * courseid : 10
     */

    private int class2;
    private String coursename;
    private String lessoncount;
    private String teachername;
    private String suitgrade;
    private String courseid;

    /**
     * The sample key class is a reserved word in Java and cannot name a field, so the int is kept
     * under class2.
     */
    public int getClass2() {
        return class2;
    }

    public void setClass2(int class2) {
        this.class2 = class2;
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

    public String getSuitgrade() {
        return suitgrade;
    }

    public void setSuitgrade(String suitgrade) {
        this.suitgrade = suitgrade;
    }

    @Override
    public String toString() {
        // The output is labelled CourseInfoSer and covers the five String fields but not class2,
        // so two objects that differ only in class2 print the same. A null field prints inside its
        // quotes, for example coursename='null'.
        return "CourseInfoSer{" +
                "coursename='" + coursename + '\'' +
                ", lessoncount='" + lessoncount + '\'' +
                ", suitgrade='" + suitgrade + '\'' +
                ", teachername='" + teachername + '\'' +
                ", courseid='" + courseid + '\'' +
                '}';
    }
}
