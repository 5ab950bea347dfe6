/*
 * Loads a course's details, its catalog and the current user's info by posting to the server
 * through OkhttpUtil. handlerMessage maps the numeric actions 115, 117 and 123 to a request. Each
 * request reports back through onModelChanged under the same number, as the parsed bean on success
 * or the string 999 on failure. The course requests need a course id, while the user info request
 * needs a stored user id and otherwise sends the user to LoginActivity.
 */
package com.pellaren.zhengyin.modes.home.controller;

import com.pellaren.zhengyin.config.Constants;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.modes.home.bean.CourseIntroduceBean;
import com.pellaren.zhengyin.modes.home.bean.GetcoursecatalogBean;
import com.pellaren.zhengyin.modes.mine.bean.GetUserInfoBean;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;

public class CourseIntroduceController extends BaseControllerMy {

    public CourseIntroduceController(Context c) {
        super(c);
    }

    @Override
    protected void handlerMessage(int action, Object... values) {

        // Actions 115 and 117 read two String values, a token and then a course id, while 123
        // reads none; other actions are ignored.
        switch (action) {
            case 115:
                getCoursedetailsNetwork((String) values[0], (String) values[1]);
                break;

            case 117:
                getcoursecatalogNetwork((String) values[0], (String) values[1]);
                break;
            case 123:
                getuserinfoNetwork();
                break;
        }
    }



    /**
     * 获取用户信息
     */
    private void getuserinfoNetwork() {
        String userId = SPUtils.getUserId(mContext);

        // An empty or null stored user id clears first_login, opens LoginActivity and finishes the
        // current Activity if the Context is one, without making a request or calling
        // onModelChanged.
        if (TextUtils.isEmpty(userId)) {
            LogUtils.e("xiao  getuserinfoNetwork-->", "userId不存在");
            SPUtils.deleData(mContext, "first_login");
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                LogUtils.e("xiao -->", "getuserinfoNetwork--->关闭我自己");
                ((Activity) mContext).finish();
            }
        } else {
            HashMap<String, String> params = new HashMap<>();
            // Only userid is sent here, with no appid, unlike the two course requests.
            params.put("userid", userId);
            OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0", Constants.URLS.GETUSERINFO, params, new JsonResponseCallBack<GetUserInfoBean>(GetUserInfoBean.class) {
                @Override
                public void onSuccess(GetUserInfoBean s) {
                    if (s != null) {
                        onModelChanged(123, s);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    onModelChanged(123, "999");
                }
            });
        }
    }

    /**
     * Posts courseid with appid 4 and reports the parsed GetcoursecatalogBean under 117; the token
     * is not sent.
     */
    private void getcoursecatalogNetwork(String Token, String courseid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("courseid", courseid);
        params.put("appid", "4");
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0", Constants.URLS.GETCOURSECATALOG, params, new JsonResponseCallBack<GetcoursecatalogBean>(GetcoursecatalogBean.class) {
            @Override
            public void onSuccess(GetcoursecatalogBean s) {
                if (s != null) {
                    onModelChanged(117, s);
                }
            }

            @Override
            public void onFailure(String msg) {
                onModelChanged(117, "999");
            }
        });
    }

    private void getCoursedetailsNetwork(String Token, String courseid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("courseid", courseid);
        params.put("appid", "4");
        // This call uses the doPostHeaderTojson overload that takes an extra leading int, here 1,
        // before the Context; the other requests use the form without it.
        OkhttpUtil.getInstance().doPostHeaderTojson(1, mContext, true, "0", Constants.URLS.GETCOURSEDETAILS, params, new JsonResponseCallBack<CourseIntroduceBean>(CourseIntroduceBean.class) {
            @Override
            public void onSuccess(CourseIntroduceBean response) {
                // A null parsed response sends no update, so a listener waiting on 115 gets
                // neither the bean nor 999.
                if (response != null) {
                    onModelChanged(115, response);
                }
            }

            @Override
            public void onFailure(String msg) {
                onModelChanged(115, "999");
            }
        });
    }
}
