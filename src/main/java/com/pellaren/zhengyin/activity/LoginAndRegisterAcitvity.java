/*
 * Shows a start screen whose two buttons each show a short toast and then open LoginActivity or
 * RegisterActivity. The activity stays in the application's activity list from onCreate until
 * onDestroy.
 */
package com.pellaren.zhengyin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.pellaren.zhengyin.MyApplication;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.base.BaseActivityMy;

public class LoginAndRegisterAcitvity extends BaseActivityMy implements  View.OnClickListener{

	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_register);
		//添加Activity到acitvityList
		MyApplication mApplicaiton = (MyApplication) getApplication();
		mApplicaiton.mActivityList.add(this);
		initUI();
	}

	@Override
	protected void initUI() {
		findViewById(R.id.but_login).setOnClickListener(this);
		findViewById(R.id.but_register).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.but_login:
				// This screen is not finished, so going back from either target returns here;
				// mIntent is simply overwritten on each tap.
				Toast.makeText(this, "去登陆", Toast.LENGTH_SHORT).show();
				mIntent = new Intent(LoginAndRegisterAcitvity.this, LoginActivity.class);
				startActivity(mIntent);
				break;
			case R.id.but_register:
				Toast.makeText(this, "去注册", Toast.LENGTH_SHORT).show();
				mIntent = new Intent(LoginAndRegisterAcitvity.this, RegisterActivity.class);
				startActivity(mIntent);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		//从acitvityList移除Activity
		MyApplication mApplicaiton = (MyApplication) getApplication();
		mApplicaiton.mActivityList.remove(this);
		super.onDestroy();
	}
}
