/*
 * Turns home-screen message codes into network requests and reports each outcome through
 * onModelChanged under the same code that started it. handlerMessage picks the request by code and
 * unpacks its arguments from the varargs array by position. Each request method builds a string
 * map, posts it through the shared OkhttpUtil instance, and passes a callback that parses the
 * reply into a bean class. On success the listener gets that bean, and on failure it gets a
 * String, so it must check the payload type.
 */
package com.pellaren.zhengyin.modes.home.controller;

import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.bean.LoginBean;
import com.pellaren.zhengyin.modes.home.bean.GetCourseListBean;
import com.pellaren.zhengyin.modes.home.bean.GetCourseListLiveBean;
import com.pellaren.zhengyin.modes.home.bean.GetImageListBean;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;
import java.util.Map;

public class HomeFragmentController extends BaseControllerMy {
    public HomeFragmentController(Context context) {
        super(context);
    }

    /**
     * Arguments are cast by position without checks. The login and purchased-course codes each
     * need two Strings, so a shorter array throws ArrayIndexOutOfBoundsException and a wrong type
     * throws ClassCastException. A code with no matching case does nothing.
     */
    @Override
    protected void handlerMessage(int what, Object... objects) {
        switch (what) {
            case IDiyMessage.ACTION_GETCOURSELIST://首页已购课程
                getcourseListNetwork((String) objects[0],(String) objects[1]);
                break;
            case IDiyMessage.ACTION_GETIMAGELIST://首页轮播图
                getImageListNetword();
                break;
            case IDiyMessage.ACTION_LOGIN://登陆
                loginNetwork((String) objects[0],(String) objects[1]);
                break;
            case IDiyMessage.ACTION_GETCOURSELIST_LIVE://首页 直播
                getLiveNetwork();
                break;
        }
    }

    /**
     * Posts phone, password and a fixed appid of "4". It is the only request here that passes
     * false as the second argument of doPostHeaderTojson. On failure it forwards the server's
     * message itself, not a fixed string.
     */
    private void loginNetwork(String phone, String password) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("appid", "4");
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, false, "0", Constants.URLS.LOGIN, map, new JsonResponseCallBack<LoginBean>(LoginBean.class) {
            @Override
            public void onSuccess(LoginBean loginBean) {
                // When the parsed bean is null, nothing is reported for this reply.
                if (loginBean != null) {
                    onModelChanged(IDiyMessage.ACTION_LOGIN, loginBean);
                }
            }

            @Override
            public void onFailure(String msg) {
                onModelChanged(IDiyMessage.ACTION_LOGIN, msg);
            }
        });
    }

    /**
     * 首页 直播
     */
    public void getLiveNetwork() {
        // The user id comes from stored preferences, not from the caller. If it is empty or null,
        // the "first_login" entry is cleared and LoginActivity is opened instead of sending a
        // request.
        String userId = SPUtils.getUserId(mContext);
        if (TextUtils.isEmpty(userId)) {
            LogUtils.e("xiao  getLiveNetwork-->","userId不存在");
            SPUtils.deleData(mContext,"first_login");
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            // Only an Activity context can be finished. With any other Context, the login screen
            // starts and the current screen stays open.
            if ((mContext) instanceof Activity) {
                LogUtils.e("xiao -->", "getLiveNetwork--->关闭我自己");
                ((Activity) mContext).finish();
            }
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userid", userId);
            map.put("appid", "4");
            // coursetype 1 is the only difference from getcourseListNetwork, which posts to the
            // same GETCOURSELIST URL without it.
            map.put("coursetype", String.valueOf(1));
            OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0", Constants.URLS.GETCOURSELIST, map, new JsonResponseCallBack<GetCourseListLiveBean>(GetCourseListLiveBean.class) {
                @Override
                public void onSuccess(GetCourseListLiveBean getCourseListLiveBean) {
                    if (getCourseListLiveBean != null) {
                        onModelChanged(IDiyMessage.ACTION_GETCOURSELIST_LIVE, getCourseListLiveBean);
                        LogUtils.e("xiao -->", "首页 直播 成功");
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // Failure reports the fixed string "999" instead of msg.
                    onModelChanged(IDiyMessage.ACTION_GETCOURSELIST_LIVE, "999");
                    LogUtils.e("xiao -->", "首页 直播 失败");
                }
            });
        }
    }


    /**
     * 已购课程
     */
    public void getcourseListNetwork(String userid, String Token) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", "4");
        map.put("userid", userid);
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0", Constants.URLS.GETCOURSELIST, map, new JsonResponseCallBack<GetCourseListBean>(GetCourseListBean.class) {
            @Override
            public void onSuccess(GetCourseListBean getCourseListBean) {
                onModelChanged(IDiyMessage.ACTION_GETCOURSELIST, getCourseListBean);
            }

            @Override
            public void onFailure(String msg) {
                onModelChanged(IDiyMessage.ACTION_GETCOURSELIST, "999");
            }
        });
    }

    /**
     * 首页 轮播图
     */
    public void getImageListNetword() {
        // Needs only appid, so no stored user id is read.
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", "4");
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0", Constants.URLS.GETIMAGELIST, map, new JsonResponseCallBack<GetImageListBean>(GetImageListBean.class) {
            @Override
            public void onSuccess(GetImageListBean getImageListBean) {
                if (getImageListBean!=null) {
                    onModelChanged(IDiyMessage.ACTION_GETIMAGELIST, getImageListBean);
                }
            }
            @Override
            public void onFailure(String msg) {
                onModelChanged(IDiyMessage.ACTION_GETIMAGELIST, "999");
            }
        });
    }


}
