/*
 * Question screen in the pretest chain: inNextActivity opens PretestActivity13 and btn_up returns
 * to PretestActivity11. Both carry the task list and mTestNumber forward untouched and close this
 * screen with finish().
 */
package com.pellaren.zhengyin.pretest.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pellaren.zhengyin.uitls.LogUtils;

import java.io.Serializable;
import java.util.List;

public class PretestActivity12 extends PretestActivityBaseSecond {

	@Override
	protected void inNextActivity(List mData, int mTestNumber) {
		LogUtils.e(TAG," 进入下一题");
		Intent mIntent = new Intent(PretestActivity12.this,PretestActivity13.class);
    	Bundle mBundle=new Bundle();
		// The list must be Serializable at runtime or the cast throws ClassCastException; the next
		// screen gets it under the key taskList.
		mBundle.putSerializable("taskList", (Serializable)mData);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("mTestNumber", mTestNumber);
		startActivity(mIntent);
		finish();
	}

	@Override
	protected void btn_up(List mData, int mTestNumber) {
		Intent mIntent = new Intent(PretestActivity12.this,PretestActivity11.class);
		Bundle mBundle=new Bundle();
		mBundle.putSerializable("taskList", (Serializable)mData);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("mTestNumber", mTestNumber);
		startActivity(mIntent);
		finish();
	}
	
	
	
}
