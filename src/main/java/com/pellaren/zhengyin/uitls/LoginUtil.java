/*
 * Keeps the saved login state in the shared "config" preferences through SPUtils. login either
 * resends the stored phone number and password through the controller's ACTION_LOGIN message or,
 * when either is missing, sends the user to LoginActivity. saveUserInfo2App writes the values that
 * login later reads, and saveToke refreshes only the token. deleUserInfo removes those values, so
 * the next login call takes the redirect path.
 */
package com.pellaren.zhengyin.uitls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.bean.LoginBean;
import com.pellaren.zhengyin.config.Constants;

public class LoginUtil {
    /**
     * Both stored values must be non-empty to log in again. The old Token is removed before the
     * request is sent, so getToken returns null until saveToke or saveUserInfo2App stores a new
     * one.
     */
    public static void login(BaseControllerMy mController, Context context) {

        String phonenumber = SPUtils.getString(UIUtils.getContext(), "userphone");
        String password = SPUtils.getString(UIUtils.getContext(), "passWord");
        if (!TextUtils.isEmpty(phonenumber) && !TextUtils.isEmpty(password)) {
            //清空保存的Token
            SPUtils.deleData(UIUtils.getContext(), "Token");

            //用保存的手机号和密码重新登录
            mController.sendAsyncMessage(Constants.IDiyMessage.ACTION_LOGIN, phonenumber, password);
        } else {
            // With a null context neither branch acts and the call does nothing. A non-null
            // context must be an Activity, because it is cast so that it can be finished.
            if (context != null) {
                //清空第一次登陆标识
                SPUtils.deleData(UIUtils.getContext(), "first_login");

                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("Token", "Token");
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        }
    }

    /**
     * The stored Token changes only for a successful reply that carries data; otherwise the
     * previous value stays. bean itself must not be null.
     */
    public static void saveToke(LoginBean bean) {
        boolean success = bean.isSuccess();
        if (success) {
            LoginBean.DataBean data = bean.getData();
            if (data != null) {
                SPUtils.putString(UIUtils.getContext(), "Token", data.getToken());
            }
        }
    }

    //删除用户信息
    public static void deleUserInfo() {

        // Removes every key that saveUserInfo2App writes, plus character and evaluatelevel, so a
        // later login call finds no phone or password and redirects.
        SPUtils.deleData(UIUtils.getContext(), "first_login");
        SPUtils.deleData(UIUtils.getContext(), "userphone");
        SPUtils.deleData(UIUtils.getContext(), "Token");
        SPUtils.deleData(UIUtils.getContext(), "Userid");
        SPUtils.deleData(UIUtils.getContext(), "passWord");
        SPUtils.deleData(UIUtils.getContext(), "character");
        SPUtils.deleData(UIUtils.getContext(), "evaluatelevel");//是否评定过等级

    }


    //保存用户信息在App中
    public static void saveUserInfo2App(LoginBean bean, String password) {
        // getData must return non-null here. The password is stored exactly as passed, so login
        // can resend it later.
        LoginBean.DataBean resultBean = bean.getData();
        SPUtils.putBoolean(UIUtils.getContext(), "first_login", true);//标识第一次登录
        SPUtils.putString(UIUtils.getContext(), "userphone", resultBean.getUserphone());
        SPUtils.putString(UIUtils.getContext(), "Token", resultBean.getToken());
        SPUtils.putString(UIUtils.getContext(), "Userid", resultBean.getUserid());
        SPUtils.putString(UIUtils.getContext(), "passWord", password);
    }
}
