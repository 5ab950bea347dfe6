/*
 * Question screen in the pretest chain: inNextActivity leads to PretestActivity15 and btn_up back
 * to PretestActivity13. Either way the task list and mTestNumber go along unchanged and this
 * activity is finished.
 */
package com.pellaren.zhengyin.pretest.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pellaren.zhengyin.uitls.LogUtils;

import java.io.Serializable;
import java.util.List;

public class PretestActivity14 extends PretestActivityBaseSecond {

	@Override
	protected void inNextActivity(List mData, int mTestNumber) {
		LogUtils.e(TAG," 进入下一题");
		Intent mIntent = new Intent(PretestActivity14.this,PretestActivity15.class);
    	Bundle mBundle=new Bundle();
		// The list has to be Serializable at runtime for this cast; otherwise ClassCastException
		// is thrown. It travels under the key taskList.
		mBundle.putSerializable("taskList", (Serializable)mData);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("mTestNumber", mTestNumber);
		startActivity(mIntent);
		finish();
	}

	@Override
	protected void btn_up(List mData, int mTestNumber) {
		Intent mIntent = new Intent(PretestActivity14.this,PretestActivity13.class);
    	Bundle mBundle=new Bundle();
		mBundle.putSerializable("taskList", (Serializable)mData);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("mTestNumber", mTestNumber);
		startActivity(mIntent);
		finish();
	}
	
	
	
}
