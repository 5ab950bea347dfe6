/*
 * Handles the forgot-password flow: requesting a verification code, resetting the password with
 * that code, and logging in afterward. handlerMessage maps each action code to one network call.
 * Each call's callback reports its result through onModelChanged under the same action code, so
 * listeners receive either a parsed bean or a failure value. Count-down actions make no request;
 * they forward their number unchanged.
 */
package com.pellaren.zhengyin.controller;

import android.content.Context;

import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.bean.ForgetPasswordCodeBean;
import com.pellaren.zhengyin.bean.LoginBean;
import com.pellaren.zhengyin.bean.RetrievePasswordBean;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.config.Constants.Param;
import com.pellaren.zhengyin.config.Constants.URLS;
import com.pellaren.zhengyin.uitls.MachineManager;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;

import okhttp3.FormBody;

public class ForgetPasswordOneController extends BaseControllerMy {

    public ForgetPasswordOneController(Context context) {
        super(context);
    }

    /**
     * The params array must match the action: one Integer for count-down, one String for code
     * request, three Strings for reset, two for login. Wrong types throw ClassCastException, too
     * few throw ArrayIndexOutOfBoundsException, and unknown actions are ignored.
     */
    @Override
    protected void handlerMessage(int action, Object... params) {
        switch (action) {
            case IDiyMessage.ACTION_COUNT_DOWN:// 注册登陆 找回密码 获取验证码
            case IDiyMessage.ACTION_STOP_COUNT_DOWN:
                onModelChanged(action, (Integer) params[0]);
                break;
            case IDiyMessage.ACTION_RETRIEVE_PASSWORD:
                getForgetPasswordCodeNetwork((String) params[0]);
                break;
            case IDiyMessage.ACTION_RETRIEVEPASSWORD:
                // The order is phone, code, then new password, matching the parameters of
                // RetrievePasswordNetwork.
                RetrievePasswordNetwork((String) params[0], (String) params[1], (String) params[2]);
                break;
            case IDiyMessage.ACTION_LOGIN_RETRIEVE:
                loginNetwork((String) params[0], (String) params[1]);
                break;

        }
    }

    /**
     * Sends phone, password and appid as form fields to the login endpoint.
     */
    private void loginNetwork(String userPhone, String pwd) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add(Param.PHONE, userPhone);
        builder.add("password", pwd);
        builder.add(Constants.APPIP_KEY, Constants.APPIP_VALUE);

        OkhttpUtil.getInstance().doPostHead(mContext, false, "0", URLS.LOGIN, builder, new JsonResponseCallBack<LoginBean>(LoginBean.class) {
            @Override
            public void onSuccess(LoginBean loginBean) {
                // A null bean produces no notification at all, so the listener hears nothing for
                // that response.
                if (loginBean != null)
                    onModelChanged(IDiyMessage.ACTION_LOGIN_RETRIEVE, loginBean);
            }

            @Override
            public void onFailure(String Msg) {
                // Unlike the other two requests, failure forwards the message text itself.
                // Listeners for ACTION_LOGIN_RETRIEVE must therefore handle either a LoginBean or
                // a String.
                onModelChanged(IDiyMessage.ACTION_LOGIN_RETRIEVE, Msg);
            }
        });
    }


    /**
     * 找回密码
     *
     * @param phone 手机号
     * @param code 验证码
     * @param newPassword 新密码
     */
    private void RetrievePasswordNetwork(final String phone, final String code, String newPassword) {

        MachineManager localMachineManager = new MachineManager(mContext);
        localMachineManager.getDeviceId();
        // Sent as a JSON body with keys appid, code, phone and newpassword. The appid pair matches
        // Constants.APPIP_KEY and APPIP_VALUE.
        HashMap<String, String> map = new HashMap();
        map.put("appid", "4");
        map.put("code", code);
        map.put("phone", phone);
        map.put("newpassword", newPassword);

        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, false, "0", URLS.RETRIEVEPASSWORD, map, new JsonResponseCallBack<RetrievePasswordBean>(RetrievePasswordBean.class) {
            @Override
            public void onSuccess(RetrievePasswordBean retrievePasswordBean) {
                if (retrievePasswordBean != null)
                    onModelChanged(IDiyMessage.ACTION_RETRIEVEPASSWORD, retrievePasswordBean);
            }

            @Override
            public void onFailure(String Msg) {
                // Failures report the fixed string "999", not the server message, so listeners can
                // test for Constants.ERROR_MSG.
                onModelChanged(IDiyMessage.ACTION_RETRIEVEPASSWORD, Constants.ERROR_MSG);
            }
        });


    }


    /**
     * 获取找回密码的验证码
     *
     * @param phone
     */
    private void getForgetPasswordCodeNetwork(String phone) {
        HashMap<String, String> map = new HashMap();
        map.put(Param.PHONE, phone);
        // Only the phone number is sent. The result and any failure are reported under
        // ACTION_RETRIEVE_PASSWORD (106).
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, false, "0", URLS.GETVERIFICATIONCODEPASSWORD, map, new JsonResponseCallBack<ForgetPasswordCodeBean>(ForgetPasswordCodeBean.class) {
            @Override
            public void onSuccess(ForgetPasswordCodeBean forgetPasswordCodeBean) {
                if (forgetPasswordCodeBean != null)
                    onModelChanged(IDiyMessage.ACTION_RETRIEVE_PASSWORD, forgetPasswordCodeBean);
            }

            @Override
            public void onFailure(String Msg) {
                onModelChanged(IDiyMessage.ACTION_RETRIEVE_PASSWORD, Constants.ERROR_MSG);
            }
        });
    }


}
