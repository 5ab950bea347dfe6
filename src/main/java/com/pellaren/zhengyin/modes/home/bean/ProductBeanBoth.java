/*
 * Pairs two ProductBean values so that one list row can show two products. Either field may be
 * null, which MyRecyclerViewAdapter renders as a hidden half; the fields are public and also have
 * getters and setters.
 */
package com.pellaren.zhengyin.modes.home.bean;

/**
 * 每行显示两个商品的实体类
 */
public class ProductBeanBoth {
    public CourseIntroduceBean.DataBean.ProductBean left_Result;
    public CourseIntroduceBean.DataBean.ProductBean right_Result;


    public CourseIntroduceBean.DataBean.ProductBean getLeft_Result() {
        return left_Result;
    }

    public void setLeft_Result(CourseIntroduceBean.DataBean.ProductBean left_Result) {
        this.left_Result = left_Result;
    }

    public CourseIntroduceBean.DataBean.ProductBean getRight_Result() {
        return right_Result;
    }

    public void setRight_Result(CourseIntroduceBean.DataBean.ProductBean right_Result) {
        this.right_Result = right_Result;
    }
}
