/*
 * Turns pretest action codes into network requests and reports each reply back through
 * onModelChanged. handlerMessage unpacks the values array and calls one of four request methods.
 * Each request method first reads the stored user id. When it is empty, the method clears the
 * "first_login" entry, opens LoginActivity and finishes the context if it is an Activity, instead
 * of sending anything. Otherwise it builds a form map and posts it with OkhttpUtil. On reply it
 * reports the parsed bean, or the string "999" on failure, under the same action code, so
 * listeners must check the type of the object they receive.
 */
package com.pellaren.zhengyin.pretest.controller;

import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.activity.SelectRoleActivity;
import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.bean.ResultBean;
import com.pellaren.zhengyin.pretest.bean.SubmitAnswerBean;
import com.pellaren.zhengyin.pretest.bean.myTasekBean;
import com.pellaren.zhengyin.pretest.bean.myTasekQuestionsBean;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;

/**
 * All request methods use mContext for preferences, navigation and requests, so that context is
 * the one finished when no user id is stored.
 */
public class PretestController1 extends BaseControllerMy {
    public PretestController1(Context c) {
        super(c);
    }

    @Override
    protected void handlerMessage(int action, Object... values) {
        // Each case casts values by position, so callers must pass exactly the expected types in
        // this order. A short array throws ArrayIndexOutOfBoundsException, and a wrong type throws
        // ClassCastException. An action not listed here is ignored.
        switch (action) {
            case IDiyMessage.ACTION_MYTASK://获取预测试信息
                getMyTaskNetwork();
                break;
            case IDiyMessage.ACTION_TASKQUESTIONS://获取预测试的习题
                getMyTaskQuestionsNetwork((String) values[0]);
                break;
            case IDiyMessage.ACTION_SUBMITANSWER://提交预测试习题的答案
                EntireTaskNetwork((String) values[0], (String) values[1], (String) values[2], (String) values[3]);
                break;
            case IDiyMessage.ACTION_SAVETOTALSCORE://保存预测试的成绩
                // The third value is unboxed from Integer to int, so passing null throws
                // NullPointerException before any request is made.
                SaveTotalScoreNetwork((String) values[0], (String) values[1],(Integer) values[2]);
                break;

        }
    }

