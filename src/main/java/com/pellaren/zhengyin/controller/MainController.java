/*
 * Loads the signed-in user's profile or order list on request, keyed by the user id read through
 * SPUtils. Each message type maps to one POST whose parsed bean, or the string "999" on failure,
 * is passed to onModelChanged under the same type. When no user id is stored, neither request is
 * sent. Instead the "first_login" preference is deleted, LoginActivity is started and the context
 * is finished if it is an Activity, so no model change is reported.
 */
package com.pellaren.zhengyin.controller;

import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.modes.mine.bean.GetUserInfoBean;
import com.pellaren.zhengyin.modes.mine.bean.MyOrderBean;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;

public class MainController extends BaseControllerMy{
    public MainController(Context context) {
        super(context);
    }
    @Override
    protected void handlerMessage(int msg_type, Object... params) {
        switch (msg_type){
            case IDiyMessage.ACTION_GETUSERINFO:
                // Neither action reads params, so they may be empty; unknown types fall through
                // with no effect.
                getUserInfoNetwork();
                break;
            case IDiyMessage.ACTION_GETORDERLIST:
                getOrderListNetword();
                break;
        }
    }
    /**
     * 获取用户信息
     */
    private void getUserInfoNetwork() {
        String userId = SPUtils.getUserId(mContext);
        // TextUtils.isEmpty treats both a null and an empty id as no signed-in user.
        if(TextUtils.isEmpty(userId)){
            LogUtils.e("xiao  doPostHeaderTojson-->","userId不存在");
            // The preference is removed before LoginActivity starts, so that screen finds it
            // absent.
            SPUtils.deleData(mContext, "first_login");
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            // Only an Activity context can be finished; with any other context nothing is closed
            // here.
            if (mContext instanceof Activity) {
                LogUtils.e("xiao -->","doPostHeaderTojson--->关闭我自己");
                ((Activity)mContext).finish();
            }
        }else {
            HashMap<String, String> headerParams = new HashMap<String, String>();
            headerParams.put("userid", userId);
            OkhttpUtil.getInstance().doPostHeaderTojson(1,mContext, true, "0", Constants.URLS.GETUSERINFO, headerParams, new JsonResponseCallBack<GetUserInfoBean>(GetUserInfoBean.class) {
                @Override
                public void onSuccess(GetUserInfoBean data) {
                    // A null bean is dropped without any callback, so the listener hears nothing
                    // in that case.
                    if (data != null) {
                        onModelChanged(IDiyMessage.ACTION_GETUSERINFO, data);
                    }
                }

                @Override
                public void onFailure(String e) {
                    // The failure text e is discarded; listeners only get the fixed "999" marker
                    // for this action.
                    onModelChanged(IDiyMessage.ACTION_GETUSERINFO, "999");
                }
            });
        }
    }
    /**
     * 获取订单列表信息的网络请求
     */
    private void getOrderListNetword() {
        String userId = SPUtils.getUserId(mContext);
        // Same missing-user handling as getUserInfoNetwork: redirect to login instead of sending
        // the request.
        if(TextUtils.isEmpty(userId)){
            LogUtils.e("xiao  doPostHeaderTojson-->","userId不存在");
            SPUtils.deleData(mContext, "first_login");
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                LogUtils.e("xiao -->","doPostHeaderTojson--->关闭我自己");
                ((Activity)mContext).finish();
            }
        }else {
            HashMap<String, String> headerParams = new HashMap<String, String>();
            // Unlike the profile request, this one also sends the fixed appid "4" alongside
            // userid.
            headerParams.put("appid", "4");
            headerParams.put("userid", userId);
            OkhttpUtil.getInstance().doPostHeaderTojson(1,mContext, true, "0", Constants.URLS.GETORDERLIST, headerParams, new JsonResponseCallBack<MyOrderBean>(MyOrderBean.class) {
                @Override
                public void onSuccess(MyOrderBean data) {
                    if (data != null) {
                        onModelChanged(IDiyMessage.ACTION_GETORDERLIST, data);
                    }
                }
                @Override
                public void onFailure(String e) {
                    // As with the profile request, failure is reported as "999" rather than the
                    // error text.
                    onModelChanged(IDiyMessage.ACTION_GETORDERLIST, "999");
                }
            });
        }
    }
}
