/*
 * Controller behind the homework list screens and a login request. handlerMessage maps
 * GETUNFINISHHOMEWORK to type 0 and GETFINISHHOMEWORK to type 1, and both use getHomeWorkNetWork.
 * Its callbacks map the type back to the same action code, so each list gets its own reply.
 * ACTION_LOGIN posts phone and password without the user-id check. Results go out through
 * onModelChanged: failures send "999" for the lists and the raw failure message for login.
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
import com.pellaren.zhengyin.bean.LoginBean;
import com.pellaren.zhengyin.modes.homework.bean.HomeWorkBean;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;

public class HomeWorkController extends BaseControllerMy {

    public HomeWorkController(Context c) {
        super(c);
    }

    @Override
    protected void handlerMessage(int action, Object... values) {
        // Action codes not listed here are ignored.
        switch (action) {
            case IDiyMessage.ACTION_LOGIN:
                // Expects the phone number, then the password, both as strings.
                loginNetwork((String) values[0], (String) values[1]);
                break;
            case IDiyMessage.GETUNFINISHHOMEWORK:
                // GETUNFINISHHOMEWORK is sent as type 0 and GETFINISHHOMEWORK as type 1.
                getHomeWorkNetWork(0);
                break;
            case IDiyMessage.GETFINISHHOMEWORK:
                getHomeWorkNetWork(1);
                break;
        }
    }

    /**
     * 登录
     *
     * @param phone
     * @param password
     */
    private void loginNetwork(String phone, String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        // Login sends no user id and skips the empty-id redirect that guards the task requests.
        // Its second argument is false, where the other requests pass true.
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, false, "0",
                Constants.URLS.LOGIN,
                map, new JsonResponseCallBack<LoginBean>(LoginBean.class) {
                    @Override
                    public void onSuccess(LoginBean result) {
                        if (result != null) {

                            onModelChanged(IDiyMessage.ACTION_LOGIN, result);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure, login listeners receive the callback's message text rather
                        // than "999".
                        onModelChanged(IDiyMessage.ACTION_LOGIN, msg);
                    }
                });
    }

    /**
     * 获取我的作业列表
     *
     * @param type
     */
    private void getHomeWorkNetWork(final int type) {
        // type is final because the anonymous callback reads it to choose the reply's action code.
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
            // tasktype "1" and agotype "2" are the same for every list request; only type changes.
            // For example, type 1 is sent as "1".
            map.put("tasktype", "1");
            map.put("agotype", "2");
            map.put("type",type+"");
            OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0",
                    Constants.URLS.GETMYTASK,
                    map, new JsonResponseCallBack<HomeWorkBean>(HomeWorkBean.class) {
                        @Override
                        public void onSuccess(HomeWorkBean result) {
                            if (result != null) {
                                // Any type other than 0 reports as GETFINISHHOMEWORK.
                                if(type==0){
                                    onModelChanged(IDiyMessage.GETUNFINISHHOMEWORK, result);
                                }else {
                                    onModelChanged(IDiyMessage.GETFINISHHOMEWORK, result);
                                }

                                LogUtils.e("xiao -->", "获取作业成功");
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // Failure uses the same type-to-action mapping, so the "999" reaches
                            // the list that asked for it.
                            if(type==0){
                                onModelChanged(IDiyMessage.GETUNFINISHHOMEWORK, "999");
                            }else {
                                onModelChanged(IDiyMessage.GETFINISHHOMEWORK, "999");
                            }
                            LogUtils.e("xiao -->", "获取作业失败");
                        }
                    });
        }
    }


}
