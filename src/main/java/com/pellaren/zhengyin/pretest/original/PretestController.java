/*
 * Runs the network calls for the pre-study task screens. The base class routes an action code and
 * its arguments into handlerMessage, which picks one of four requests: the task list, the
 * questions of one task, one submitted answer, or the saved total score. Each request first reads
 * the stored user id; when it is empty, it clears the first_login flag, opens LoginActivity and
 * finishes the hosting Activity instead of sending anything. Parameters go into a string map
 * posted through the shared OkhttpUtil instance. The reply comes back through onModelChanged under
 * the same action code, carrying the parsed bean on success or the string "999" on failure.
 */
package com.pellaren.zhengyin.pretest.original;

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
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;

/**
 * 课前预习的控制器
 */

public class PretestController extends BaseControllerMy {

    public PretestController(Context context) {
        super(context);
    }

    @Override
    protected void handlerMessage(int action, Object... args) {

        // Arguments are positional and cast without checks, so callers must pass them in the order
        // and types each case expects; a missing argument raises ArrayIndexOutOfBoundsException
        // and a wrong type raises ClassCastException.
        switch (action) {


            case IDiyMessage.ACTION_MYTASK:
                getMyTaskNetwork();
                break;

            case IDiyMessage.ACTION_TASKQUESTIONS:
                getMyTaskQuestionsNetwork((String) args[0]);
                break;

            case IDiyMessage.ACTION_SUBMITANSWER:
                // Argument order is task id, question id, audio url, then the score as text.
                EntireTaskNetwork((String) args[0], (String) args[1], (String) args[2], (String) args[3]);
                break;

            case IDiyMessage.ACTION_SAVETOTALSCORE:
                // Argument order is task id, total record text, then the question count; the count
                // is cast to Integer and unboxed, so a null there throws NullPointerException.
                SaveTotalScoreNetwork((String) args[0], (String) args[1], (Integer) args[2]);

                break;


        }
    }

