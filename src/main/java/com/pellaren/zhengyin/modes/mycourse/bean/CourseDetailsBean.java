package com.pellaren.zhengyin.modes.mycourse.bean;

import com.pellaren.zhengyin.modes.home.bean.GetcoursecatalogBean;
import java.util.List;

/**
 * Response to the course catalog request from the course details screen. Same records as GetcoursecatalogBean.
 */
public class CourseDetailsBean {

    private boolean Success;
    private int ErrorCode;
    private String ErrorMsg;
    private List<GetcoursecatalogBean.DataBean> Data;

    public boolean isSuccess() {
        return Success;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public List<GetcoursecatalogBean.DataBean> getData() {
        return Data;
    }
}
