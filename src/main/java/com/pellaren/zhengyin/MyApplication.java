/*
 * Application subclass that, at process start, installs CrashHandler, then publishes the
 * application Context, a Handler and the thread ID of the thread running onCreate through static
 * getters. It also holds an activity list that screens add themselves to, a flag read from the
 * stored "first_login" value, and a map returned directly by getResultJsonData. It initializes
 * xUtils through x.Ext.init last.
 */
package com.pellaren.zhengyin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.pellaren.zhengyin.modes.homework.CrashHandler;
import com.pellaren.zhengyin.uitls.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class MyApplication extends Application {

	private static Context mContext;

	/**
	 * 获取全局的上下文
	 */
	public static Context getContext() {
		return mContext;
	}

	private static Handler mHandler;

	/**
	 * 获取主线程的Handler
	 */
	public static Handler getHandler() {
		return mHandler;
	}

	private static int mMainId;

	/**
	 * 获取主线程的id
	 */
	public static int getMainId() {
		return mMainId;
	}

	public List<Activity> mActivityList;

	public boolean mIsFirst;

	public Map<String, String> getResultJsonData() {
		return resultJsonData;
	}

	private Map<String, String> resultJsonData = new HashMap<String, String>();

	@Override
	public void onCreate() {
		CrashHandler catchHandler = CrashHandler.getInstance();
		catchHandler.init(this);

		// 现在我们拿到的是上下文, 是一个Application对象
		// AppcationContext
		mContext = getApplicationContext();
		// Created on the main thread inside onCreate, so this Handler posts to the main looper.
		mHandler = new Handler();
		// 获取主线程的线程id
		mMainId = android.os.Process.myTid();
		mActivityList = new ArrayList<Activity>();

		super.onCreate();

		mIsFirst = SPUtils.getBoolean(mContext, "first_login", false);

		x.Ext.init(this);
	}
}
