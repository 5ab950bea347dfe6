/*
 * Turns three action codes into network requests for a course's catalog, the server time and
 * entering a lesson. Each outcome goes back through onModelChanged under the action code that
 * started it. handlerMessage picks the request by action and casts the varargs to the types it
 * expects, so callers must pass the values in the order each case reads them. Most callbacks hand
 * on the parsed bean on success and the string "999" on failure, so listeners must check which
 * kind of value they received. Entering a lesson needs a stored user id; without one, the user is
 * sent to LoginActivity instead of the request being made.
 */
package com.pellaren.zhengyin.modes.mycourse.controller;

import com.pellaren.zhengyin.config.Constants;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.modes.mycourse.bean.CourseDetailsBean;
import com.pellaren.zhengyin.modes.mycourse.bean.GetServiceTimeBean;
import com.pellaren.zhengyin.modes.mycourse.bean.GoToClassBean;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.okHttpUtils.HttpResponse;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;

public class CourseDetailsController extends BaseControllerMy {

    public CourseDetailsController(Context c) {
        super(c);
    }

    /**
     * Runs for each action sent to this controller, and an action not listed here falls through
     * the switch and does nothing. A value that is not a String throws ClassCastException, and too
     * few values throw ArrayIndexOutOfBoundsException, before any request starts.
     */
    @Override
    protected void handlerMessage(int action, Object... values) {
        switch (action) {
            // values[0] is read but never sent; values[1] goes out as courseid.
            case IDiyMessage.ACTION_GETCOURSECATALOG_MY:
                getcoursecatalogNetwork((String) values[0], (String) values[1]);
                break;

            case IDiyMessage.ACTION_GETSERVICETIME:
                getServiceTimeNetwork();
                break;
            // values[0] is the lesson id, sent as lessonid.
            case IDiyMessage.ACTION_GOTOCLASS:
                getGoToclassNetwork((String) values[0]);
                break;


        }
    }

    /**
     * Posts the lesson id and the stored user id to GOTOCLASS. When TextUtils.isEmpty finds no
     * saved user id (null or empty), it removes the first_login entry and opens LoginActivity. If
     * the context is an Activity, it also finishes that Activity. In that branch no request is
     * made and onModelChanged is never called.
     */
    private void getGoToclassNetwork(String lessonid) {
        final String userId = SPUtils.getUserId(mContext);
        if (TextUtils.isEmpty(userId)) {
            LogUtils.e("xiao  getGoToclassNetwork-->", "userId不存在");
            SPUtils.deleData(mContext, "first_login");
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                LogUtils.e("xiao -->", "getGoToclassNetwork--->关闭我自己");
                ((Activity) mContext).finish(); //关闭我自己
            }
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("lessonid", lessonid);
            map.put("userid", userId);
            // The reply is parsed into GoToClassBean by the JsonResponseCallBack built with that
            // class.
            OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0",
                    Constants.URLS.GOTOCLASS, map, new JsonResponseCallBack<GoToClassBean>(GoToClassBean.class) {
                        @Override
                        public void onSuccess(GoToClassBean result) {
                            // A null bean on success reports nothing, so a listener of this action
                            // gets neither the bean nor the failure marker.
                            if (result != null) {
                                onModelChanged(IDiyMessage.ACTION_GOTOCLASS, result);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // The fixed string "999" is sent instead of msg, so the error text
                            // does not reach the listener.
                            onModelChanged(IDiyMessage.ACTION_GOTOCLASS, "999");
                        }
                    });
        }

    }

    /**
     * Only the course id is put in the map; the Token argument does not reach the request.
     */
    private void getcoursecatalogNetwork(String Token, String courseid) {
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("courseid", courseid);
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0",
                Constants.URLS.GETCOURSECATALOG, mMap,
                new JsonResponseCallBack<CourseDetailsBean>(CourseDetailsBean.class) {

                    @Override
                    public void onSuccess(CourseDetailsBean result) {
                        if (result != null) {
                            onModelChanged(IDiyMessage.ACTION_GETCOURSECATALOG_MY, result);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        onModelChanged(IDiyMessage.ACTION_GETCOURSECATALOG_MY, "999");
                    }
                });

    }


    /**
     * Unlike the other requests, this method is public, so it can be called directly as well as
     * through ACTION_GETSERVICETIME. It sends a GET with an empty parameter map and uses an
     * HttpResponse callback, whose failure hook is onError with no message. Here a null bean on
     * success is also reported as "999" instead of being dropped.
     */
    public void getServiceTimeNetwork() {
        HashMap<String, String> mMap = new HashMap<>();
        OkhttpUtil.getInstance().doGetHead(mContext, false, "0",
                Constants.URLS.GETSERVICETIME, mMap,
                new HttpResponse<GetServiceTimeBean>(GetServiceTimeBean.class) {

                    @Override
                    public void onSuccess(GetServiceTimeBean obj) {
                        if (obj != null) {
                            onModelChanged(IDiyMessage.ACTION_GETSERVICETIME, obj);
                        } else {
                            onModelChanged(IDiyMessage.ACTION_GETSERVICETIME, "999");
                        }
                    }

                    @Override
                    public void onError() {
                        onModelChanged(IDiyMessage.ACTION_GETSERVICETIME, "999");
                    }
                });

    }

}
