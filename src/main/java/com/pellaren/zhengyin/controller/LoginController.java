/*
 * Turns an ACTION_LOGIN message into a login POST and reports the result back under the same
 * message type. The callback passes either the parsed LoginBean or the failure string to
 * onModelChanged, so a listener tells success from failure by the type of the param.
 */
package com.pellaren.zhengyin.controller;

import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import android.content.Context;

import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.bean.LoginBean;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;

public class LoginController extends BaseControllerMy {
    public LoginController(Context context) {
        super(context);
    }

    @Override
    protected void handlerMessage(int msg_type, Object... params) {
        switch (msg_type) {
            case IDiyMessage.ACTION_LOGIN:
                // params must hold two Strings in the order phone, password; fewer entries or
                // other types throw here, and other message types are ignored.
                loginNetwork((String) params[0], (String) params[1]);
                break;
        }
    }
    /**
     * 登录网络
     *
     * @param phoneNums     手机号码
     * @param password         密码
     */
    private void loginNetwork(String phoneNums, String password) {
        HashMap<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("phone", phoneNums);
        headerParams.put("password", password);
        // Besides the credentials, a fixed appid of "4" is sent with every login.
        headerParams.put("appid", "4");
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, false, "0", Constants.URLS.LOGIN, headerParams, new JsonResponseCallBack<LoginBean>(LoginBean.class) {
            @Override
            public void onSuccess(LoginBean data) {
                if (data != null) {
                    onModelChanged(IDiyMessage.ACTION_LOGIN, data);
                }
            }

            @Override
            public void onFailure(String e) {
                onModelChanged(IDiyMessage.ACTION_LOGIN, e);
            }
        });
    }
}
