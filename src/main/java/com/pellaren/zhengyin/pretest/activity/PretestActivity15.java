/*
 * Question screen in the pretest chain: going forward starts PretestActivity16 and btn_up returns
 * to PretestActivity14. Both pass the task list and mTestNumber on as they came and finish this
 * screen.
 */
package com.pellaren.zhengyin.pretest.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pellaren.zhengyin.uitls.LogUtils;

import java.io.Serializable;
import java.util.List;

public class PretestActivity15 extends PretestActivityBaseSecond {
	
	
	@Override
	protected void inNextActivity(List mData, int mTestNumber) {
		LogUtils.e(TAG," 进入下一题");
		Intent mIntent = new Intent(PretestActivity15.this, PretestActivity16.class);
    	Bundle mBundle=new Bundle();
		// A list whose runtime class is not Serializable makes this cast throw ClassCastException;
		// the bundle key is taskList.
		mBundle.putSerializable("taskList", (Serializable)mData);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("mTestNumber", mTestNumber);
		startActivity(mIntent);
		finish();
	}

	@Override
	protected void btn_up(List mData, int mTestNumber) {
		Intent mIntent = new Intent(PretestActivity15.this, PretestActivity14.class);
    	Bundle mBundle=new Bundle();
		mBundle.putSerializable("taskList", (Serializable)mData);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("mTestNumber", mTestNumber);
		startActivity(mIntent);
		finish();
	}
}
