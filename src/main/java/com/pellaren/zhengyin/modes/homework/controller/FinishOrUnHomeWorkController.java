/*
 * Controller that loads the full question set of one homework task. handlerMessage handles only
 * GETDETAILUNFINISHHOMEWORK and takes a HomeWorkBean.DataBean as its single value; other action
 * codes are ignored. With a stored user id, it posts that id and the task's id, then passes the
 * parsed myTasekQuestionsBean, or "999" on failure, to onModelChanged under the same action code.
 * With no user id, it removes first_login, opens the login screen and finishes the context if it
 * is an Activity.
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
import com.pellaren.zhengyin.modes.homework.bean.HomeWorkBean;
import com.pellaren.zhengyin.pretest.bean.myTasekQuestionsBean;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;

public class FinishOrUnHomeWorkController extends BaseControllerMy {

    public FinishOrUnHomeWorkController(Context c) {
        super(c);
    }

    @Override
    protected void handlerMessage(int action, Object... values) {
        switch (action) {
            case IDiyMessage.GETDETAILUNFINISHHOMEWORK:
                // values[0] must be a DataBean; any other type throws ClassCastException here.
                getDetailUnFinishHomeWorkNetWork((HomeWorkBean.DataBean) values[0]);
                break;
        }
    }

    private void getDetailUnFinishHomeWorkNetWork(HomeWorkBean.DataBean dataBean) {
        String userId = SPUtils.getUserId(mContext);
        if (TextUtils.isEmpty(userId)) {
            LogUtils.e("xiao  doPostHeaderTojson-->", "userId不存在");
            SPUtils.deleData(mContext, "first_login");
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            //跳转到登录界面后手动关闭当前Activity
            if (mContext instanceof Activity) {
                LogUtils.e("xiao -->", "doPostHeaderTojson--->关闭我自己");
                ((Activity) mContext).finish();
            }
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("userid", userId);
            // Only the task id is read from the bean, so a null dataBean would throw at this line.
            map.put("taskid", dataBean.getTaskid());
            OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0",
                    Constants.URLS.GETENTIRETASKQUESTIONS,
                    map, new JsonResponseCallBack<myTasekQuestionsBean>(myTasekQuestionsBean.class) {

                        @Override
                        public void onSuccess(myTasekQuestionsBean result) {
                            // A null parse result is dropped without notifying listeners.
                            if (result != null) {
                                onModelChanged(IDiyMessage.GETDETAILUNFINISHHOMEWORK, result);
                                LogUtils.e("xiao -->", "获取作业成功");
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // Failure sends "999" in place of the questions bean, and listeners
                            // must tell the two apart.
                            onModelChanged(IDiyMessage.GETDETAILUNFINISHHOMEWORK, "999");
                            LogUtils.e("xiao -->", "获取作业失败");
                        }
                    });
        }
    }


}
