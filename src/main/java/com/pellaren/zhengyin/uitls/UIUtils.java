/*
 * Shares one main-thread Handler and the application context taken from MyApplication.
 */
package com.pellaren.zhengyin.uitls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pellaren.zhengyin.MyApplication;

/**
 * 界面相关的全局工具
 */
public class UIUtils {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 全局的 Application 上下文
     */
    public static Context getContext() {
        return MyApplication.getContext();
    }

    /**
     * 在主线程执行任务: 已在主线程时直接执行, 否则投递到主线程
     */
    public static void postTaskSafe(Runnable task) {
        // On the main thread the task runs inline, keeping order with the caller; from other
        // threads it is queued behind pending main-thread work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            sMainHandler.post(task);
        }
    }

    /**
     * dip 转 px
     */
    public static int dip2px(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (int) (dip * density + 0.5f);
    }
}
