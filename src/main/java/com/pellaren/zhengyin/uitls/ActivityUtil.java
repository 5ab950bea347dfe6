/*
 * Opens another screen from any Context and shows short tips through ToastUtils; the current
 * Activity is closed only when asked and when the context really is one.
 */
package com.pellaren.zhengyin.uitls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 页面跳转工具
 */
public class ActivityUtil {

    /**
     * 打开 clazz 页面; finish 为 true 且 context 是 Activity 时关闭当前页面
     */
    public static void start(Context context, Class<?> clazz, boolean finish) {
        Intent intent = new Intent(context, clazz);
        // A non-Activity context such as the application context can only start an activity in a
        // new task, so the flag is added just for that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 短提示
     */
    public static void showTip(Context context, String msg) {
        ToastUtils.showToast(context, msg);
    }
}
