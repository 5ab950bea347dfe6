/*
 * Question screen in the pretest chain: the forward hook starts PretestActivity5 and btn_up goes
 * back to PretestActivity3. The task list and mTestNumber are handed on unchanged, and this
 * activity finishes.
 */
package com.pellaren.zhengyin.pretest.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pellaren.zhengyin.uitls.LogUtils;

import java.io.Serializable;
import java.util.List;

public class PretestActivity4 extends PretestActivityBaseSecond {
	
	
	@Override
	protected void inNextActivity(List mData, int mTestNumber) {
		LogUtils.e(TAG," 进入下一题");
		Intent mIntent = new Intent(PretestActivity4.this, PretestActivity5.class);
    	Bundle mBundle=new Bundle();
		// Throws ClassCastException if the list's runtime class is not Serializable; the next
		// screen receives it under taskList.
		mBundle.putSerializable("taskList", (Serializable)mData);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("mTestNumber", mTestNumber);
		startActivity(mIntent);
		finish();
	}

	@Override
	protected void btn_up(List mData, int mTestNumber) {
		Intent mIntent = new Intent(PretestActivity4.this, PretestActivity3.class);
    	Bundle mBundle=new Bundle();
		mBundle.putSerializable("taskList", (Serializable)mData);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("mTestNumber", mTestNumber);
		startActivity(mIntent);
		finish();
	}
		
}
