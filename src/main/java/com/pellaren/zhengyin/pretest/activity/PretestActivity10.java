/*
 * Question screen in the pretest chain: inNextActivity opens PretestActivity11 and btn_up returns
 * to PretestActivity9. Both hand the task list and mTestNumber on unchanged and finish this
 * screen, so it leaves the back stack.
 */
package com.pellaren.zhengyin.pretest.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pellaren.zhengyin.uitls.LogUtils;

import java.io.Serializable;
import java.util.List;

public class PretestActivity10  extends PretestActivityBaseSecond {
	
	
	@Override
	protected void inNextActivity(List mData,int mTestNumber) {
		LogUtils.e(TAG," 进入下一题");
		Intent mIntent=new Intent(PretestActivity10.this, PretestActivity11.class);
		Bundle mBundle=new Bundle();
		// The cast throws ClassCastException unless the list's runtime class is Serializable; the
		// list travels under the key taskList.
		mBundle.putSerializable("taskList", (Serializable)mData);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("mTestNumber", mTestNumber);
		startActivity(mIntent);
		finish();
	}

	@Override
	protected void btn_up(List mData, int mTestNumber) {
		Intent mIntent=new Intent(PretestActivity10.this,PretestActivity9.class);
		Bundle mBundle=new Bundle();
		mBundle.putSerializable("taskList", (Serializable)mData);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("mTestNumber", mTestNumber);
		startActivity(mIntent);
		finish();
	}
	
}
