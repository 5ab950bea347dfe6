/*
 * Handles login, user info, the user's courses, the live-course list and a payment confirmation,
 * each as a network post. Each result comes back through onModelChanged under the action code that
 * started it. Requests that need the logged-in user read the id from SPUtils; when it is missing
 * they clear the first_login entry, open LoginActivity and finish the current Activity instead of
 * calling the server. The course list and the live list share the GETMYCOURSE endpoint and differ
 * only by the extra coursetype parameter and the bean they parse into. On failure a request
 * reports either the server message or the fixed string "999", depending on which request it is.
 */
package com.pellaren.zhengyin.modes.mycourse.controller;

import com.pellaren.zhengyin.config.Constants;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.pay.demo.zhibubaobean.PayOkBean;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.bean.LoginBean;
import com.pellaren.zhengyin.modes.mine.bean.GetUserInfoBean;
import com.pellaren.zhengyin.modes.mycourse.bean.GetMyCourseBean;
import com.pellaren.zhengyin.modes.mycourse.bean.GetMyCourseLiveBean;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;

public class MyCourseController extends BaseControllerMy {

    public MyCourseController(Context c) {
        super(c);
    }

    /**
     * Values are cast to String in the order each case reads them, so a missing or wrongly typed
     * value throws before any request starts.
     */
    @Override
    protected void handlerMessage(int action, Object... values) {
        switch (action) {
            case IDiyMessage.ACTION_LOGIN:
                loginNetwork((String) values[0], (String) values[1]);
                break;
            case IDiyMessage.ACTION_GETUSERINFO:
                getUserInfoNetwork();
                break;

            case IDiyMessage.ACTION_GETMYCOURSE:
                getMyCourse((String) values[0], (String) values[1]);
                break;
            // Action 139 is matched by its number. It expects an order id and a flag string and
            // reports back under the same number, so sender and listener must both use 139.
            case 139:
                paySuccessNetword((String) values[0], (String) values[1]);
                break;

            case IDiyMessage.ACTION_GETMYCOURSE_LIVE:
                getLiveNetwork();
                break;

        }
    }

    /**
     * Posts orderID, userid and isZhiFuBao to PAYSUCCESS, but only when a user id is stored. This
     * method and getUserInfoNetwork use the doPostHeaderTojson overload that takes a leading int
     * 1; the other requests here use the overload without it.
     */
    private void paySuccessNetword(String orderID, String isZhiFuBao) {
        final String userid = SPUtils.getUserId(mContext);
        if (TextUtils.isEmpty(userid)) {
            LogUtils.e("xiao  paySuccessNetword-->", "userid不存在");
            SPUtils.deleData(mContext, "first_login");
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                LogUtils.e("xiao -->", "paySuccessNetword--->关闭我自己");
                ((Activity) mContext).finish(); //关闭我自己
            }
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("orderID", orderID);
            map.put("userid", userid);
            map.put("isZhiFuBao", isZhiFuBao);
            OkhttpUtil.getInstance().doPostHeaderTojson(1, mContext, true, "0",
                    Constants.URLS.PAYSUCCESS, map,
                    new JsonResponseCallBack<PayOkBean>(PayOkBean.class) {
                        @Override
                        public void onSuccess(PayOkBean result) {
                            // A null PayOkBean on success reports nothing under 139.
                            if (result != null) {
                                onModelChanged(139, result);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // Unlike most failure paths, this passes on the server's message, so
                            // the listener may receive any string here, not only "999".
                            onModelChanged(139, msg);
                        }
                    });
        }
    }


    /**
     * Login needs no stored user id, so there is no redirect branch. The phone and password are
     * sent with appid "4", and the boolean argument is false where the other requests in this
     * class pass true.
     */
    private void loginNetwork(String phone, String password) {
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("phone", phone);
        mMap.put("password", password);
        mMap.put("appid", "4");
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, false, "0",
                Constants.URLS.LOGIN, mMap,
                new JsonResponseCallBack<LoginBean>(LoginBean.class) {

                    @Override
                    public void onSuccess(LoginBean result) {
                        if (result != null) {
                            onModelChanged(IDiyMessage.ACTION_LOGIN, result);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The failure message is forwarded as is rather than replaced with "999".
                        onModelChanged(IDiyMessage.ACTION_LOGIN, msg);
                    }
                });

    }


