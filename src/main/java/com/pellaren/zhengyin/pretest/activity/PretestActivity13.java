/*
 * Question screen in the pretest chain: the forward hook opens PretestActivity14 and btn_up goes
 * back to PretestActivity12. The task list and mTestNumber pass through unchanged, and this screen
 * finishes after starting the other.
 */
package com.pellaren.zhengyin.pretest.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pellaren.zhengyin.uitls.LogUtils;

import java.io.Serializable;
import java.util.List;

public class PretestActivity13 extends PretestActivityBaseSecond {
	
	
	@Override
	protected void inNextActivity(List mData, int mTestNumber) {
		LogUtils.e(TAG," 进入下一题");
		Intent mIntent = new Intent(PretestActivity13.this,PretestActivity14.class);
		Bundle mBundle=new Bundle();
		// Casting fails with ClassCastException if the list's runtime class is not Serializable;
		// it is bundled under taskList.
		mBundle.putSerializable("taskList", (Serializable)mData);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("mTestNumber", mTestNumber);
		startActivity(mIntent);
		finish();
		
	}

	@Override
	protected void btn_up(List mData, int mTestNumber) {
		Intent mIntent = new Intent(PretestActivity13.this,PretestActivity12.class);
		Bundle mBundle=new Bundle();
		mBundle.putSerializable("taskList", (Serializable)mData);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("mTestNumber", mTestNumber);
		startActivity(mIntent);
		finish();
	}
	
	
}
