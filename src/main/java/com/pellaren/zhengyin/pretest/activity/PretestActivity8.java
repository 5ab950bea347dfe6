/*
 * Question screen in the pretest chain: the forward hook opens PretestActivity9 and btn_up returns
 * to PretestActivity7. Either direction hands on the task list and mTestNumber unchanged and
 * finishes this activity.
 */
package com.pellaren.zhengyin.pretest.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pellaren.zhengyin.uitls.LogUtils;

import java.io.Serializable;
import java.util.List;

public class PretestActivity8 extends PretestActivityBaseSecond {
	

	@Override
	protected void inNextActivity(List mData, int mTestNumber) {
		LogUtils.e(TAG," 进入下一题");
		Intent mIntent = new Intent(PretestActivity8.this, PretestActivity9.class);
    	Bundle mBundle=new Bundle();
		// ClassCastException is thrown here unless the list is Serializable at runtime; it is
		// stored under the key taskList.
		mBundle.putSerializable("taskList", (Serializable)mData);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("mTestNumber", mTestNumber);
		startActivity(mIntent);
		finish();
	}

	@Override
	protected void btn_up(List mData, int mTestNumber) {
		Intent mIntent = new Intent(PretestActivity8.this, PretestActivity7.class);
    	Bundle mBundle=new Bundle();
		mBundle.putSerializable("taskList", (Serializable)mData);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("mTestNumber", mTestNumber);
		startActivity(mIntent);
		finish();
	}
	
	
}