    /**
     * Uses the same check as paySuccessNetword: without a saved user id the user is sent to login
     * and nothing is reported through onModelChanged.
     */
    private void getUserInfoNetwork() {
        final String userId = SPUtils.getUserId(mContext);
        if (TextUtils.isEmpty(userId)) {
            LogUtils.e("xiao  doPostHeaderTojson-->", "userId不存在");
            SPUtils.deleData(mContext, "first_login");
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                LogUtils.e("xiao -->", "doPostHeaderTojson--->关闭我自己");
                ((Activity) mContext).finish(); //关闭我自己
            }
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("userid", userId);
            OkhttpUtil.getInstance().doPostHeaderTojson(1, mContext, true, "0",
                    Constants.URLS.GETUSERINFO, map,
                    new JsonResponseCallBack<GetUserInfoBean>(GetUserInfoBean.class) {
                        @Override
                        public void onSuccess(GetUserInfoBean result) {
                            if (result != null) {
                                onModelChanged(IDiyMessage.ACTION_GETUSERINFO, result);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            onModelChanged(IDiyMessage.ACTION_GETUSERINFO, "999");
                        }
                    });
        }
    }


    /**
     * Takes the user id from the caller rather than SPUtils, so an empty id still makes a request.
     * The Token value is not sent.
     */
    private void getMyCourse(String Token, String userid) {
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("userid", userid);
        LogUtils.e("我的id-->" + userid);
        mMap.put("appid", "4");
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0",
                Constants.URLS.GETMYCOURSE, mMap,
                new JsonResponseCallBack<GetMyCourseBean>(GetMyCourseBean.class) {
                    @Override
                    public void onSuccess(GetMyCourseBean result) {
                        // A null bean on success gives no callback and no log line.
                        if (result != null) {
                            onModelChanged(IDiyMessage.ACTION_GETMYCOURSE, result);
                            LogUtils.e("xiao -->", "我的课成功");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        onModelChanged(IDiyMessage.ACTION_GETMYCOURSE, "999");
                        LogUtils.e("xiao -->", "我的课程失败");
                    }
                });
    }


    /**
     * Public, so it can be called directly as well as through ACTION_GETMYCOURSE_LIVE. It posts to
     * the same GETMYCOURSE endpoint as getMyCourse but adds coursetype "1" and parses into
     * GetMyCourseLiveBean. It also reads the user id from SPUtils, so it redirects to login when
     * none is stored.
     */
    public void getLiveNetwork() {
        final String userId = SPUtils.getUserId(mContext);
        if (TextUtils.isEmpty(userId)) {
            LogUtils.e("xiao  getLiveNetwork-->", "userId不存在");
            SPUtils.deleData(mContext, "first_login");
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                LogUtils.e("xiao -->", "getLiveNetwork--->关闭我自己");
                ((Activity) mContext).finish(); //关闭我自己
            }
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("userid", userId);
            map.put("appid", "4");
            map.put("coursetype", String.valueOf(1));
            OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0",
                    Constants.URLS.GETMYCOURSE, map,
                    new JsonResponseCallBack<GetMyCourseLiveBean>(GetMyCourseLiveBean.class) {

                        @Override
                        public void onSuccess(GetMyCourseLiveBean result) {
                            if (result != null) {
                                onModelChanged(IDiyMessage.ACTION_GETMYCOURSE_LIVE, result);
                                LogUtils.e("xiao -->", "我的课 直播 成功");
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            onModelChanged(IDiyMessage.ACTION_GETMYCOURSE_LIVE, "999");
                            LogUtils.e("xiao -->", "我的课程 直播 失败");
                        }
                    });
        }

    }

}
