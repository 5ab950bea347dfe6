/*
 * Question screen in the pretest chain: inNextActivity opens PretestActivity6 and btn_up returns
 * to PretestActivity4. Each passes the task list and mTestNumber along as received, then finishes
 * this screen.
 */
package com.pellaren.zhengyin.pretest.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pellaren.zhengyin.uitls.LogUtils;

import java.io.Serializable;
import java.util.List;

public class PretestActivity5 extends PretestActivityBaseSecond {

	
	@Override
	protected void inNextActivity(List mData, int mTestNumber) {
		LogUtils.e(TAG," 进入下一题");
		Intent mIntent = new Intent(PretestActivity5.this, PretestActivity6.class);
		Bundle mBundle=new Bundle();
		// The list must be Serializable at runtime or this cast throws ClassCastException; it is
		// bundled under the key taskList.
		mBundle.putSerializable("taskList", (Serializable)mData);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("mTestNumber", mTestNumber);
		startActivity(mIntent);
		finish();
	}

	@Override
	protected void btn_up(List mData, int mTestNumber) {
		Intent mIntent = new Intent(PretestActivity5.this, PretestActivity4.class);
		Bundle mBundle=new Bundle();
		mBundle.putSerializable("taskList", (Serializable)mData);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("mTestNumber", mTestNumber);
		startActivity(mIntent);
		finish();
	}
		
}