    /**
     * 保存总成绩
     */
    private void SaveTotalScoreNetwork(String taskid, String totalrecord, int totalquestions) {

        // Without a stored user id the request is never sent and no onModelChanged callback fires,
        // so a listener waiting on ACTION_SAVETOTALSCORE receives nothing.
        String userId = SPUtils.getUserId(mContext);
        if (TextUtils.isEmpty(userId)) {
            LogUtils.e("tom  getMyTaskNetwork-->", "userId不存在");
            SPUtils.deleData(mContext, "first_login");
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            // Only an Activity can be finished; with any other Context, LoginActivity is still
            // started but nothing is closed.
            if (mContext instanceof Activity) {
                LogUtils.e("tom -->", "getMyTaskNetwork--->关闭我自己");
                ((Activity) mContext).finish();
            }
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("userid", userId);
        map.put("taskid", taskid);
        // tasktype is fixed at "2", the same value getMyTaskNetwork sends when listing tasks.
        map.put("tasktype", "2");
        map.put("totalrecord", totalrecord);

        LogUtils.e("提交的 平均成绩 -->", totalrecord);

        // Concatenating with an empty string turns the count into its decimal text, because the
        // map holds only strings.
        map.put("totalquestions", "" + totalquestions);

        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0", Constants.URLS.SAVETOTALSCORE, map, new JsonResponseCallBack<ResultBean>(ResultBean.class) {
            @Override
            public void onSuccess(ResultBean result) {
                // A null parsed result is dropped without any callback; only a non-null bean
                // reaches listeners.
                if (null != result) {
                    LogUtils.e("保存总成绩  成功");
                    onModelChanged(IDiyMessage.ACTION_SAVETOTALSCORE, result);
                }
            }

            @Override
            public void onFailure(String msg) {

                // Failures report the string "999" under the same action code as success, so a
                // listener must check whether the payload is a ResultBean or this marker.
                onModelChanged(IDiyMessage.ACTION_SAVETOTALSCORE, "999");
            }
        });

    }


    /**
     * 提交答案
     */
    private void EntireTaskNetwork(String taskid, String questionid, String mp3url, String record) {

        String userId = SPUtils.getUserId(mContext);
        if (TextUtils.isEmpty(userId)) {
            LogUtils.e("tom  getMyTaskNetwork-->", "userId不存在");
            SPUtils.deleData(mContext, "first_login");
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                LogUtils.e("tom -->", "getMyTaskNetwork--->关闭我自己");
                ((Activity) mContext).finish();
            }
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("userid", userId);
        map.put("taskid", taskid);
        map.put("questionid", questionid);
        map.put("mp3url", mp3url);
        // The score text is parsed as a double and truncated toward zero, so "87.9" is sent as
        // "87" and "-0.5" as "0"; text that is not a number throws NumberFormatException before
        // any request is made.
        double aDouble = Double.valueOf(record);
        map.put("record", "" + (int) aDouble);
        LogUtils.e("提交的分数为-->", "" + (int) aDouble);

        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0", Constants.URLS.SUBMITANSWER, map, new JsonResponseCallBack<SubmitAnswerBean>(SubmitAnswerBean.class) {
            @Override
            public void onSuccess(SubmitAnswerBean result) {
                if (null != result) {
                    onModelChanged(IDiyMessage.ACTION_SUBMITANSWER, result);
                }
            }

            @Override
            public void onFailure(String msg) {
                // As with the total score, the "999" marker arrives under ACTION_SUBMITANSWER in
                // place of a SubmitAnswerBean.
                onModelChanged(IDiyMessage.ACTION_SUBMITANSWER, "999");
            }
        });
    }

    /**
     * 具体任务
     */
    private void getMyTaskQuestionsNetwork(String taskid) {
        String userId = SPUtils.getUserId(mContext);
        if (TextUtils.isEmpty(userId)) {
            LogUtils.e("tom  getMyTaskNetwork-->", "userId不存在");
            SPUtils.deleData(mContext, "first_login");
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                LogUtils.e("tom -->", "getMyTaskNetwork--->关闭我自己");
                ((Activity) mContext).finish();
            }
            return;
        }


        HashMap<String, String> map = new HashMap<>();
        map.put("userid", userId);
        map.put("taskid", taskid);

        // The reply is parsed into myTasekQuestionsResultBean, which listeners receive under
        // ACTION_TASKQUESTIONS.
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0", Constants.URLS.GETENTIRETASKQUESTIONS, map, new JsonResponseCallBack<myTasekQuestionsResultBean>(myTasekQuestionsResultBean.class) {
            @Override
            public void onSuccess(myTasekQuestionsResultBean result) {
                if (null != result) {
                    onModelChanged(IDiyMessage.ACTION_TASKQUESTIONS, result);
                }
            }

            @Override
            public void onFailure(String msg) {
                onModelChanged(IDiyMessage.ACTION_TASKQUESTIONS, "999");

            }
        });
    }

    /**
     * 任务
     */
    public void getMyTaskNetwork() {

        // Both the user id and the chosen role are read up front, but the role is checked only
        // once a user id is known to exist.
        String userId = SPUtils.getUserId(mContext);
        String character = SPUtils.getCharacter(mContext);
        if (TextUtils.isEmpty(userId)) {
            LogUtils.e("tom  getMyTaskNetwork-->", "userId不存在");
            SPUtils.deleData(mContext, "first_login");
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                LogUtils.e("tom -->", "getMyTaskNetwork--->关闭我自己");
                ((Activity) mContext).finish();
            }
            return;
        } else if (TextUtils.isEmpty(character)) {
            LogUtils.e("tom  getMyTaskNetwork-->", "character 不存在, 说明没有选角色");
            SPUtils.deleData(mContext, "first_login");
            Intent intent = new Intent(mContext, SelectRoleActivity.class);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                LogUtils.e("tom -->", "getMyTaskNetwork--->关闭我自己");
                ((Activity) mContext).finish();
            }
            return;
        } else if ("0".equals(character)) {

            LogUtils.e("tom  getMyTaskNetwork-->", "character 为0, 说明没有选角色");
            SPUtils.deleData(mContext, "first_login");
            Intent intent = new Intent(mContext, SelectRoleActivity.class);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                LogUtils.e("tom -->", "getMyTaskNetwork--->关闭我自己");
                ((Activity) mContext).finish();
            }
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("userid", userId);
        // The role string is sent as agotype; only non-empty values other than "0" get this far.
        map.put("agotype", character + "");
        map.put("tasktype", "2");
        map.put("type", "0");

        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0", Constants.URLS.GETMYTASK, map, new JsonResponseCallBack<myTasekBean>(myTasekBean.class) {
            @Override
            public void onSuccess(myTasekBean result) {
                if (null != result) {
                    onModelChanged(IDiyMessage.ACTION_MYTASK, result);
                }
            }

            @Override
            public void onFailure(String msg) {
                onModelChanged(IDiyMessage.ACTION_MYTASK, "999");

            }
        });


    }

    /**
     * Runs the same missing-user-id redirect on the given context but returns nothing, so callers
     * cannot tell whether a redirect happened; when an id is stored, it does nothing.
     */
    public void ishaveUserId(Context content) {
        String userId = SPUtils.getUserId(content);
        if (TextUtils.isEmpty(userId)) {
            LogUtils.e("tom  getMyTaskNetwork-->", "userId不存在");
            SPUtils.deleData(content, "first_login");
            Intent intent = new Intent(content, LoginActivity.class);
            content.startActivity(intent);
            if (content instanceof Activity) {
                LogUtils.e("tom -->", "getMyTaskNetwork--->关闭我自己");
                ((Activity) content).finish();
            }
        }


    }
}