    /***
     * 保存预测试的成绩
     */
    private void SaveTotalScoreNetwork(String taskid,String totalrecord,int totalquestions) {
        // This is the same login redirect as in the other request methods: with no stored user id,
        // nothing is posted and no onModelChanged call is made.
        String userId = SPUtils.getUserId(mContext);
        if (TextUtils.isEmpty(userId)) {//说明没有userId值,需要新建用户
            LogUtils.e("xiao  getMyTaskNetwork-->", "userId不存在");
            SPUtils.deleData(mContext, "first_login");

            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                LogUtils.e("xiao -->", "getMyTaskNetwork--->关闭我自己");
                ((Activity) mContext).finish();
            }
        } else {


            // tasktype is fixed at "2" here and in getMyTaskNetwork. totalquestions is sent as
            // text, so 12 becomes "12".
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userid", userId);
            map.put("taskid",taskid );
            map.put("tasktype", "2");
            map.put("totalrecord",totalrecord);
            LogUtils.e("提交的 平均成绩 -->",totalrecord);
            map.put("totalquestions",""+totalquestions);
            OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0", Constants.URLS.SAVETOTALSCORE, map, new JsonResponseCallBack<ResultBean>(ResultBean.class) {

                @Override
                public void onSuccess(ResultBean result) {
                    // Only a non-null parsed result is forwarded. The listener gets the ResultBean
                    // on success and the string "999" on failure, both under
                    // ACTION_SAVETOTALSCORE.
                    if (result != null) {
                        LogUtils.e("保存总成绩  成功");
                        onModelChanged(IDiyMessage.ACTION_SAVETOTALSCORE, result);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    onModelChanged(IDiyMessage.ACTION_SAVETOTALSCORE, "999");
                }
            });

        }
    }


    /***
     * 提交预测试试题的答案并获取结果
     */
    private void EntireTaskNetwork(String taskid, String questionid, String mp3url, String record) {
        String userId = SPUtils.getUserId(mContext);
        if (TextUtils.isEmpty(userId)) {//说明没有userId值,需要新建用户
            LogUtils.e("xiao  getMyTaskNetwork-->", "userId不存在");
            SPUtils.deleData(mContext, "first_login");

            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                LogUtils.e("xiao -->", "getMyTaskNetwork--->关闭我自己");
                ((Activity) mContext).finish();
            }
        } else {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userid", userId);
            map.put("taskid", taskid);
            map.put("questionid", questionid);
            map.put("mp3url", mp3url);
            // record must be numeric text. Double.valueOf throws NumberFormatException on text
            // such as "abc" and NullPointerException on null, after the user id check and before
            // anything is posted.
            double aDouble = Double.valueOf(record);
            // The cast truncates toward zero, so "87.9" is sent as "87" and "-2.5" as "-2". Values
            // above Integer.MAX_VALUE become 2147483647.
            map.put("record", "" + (int)aDouble);
            LogUtils.e("提交的分数为-->", "" + (int)aDouble);
            // Only this truncated whole number is sent as the score. The listener receives a
            // SubmitAnswerBean, or "999" on failure, under ACTION_SUBMITANSWER.
            OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0", Constants.URLS.SUBMITANSWER, map, new JsonResponseCallBack<SubmitAnswerBean>(SubmitAnswerBean.class) {

                @Override
                public void onSuccess(SubmitAnswerBean result) {
                    if (result != null) {
                        onModelChanged(IDiyMessage.ACTION_SUBMITANSWER, result);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    onModelChanged(IDiyMessage.ACTION_SUBMITANSWER, "999");
                }
            });

        }
    }


    /***
     * 获取 新手-----对应——我的，一对多的预测试   习题
     */
    private void getMyTaskQuestionsNetwork(String taskid) {
        String userId = SPUtils.getUserId(mContext);
        if (TextUtils.isEmpty(userId)) {//说明没有userId值,需要新建用户
            LogUtils.e("xiao  getMyTaskNetwork-->", "userId不存在");
            SPUtils.deleData(mContext, "first_login");

            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                LogUtils.e("xiao -->", "getMyTaskNetwork--->关闭我自己");
                ((Activity) mContext).finish();
            }
        } else {


            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userid", userId);
            map.put("taskid", taskid);

            // The reply is parsed into myTasekQuestionsBean and forwarded under
            // ACTION_TASKQUESTIONS without checking its Success flag, so the listener must inspect
            // isSuccess and ErrorMsg itself.
            OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0", Constants.URLS.GETENTIRETASKQUESTIONS, map, new JsonResponseCallBack<myTasekQuestionsBean>(myTasekQuestionsBean.class) {

                @Override
                public void onSuccess(myTasekQuestionsBean result) {
                    if (result != null) {
                        onModelChanged(IDiyMessage.ACTION_TASKQUESTIONS, result);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    onModelChanged(IDiyMessage.ACTION_TASKQUESTIONS, "999");
                }
            });

        }
    }


    /***
     * 获取 新手-----对应——我的  信息(预测试信息)
     */
    public void getMyTaskNetwork() {
        // Both values are read before the checks. Because of the order of the branches, a missing
        // user id leads to LoginActivity even when the role is also missing.
        String userId = SPUtils.getUserId(mContext);
        String character = SPUtils.getCharacter(mContext);

        if (TextUtils.isEmpty(userId)) {//说明没有userId值,需要新建用户
            LogUtils.e("xiao  getMyTaskNetwork-->", "userId不存在");
            SPUtils.deleData(mContext, "first_login");

            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                LogUtils.e("xiao -->", "getMyTaskNetwork--->关闭我自己");
                ((Activity) mContext).finish();
            }
        } else if (TextUtils.isEmpty(character)) {//说明character为null, 需要让他选择角色
            // An empty role and a role of "0" are handled the same way: "first_login" is cleared,
            // SelectRoleActivity is opened and the Activity, if any, is finished, so no request is
            // sent.
            LogUtils.e("xiao  getMyTaskNetwork-->", "character 不存在, 说明没有选角色");
            SPUtils.deleData(mContext, "first_login");
            Intent intent = new Intent(mContext, SelectRoleActivity.class);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                LogUtils.e("xiao -->", "getMyTaskNetwork--->关闭我自己");
                ((Activity) mContext).finish();
            }
        } else if ("0".equals(character)) {//说明character为0, 需要让他选择角色
            LogUtils.e("xiao  getMyTaskNetwork-->", "character 为0, 说明没有选角色");
            SPUtils.deleData(mContext, "first_login");
            Intent intent = new Intent(mContext, SelectRoleActivity.class);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                LogUtils.e("xiao -->", "getMyTaskNetwork--->关闭我自己");
                ((Activity) mContext).finish();
            }
        } else {


            // The stored role is sent as agotype, with tasktype "2" and type "0" fixed. The reply
            // is parsed into myTasekBean and forwarded under ACTION_MYTASK, or "999" is sent on
            // failure.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userid", userId);
            map.put("agotype", "" + character);
            map.put("tasktype", "2");
            map.put("type", "0");

            OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0", Constants.URLS.GETMYTASK, map, new JsonResponseCallBack<myTasekBean>(myTasekBean.class) {

                @Override
                public void onSuccess(myTasekBean result) {
                    if (result != null) {
                        onModelChanged(IDiyMessage.ACTION_MYTASK, result);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    onModelChanged(IDiyMessage.ACTION_MYTASK, "999");
                }
            });

        }
    }


    /***
     * 判断userId是不是为null,如果为null,则调用登录
     */
    public void ishaveUserId(Context content) {
        // Unlike the request methods, this check uses the context passed in rather than mContext,
        // so the Activity finished is the caller's. With a stored user id it does nothing.
        String userId = SPUtils.getUserId(content);
        if (TextUtils.isEmpty(userId)) {//说明没有userId值,需要新建用户
            LogUtils.e("xiao  getMyTaskNetwork-->", "userId不存在");
            SPUtils.deleData(content, "first_login");

            Intent intent = new Intent(content, LoginActivity.class);
            content.startActivity(intent);
            if (content instanceof Activity) {
                LogUtils.e("xiao -->", "getMyTaskNetwork--->关闭我自己");
                ((Activity) content).finish();
            }
        }
    }


}
