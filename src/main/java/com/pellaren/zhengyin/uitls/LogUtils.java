/*
 * Writes error-level logs under a default tag, which replaces a null tag; String.valueOf turns a
 * null message into the text null.
 */
package com.pellaren.zhengyin.uitls;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    private static final String TAG = "ZhengYin";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
