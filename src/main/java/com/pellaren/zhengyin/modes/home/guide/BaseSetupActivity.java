/*
 * Base for the setup guide screens. Each screen adds itself to the application's shared activity
 * list in onCreate and removes itself in onDestroy, so the list holds the live guide screens.
 * onCreate sets up a fling detector and then calls initView, initData and initEvent in that order.
 * Horizontal swipes and the next/pre button handlers both call the subclass's showNext or showPre,
 * then apply the matching slide animation.
 */
package com.pellaren.zhengyin.modes.home.guide;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.pellaren.zhengyin.MyApplication;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.base.BaseActivityMy;

public abstract class BaseSetupActivity extends BaseActivityMy {

	private GestureDetector mDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 在这里加入activity到list当中...
		MyApplication application = (MyApplication) getApplication();
		application.mActivityList.add(this);

		// 1..手势识别器
		mDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

				boolean isFling = true;

				// A drag of more than 100 pixels to the right in raw screen coordinates goes back.
				// For example, down at x=50 and up at x=200 gives 150 > 100, so showPre runs. Only
				// distance is checked, not velocity.
				if (e2.getRawX() - e1.getRawX() > 100) {
					// 显示上一个页面
					showPre();
					// 两个参数
					// 1.参数一：定义跳转到下一个页面，进入页面的动画效果
					// 2.参数二：当前页面，离开页面的动画
					overridePendingTransition(R.anim.translate_pre_in, R.anim.translate_pre_out);
				} else if (e1.getRawX() - e2.getRawX() > 100) {
					// 显示下一个页面
					showNext();
					overridePendingTransition(R.anim.translate_next_in, R.anim.translate_next_out);
				} else {
					// A move of 100 pixels or less either way falls through to the default
					// listener, and its result is returned.
					isFling = super.onFling(e1, e2, velocityX, velocityY);
				}
				return isFling;
			}
		});

		// The order matters. Subclasses set the layout in initView, so the views exist before
		// initData and initEvent use them.
		initView();
		initData();
		initEvent();
	}

	/**
	 * Optional hook that does nothing by default; subclasses override it as needed.
	 */
	protected void initData() {

	}

	protected void initEvent() {

	}

	/**
	 * Every touch goes to the detector first and its return value is ignored, so the default
	 * handling decides what this method returns.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 2...接收手势识别器
		mDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	// 给按钮用...
	public void next(View view) {
		// Target for a button's click. It runs the same step and animation as a left swipe.
		showNext();
		overridePendingTransition(R.anim.translate_next_in, R.anim.translate_next_out);
	}

	public void pre(View view) {
		showPre();
		overridePendingTransition(R.anim.translate_pre_in, R.anim.translate_pre_out);
	}

	protected abstract void initView();

	// 显示下一个页面
	public abstract void showNext();

	// 显示上一个页面
	public abstract void showPre();

	@Override
	protected void onDestroy() {
		// 在这里移除activity到list当中...
		MyApplication application = (MyApplication) getApplication();
		// Removal happens before super.onDestroy, which keeps the list in step with the add done
		// in onCreate.
		application.mActivityList.remove(this);
		super.onDestroy();
	}

}
