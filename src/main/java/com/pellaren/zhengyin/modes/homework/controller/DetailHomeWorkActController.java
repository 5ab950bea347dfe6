/*
 * Controller for the homework answer screen. It submits each answer and the task's total score to
 * the server. handlerMessage dispatches on the action code and casts the varargs by fixed
 * position. Both network methods first read the stored user id. If it is empty, they remove
 * first_login, open the login screen and finish the context when it is an Activity. Otherwise they
 * post a form map and pass the parsed result, or the string "999" on failure, to onModelChanged
 * under the same action code.
 */
package com.pellaren.zhengyin.modes.homework.controller;

import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.bean.ResultBean;
import com.pellaren.zhengyin.pretest.bean.SubmitAnswerBean;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;

public class DetailHomeWorkActController extends BaseControllerMy {

    public DetailHomeWorkActController(Context c) {
        super(c);
    }

    @Override
    protected void handlerMessage(int action, Object... values) {
        // Action codes other than the two below are ignored.
        switch (action) {
            case IDiyMessage.POSTANSWER:
                // POSTANSWER expects five strings in this order: task id, question id, audio URL,
                // score, answer description. A wrong type or a shorter array throws here.
                EntireTaskNetwork((String) values[0], (String) values[1], (String) values[2], (String) values[3], (String) values[4]);
                break;
            case IDiyMessage.POSTTOTALANSWER:
                // POSTTOTALANSWER expects the task id, the total score as text and an Integer
                // question count. The Integer is unboxed, so null would throw.
                SaveTotalScoreNetwork((String) values[0], (String) values[1], (Integer) values[2]);
                break;
        }
    }

    /**
     * 保存总成绩
     *
     * @param totalrecord
     */
    private void SaveTotalScoreNetwork(String taskid, String totalrecord, int totalquestions) {
        // With no stored user id, no request is sent.
        String userId = SPUtils.getUserId(mContext);
        if (TextUtils.isEmpty(userId)) {
            LogUtils.e("xiao  getMyTaskNetwork-->", "userId不存在");
            SPUtils.deleData(mContext, "first_login");
            // The current screen is finished only when the context is an Activity; any other
            // context just starts the login screen.
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            //跳转到登录界面后手动关闭当前Activity
            if (mContext instanceof Activity) {
                LogUtils.e("xiao -->", "getMyTaskNetwork--->关闭我自己");
                ((Activity) mContext).finish();
            }
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("userid", userId);
            map.put("taskid", taskid);
            // tasktype is fixed at "1", the same value HomeWorkController sends when listing
            // tasks.
            map.put("tasktype", "1");
            map.put("totalrecord", totalrecord);
            // The count is sent as text; for example, 12 becomes "12".
            map.put("totalquestions", totalquestions + "");

            // Posted to SAVETOTALSCORE. The callback parses the response into ResultBean before
            // onSuccess runs.
            OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0",
                    Constants.URLS.SAVETOTALSCORE,
                    map, new JsonResponseCallBack<ResultBean>(ResultBean.class) {

                        @Override
                        public void onSuccess(ResultBean result) {
                            // A null result sends nothing to listeners. A failure, by contrast,
                            // reports "999".
                            if (result != null) {
                                LogUtils.e("保存总成绩  成功");
                                onModelChanged(IDiyMessage.POSTTOTALANSWER, result);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // Failure reports the string "999" where a ResultBean would be, so
                            // listeners must check the value's type.
                            onModelChanged(IDiyMessage.POSTTOTALANSWER, "999");
                        }
                    });
        }

    }

    /**
     * 完成每道题
     *
     * @param taskid
     * @param questionid
     */
    private void EntireTaskNetwork(String taskid, String questionid, String mp3url, String record, String answerdescription) {
        String userId = SPUtils.getUserId(mContext);
        if (TextUtils.isEmpty(userId)) {
            LogUtils.e("xiao  getMyTaskNetwork-->", "userId不存在");
            SPUtils.deleData(mContext, "first_login");
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            //跳转到登录界面后手动关闭当前Activity
            if (mContext instanceof Activity) {
                LogUtils.e("xiao -->", "getMyTaskNetwork--->关闭我自己");
                ((Activity) mContext).finish();
            }
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("userid", userId);
            map.put("taskid", taskid);
            map.put("questionid", questionid);
            map.put("mp3url", mp3url);
            map.put("answerdescription", answerdescription);
            double aDouble = 0;
            try {
                // The score text is parsed and cut to an int, so "78.6" is sent as "78". If
                // parsing throws, including on null text, "0" is sent.
                aDouble = Double.valueOf(record);
            } catch (Exception e) {
                e.printStackTrace();
            }
            map.put("record", "" + (int)aDouble);
            LogUtils.e("提交的分数为-->",""+(int)aDouble);
            OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0",
                    Constants.URLS.SUBMITANSWER,
                    map, new JsonResponseCallBack<SubmitAnswerBean>(SubmitAnswerBean.class) {

                        @Override
                        public void onSuccess(SubmitAnswerBean result) {
                            // Only a non-null parsed result is passed on.
                            if (result != null) {

                                onModelChanged(IDiyMessage.POSTANSWER, result);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // On failure the POSTANSWER listeners get "999" instead of a
                            // SubmitAnswerBean.
                            onModelChanged(IDiyMessage.POSTANSWER, "999");
                        }
                    });
        }
    }

    /**
     * Public form of the missing-user check for any given context. It does nothing when a user id
     * is stored and never sends a request.
     */
    public void ishaveUserId(Context content) {
        String userId = SPUtils.getUserId(content);
        if (TextUtils.isEmpty(userId)) {
            LogUtils.e("xiao  getMyTaskNetwork-->", "userId不存在");
            SPUtils.deleData(content, "first_login");
            Intent intent = new Intent(content, LoginActivity.class);
            content.startActivity(intent);
            //跳转到登录界面后手动关闭当前Activity
            if (content instanceof Activity) {
                LogUtils.e("xiao -->", "getMyTaskNetwork--->关闭我自己");
                ((Activity) content).finish();
            }
        }
    }

}
