/*
 * Drops the call when no activity is given, otherwise passes the activity and message to
 * ToastUtils.showToast.
 */
package com.pellaren.zhengyin.uitls;

import android.support.v4.app.FragmentActivity;

/**
 * 在 Activity 的主线程上显示短提示, 可在子线程调用
 */
public class ToastUtls {

    public static void showToast(final FragmentActivity activity, final String msg) {
        // A null activity shows nothing and never reaches ToastUtils.
        if (activity == null) {
            return;
        }
        ToastUtils.showToast(activity, msg);
    }
}
