/*
 * Plain holder for one course's details, with every field a string that has a getter and a setter;
 * implementing Serializable lets an instance pass through Java object serialization.
 */
package com.pellaren.zhengyin.modes.mycourse.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing
 * members changes it, and copies serialized earlier then fail to load.
 */
public class CourseInfoSerMycourse implements Serializable{

    private String teacherid;
    private String class2;
    /**
     * Start and end dates are kept as raw strings; nothing here parses or checks them.
     */
    private String courseenddate;
    private String courseid;
    private String coursename;
    private String lessoncount;
    private String coursestartdate;
    private String teachername;
    private String suitgrade;

    public String getTeacherid() {
        return teacherid;
    }

    public void setTeacherid(String teacherid) {
        this.teacherid = teacherid;
    }

    public String getClass2() {
        return class2;
    }

    public void setClass2(String class2) {
        this.class2 = class2;
    }

    public String getCourseenddate() {
        return courseenddate;
    }

    public void setCourseenddate(String courseenddate) {
        this.courseenddate = courseenddate;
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

    public String getCoursestartdate() {
        return coursestartdate;
    }

    public void setCoursestartdate(String coursestartdate) {
        this.coursestartdate = coursestartdate;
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

    /**
     * The output is labeled CourseInfoSer and lists six fields, leaving out teacherid, class2 and
     * courseenddate; fields that are not set print as null.
     */
    @Override
    public String toString() {
        return "CourseInfoSer{" +
                "coursename='" + coursename + '\'' +
                ", coursestartdate='" + coursestartdate + '\'' +
                ", lessoncount='" + lessoncount + '\'' +
                ", suitgrade='" + suitgrade + '\'' +
                ", teachername='" + teachername + '\'' +
                ", courseid='" + courseid + '\'' +
                '}';
    }
}
