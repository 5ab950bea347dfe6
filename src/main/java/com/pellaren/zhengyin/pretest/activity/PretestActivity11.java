/*
 * Question screen in the pretest chain: moving forward opens PretestActivity12 and btn_up goes
 * back to PretestActivity10. Each direction passes the task list and mTestNumber along unchanged,
 * then finishes this activity.
 */
package com.pellaren.zhengyin.pretest.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pellaren.zhengyin.uitls.LogUtils;

import java.io.Serializable;
import java.util.List;

public class PretestActivity11 extends PretestActivityBaseSecond {

	@Override
	protected void inNextActivity(List mData, int mTestNumber) {
		LogUtils.e(TAG," 进入下一题");
		Intent mIntent = new Intent(PretestActivity11.this,PretestActivity12.class);
    	Bundle mBundle=new Bundle();
		// Requires a Serializable list at runtime, else the cast throws ClassCastException; it is
		// stored under taskList, with mTestNumber as a separate int extra.
		mBundle.putSerializable("taskList", (Serializable)mData);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("mTestNumber", mTestNumber);
		startActivity(mIntent);
		finish();
	}

	@Override
	protected void btn_up(List mData, int mTestNumber) {
		Intent mIntent = new Intent(PretestActivity11.this,PretestActivity10.class);
    	Bundle mBundle=new Bundle();
		mBundle.putSerializable("taskList", (Serializable)mData);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("mTestNumber", mTestNumber);
		startActivity(mIntent);
		finish();
	}
	
		
	
}
