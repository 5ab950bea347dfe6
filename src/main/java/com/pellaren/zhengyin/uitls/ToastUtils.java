/*
 * The static path needs no instance. An instance keeps one toast and an mRunning flag, and
 * showToastAlong and cancel both post their work, so the flag decides at run time whether the
 * toast still shows.
 */
package com.pellaren.zhengyin.uitls;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具. 静态 showToast 显示一条短提示; 实例用作网络请求期间的 "加载中" 长提示.
 * 所有显示都转到主线程执行.
 */
public class ToastUtils {

    private final Context mContext;
    private Toast mToast;
    private boolean mRunning;

    public ToastUtils(Context context) {
        // The application context is kept so the instance never holds an Activity; a null context
        // falls back to the global one.
        mContext = context != null ? context.getApplicationContext() : UIUtils.getContext();
    }

    /**
     * 显示一条短提示
     */
    public static void showToast(final Context context, final String msg) {
        UIUtils.postTaskSafe(new Runnable() {
            @Override
            public void run() {
                // A null context falls back to the application context, and if that is also null
                // nothing is shown.
                Context ctx = context != null ? context : UIUtils.getContext();
                if (ctx != null) {
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 显示 "加载中" 长提示, 直到 cancel
     */
    public void showToastAlong() {
        // The flag is set before posting, so a cancel called before the posted task runs makes
        // that task skip showing.
        mRunning = true;
        UIUtils.postTaskSafe(new Runnable() {
            @Override
            public void run() {
                if (!mRunning || mContext == null) {
                    return;
                }
                mToast = Toast.makeText(mContext, "正在加载...", Toast.LENGTH_LONG);
                mToast.show();
            }
        });
    }

    public boolean isRunning() {
        return mRunning;
    }

    /**
     * 收起 "加载中" 提示
     */
    public void cancel() {
        mRunning = false;
        UIUtils.postTaskSafe(new Runnable() {
            @Override
            public void run() {
                // Only a toast already shown by this instance is cancelled; a show still pending
                // is skipped by its own mRunning check.
                if (mToast != null) {
                    mToast.cancel();
                    mToast = null;
                }
            }
        });
    }
}
