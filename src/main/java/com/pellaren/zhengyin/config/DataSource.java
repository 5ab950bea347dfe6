/*
 * Implements DataSourceListener by storing the application-wide Context taken from the Application
 * passed in, which getContext returns. No Activity context is held.
 */
package com.pellaren.zhengyin.config;

import android.app.Application;
import android.content.Context;

import chuangyuan.ycj.videolibrary.listener.DataSourceListener;

/**
 * 交给播放器 (ManualPlayer) 的数据源, 持有 Application 上下文.
 */
public class DataSource implements DataSourceListener {

    private final Context mContext;

    public DataSource(Application application) {
        mContext = application.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }
}
