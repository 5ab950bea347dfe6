/*
 * Shows a short toast by forwarding to ToastUtils.showToast.
 */
package com.pellaren.zhengyin.uitls;

import android.content.Context;

/**
 * 短提示
 */
public class ToastUtil {

    public static void getShortToastByString(Context context, String msg) {
        ToastUtils.showToast(context, msg);
    }
}
