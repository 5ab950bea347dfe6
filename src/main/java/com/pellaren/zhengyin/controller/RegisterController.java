/*
 * Drives the registration screen: a verification-code request, registration, a follow-up login,
 * and two countdown messages that are echoed straight back. handlerMessage casts params by
 * position for each message type. It then either calls onModelChanged at once or starts a POST
 * whose callback does so under the same type. Register and login failures pass the error text on,
 * while the code request reports "999", so listeners must check the param type or value per
 * action.
 */
package com.pellaren.zhengyin.controller;

import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import android.content.Context;

import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.bean.GetVerificationCodeBean;
import com.pellaren.zhengyin.bean.LoginBean;
import com.pellaren.zhengyin.bean.RegisterBean;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;

public class RegisterController extends BaseControllerMy {

    public RegisterController(Context context) {
        super(context);
    }

    @Override
    protected void handlerMessage(int msg_type, Object... params) {
        switch (msg_type) {
            case IDiyMessage.ACTION_COUNT_DOWN:
                // Countdown messages do no network work; the int in params[0] is unboxed and
                // returned unchanged, so a null or non-Integer value throws here.
                onModelChanged(IDiyMessage.ACTION_COUNT_DOWN, (int) params[0]);
                break;

            case IDiyMessage.ACTION_STOP_COUNT_DOWN:
                onModelChanged(IDiyMessage.ACTION_STOP_COUNT_DOWN, (int) params[0]);
                break;

            // Expected params: phone for the code request; phone, password and code for
            // registration; phone and password for login.
            case IDiyMessage.ACTION_GET_IDENTIFYING_CODE:
                getIdentifyingCodeNetwork((String) params[0]);
                break;

            case IDiyMessage.ACTION_REGISTER:
                registerNetwork((String) params[0], (String) params[1], (String) params[2]);
                break;

            case IDiyMessage.ACTION_LOGIN:
                loginNetwork((String) params[0], (String) params[1]);
                break;
        }

    }

    /**
     * 登录网络
     *
     * @param phone_numbers     手机号码
     * @param password          密码
     */
    private void loginNetwork(String phone_numbers, String password) {
        HashMap<String, String> headerParams = new HashMap<String, String>();
        // Same three entries as the login request in LoginController: phone, password and the
        // fixed appid "4".
        headerParams.put("phone", phone_numbers);
        headerParams.put("password", password);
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

    /**
     * 注册网络
     *
     * @param phone_numbers     手机号码
     * @param password          密码
     * @param code              验证码
     */
    private void registerNetwork(String phone_numbers, String password, String code) {

        HashMap<String, String> headerParams = new HashMap<String, String>();
        // No appid entry is sent for registration, unlike the login request.
        headerParams.put("code", code);
        headerParams.put("phone", phone_numbers);
        headerParams.put("password", password);

        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, false, "0", Constants.URLS.REGISTER, headerParams, new JsonResponseCallBack<RegisterBean>(RegisterBean.class) {
            @Override
            public void onSuccess(RegisterBean data) {
                if (data != null) {
                    onModelChanged(IDiyMessage.ACTION_REGISTER, data);
                }
            }

            @Override
            public void onFailure(String e) {
                // The raw failure string reaches the listener, as for login.
                onModelChanged(IDiyMessage.ACTION_REGISTER, e);
            }
        });
    }

    /**
     * 获取验证码网络
     *
     * @param phoneNums
     */
    public void getIdentifyingCodeNetwork(String phoneNums) {
        // Callable directly because it is public, not only via ACTION_GET_IDENTIFYING_CODE; the
        // result still arrives through onModelChanged.
        LogUtils.e("xiao   手机号phoneNums-->", phoneNums);
        HashMap<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("phone", phoneNums);


        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, false, "0", Constants.URLS.GETVERIFICATIONCODE, headerParams, new JsonResponseCallBack<GetVerificationCodeBean>(GetVerificationCodeBean.class) {
            @Override
            public void onSuccess(GetVerificationCodeBean data) {
                if (data != null) {
                    // A null bean is neither logged nor reported.
                    LogUtils.e("xiao   成功获取验证码json-->", data.toString());
                    onModelChanged(IDiyMessage.ACTION_GET_IDENTIFYING_CODE, data);
                }
            }

            @Override
            public void onFailure(String e) {
                // The error text is replaced by the "999" marker for this action.
                onModelChanged(IDiyMessage.ACTION_GET_IDENTIFYING_CODE, "999");
            }
        });
    }
}
