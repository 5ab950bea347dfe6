/*
 * Question screen in the pretest chain: inNextActivity starts PretestActivity8 and btn_up goes
 * back to PretestActivity6. The task list and mTestNumber pass through untouched, and this screen
 * is finished after the new one starts.
 */
package com.pellaren.zhengyin.pretest.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pellaren.zhengyin.uitls.LogUtils;

import java.io.Serializable;
import java.util.List;

public class PretestActivity7 extends PretestActivityBaseSecond {
	
	
	@Override
	protected void inNextActivity(List mData, int mTestNumber) {
		LogUtils.e(TAG," 进入下一题");
		Intent mIntent = new Intent(PretestActivity7.this, PretestActivity8.class);
    	Bundle mBundle=new Bundle();
		// The cast only works if the list's runtime class is Serializable; otherwise
		// ClassCastException is thrown. It travels under the key taskList.
		mBundle.putSerializable("taskList", (Serializable)mData);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("mTestNumber", mTestNumber);
		startActivity(mIntent);
		finish();
	}

	@Override
	protected void btn_up(List mData, int mTestNumber) {
		Intent mIntent = new Intent(PretestActivity7.this, PretestActivity6.class);
    	Bundle mBundle=new Bundle();
		mBundle.putSerializable("taskList", (Serializable)mData);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("mTestNumber", mTestNumber);
		startActivity(mIntent);
		finish();
	}
	
		
	
}
