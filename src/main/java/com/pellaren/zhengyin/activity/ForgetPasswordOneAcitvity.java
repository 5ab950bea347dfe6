/*
 * Drives the forgot-password screen. Three text watchers enable the next-step button only when the
 * phone passes PhoneUtils.judgePhoneNums, the code has at least 4 characters and the password has
 * 6 to 18. A valid number lets the code button ask the controller for a code; a successful reply
 * starts a thread that counts the shared field i down once per second and posts ticks that
 * handlerUIMessage turns into button text. Next step sends phone, code and password, and on
 * success hands phone and password back to the caller. Replies carrying Constants.ERROR_CODE clear
 * "first_login" and open LoginActivity.
 */
package com.pellaren.zhengyin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaren.zhengyin.MyApplication;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.bean.ForgetPasswordCodeBean;
import com.pellaren.zhengyin.bean.LoginBean;
import com.pellaren.zhengyin.bean.RetrievePasswordBean;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.controller.ForgetPasswordOneController;
import com.pellaren.zhengyin.uitls.ActivityUtil;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.PhoneUtils;
import com.pellaren.zhengyin.uitls.SPUtils;

public class ForgetPasswordOneAcitvity extends BaseActivityMy implements View.OnClickListener {

	private ImageView goback;
	private TextView tv_title;
	private EditText et_input_phonenumber;
	private EditText et_input_verification_code;
	private EditText et_input_password;
	private Button but_phone_yzm;
	private TextView but_next_step;

	private ViewGroup include_main_title;
	/**
	 * Written by all three text watchers; next step sends a request only while this is true.
	 */
	private boolean bt_isclick_able = false;
	/**
	 * Tracks whether the phone field passes PhoneUtils.judgePhoneNums; only phonenumber_watcher
	 * updates it, and it gates the code request.
	 */
	private boolean isPhoenNums = false;

	/**
	 * Captured on the next-step tap so the success handler returns the same phone and password to
	 * the caller.
	 */
	private String mPhonenumber;
	private String mCode;
	private String mPassword;


	@Override
	protected void handlerUIMessage(Message msg) {
		switch (msg.what) {
			case IDiyMessage.ACTION_COUNT_DOWN:
				countDown((int) msg.obj);
				break;
			case IDiyMessage.ACTION_STOP_COUNT_DOWN:
				stopCountDown((int) msg.obj);
				break;
			// ACTION_RETRIEVE_PASSWORD is the code request; ACTION_RETRIEVEPASSWORD below is the
			// password reset itself.
			case IDiyMessage.ACTION_RETRIEVE_PASSWORD:
				if (msg.obj != null) {
					if (msg.obj instanceof String) {
						Toast.makeText(this, "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
					}
					if (msg.obj instanceof ForgetPasswordCodeBean) {
						codeResult((ForgetPasswordCodeBean) msg.obj);
					}
				}
				break;
			case IDiyMessage.ACTION_RETRIEVEPASSWORD://数据回调
				if (msg.obj != null) {
					if (msg.obj instanceof String) {
						Toast.makeText(this, "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
					}
					if (msg.obj instanceof RetrievePasswordBean) {
						RetrievePasswordResult((RetrievePasswordBean) msg.obj);
					}
				}
				break;
			case IDiyMessage.ACTION_LOGIN_RETRIEVE://数据回调
				if (msg.obj != null) {
					if (msg.obj instanceof String) {
						Toast.makeText(this, "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
						// Only this branch also logs the failure text.
						LogUtils.e("xiao -->", (String) msg.obj);
					}
					if (msg.obj instanceof LoginBean) {
						loginResult((LoginBean) msg.obj);
					}
				}
				break;
		}
	}

	/**
	 * On success stores the session and opens MainActivity; on failure shows the server message
	 * when there is one.
	 */
	private void loginResult(LoginBean loginBean) {
		if (loginBean.isSuccess()) {
			LogUtils.e("xiao -->", "登录成功");
			saveUserInfo2App(loginBean);
			ActivityUtil.start(this, MainActivity.class, true);
		} else {
			LogUtils.e("xiao -->", "登录失败");
			if (!TextUtils.isEmpty(loginBean.getErrorMsg()))
				Toast.makeText(this, loginBean.getErrorMsg(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sets first_login to true and stores the phone, user ID and token from the reply data.
	 */
	private void saveUserInfo2App(LoginBean loginBean) {
		LoginBean.DataBean resultBean = loginBean.getData();
		SPUtils.putBoolean(this, "first_login", true);
		SPUtils.putString(this, "userphone", resultBean.getUserphone());
		SPUtils.putString(this, "Userid", resultBean.getUserid());
		SPUtils.putString(this, "Token", resultBean.getToken());
	}


	private void RetrievePasswordResult(RetrievePasswordBean retrievePasswordBean) {
		if (retrievePasswordBean != null) {
			if (retrievePasswordBean.isSuccess()) {
				Toast.makeText(this, "修改密码成功", Toast.LENGTH_SHORT).show();
				LogUtils.e("xiao -->", "修改密码成功!-->" + retrievePasswordBean.getData().toString());
				// Returns phone and new password to the caller under RESULT_CANCELED, then closes
				// this screen.
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("phone", mPhonenumber);
				intent.putExtra("password", mPassword);
				setResult(RESULT_CANCELED, intent);
				finish();
			} else {
				if (!TextUtils.isEmpty(retrievePasswordBean.getErrorMsg()))
					Toast.makeText(this, retrievePasswordBean.getErrorMsg(), Toast.LENGTH_SHORT).show();
				// Constants.ERROR_CODE clears the first_login flag and opens LoginActivity, the
				// same handling as in codeResult.
				if (retrievePasswordBean.getErrorCode() == Constants.ERROR_CODE) {
					SPUtils.deleData(this, "first_login");
					ActivityUtil.start(this, LoginActivity.class, true);
				}
			}
		}
	}

	/**
	 * Starts the countdown only when a success reply carries non-empty data, which is also shown
	 * as the toast.
	 */
	private void codeResult(ForgetPasswordCodeBean codeBean) {
		if (codeBean != null) {
			if (codeBean.isSuccess()) {
				if (!TextUtils.isEmpty(codeBean.getData())) {
					getCodePhoneYZM();
					Toast.makeText(this, codeBean.getData(), Toast.LENGTH_SHORT).show();
					LogUtils.e("xiao -->", "找回密码的验证码已发到您手机上了-->" + codeBean.getData());
				}
			} else {
				if (!TextUtils.isEmpty(codeBean.getErrorMsg()))
					Toast.makeText(this, codeBean.getErrorMsg(), Toast.LENGTH_SHORT).show();
				if (codeBean.getErrorCode() == Constants.ERROR_CODE) {
					SPUtils.deleData(this, "first_login");
					ActivityUtil.start(this, LoginActivity.class, true);
				}
			}
		}

	}

	/**
	 * Acts only on the -9 posted by the countdown thread and displays the shared field i, not the
	 * argument; with i at 42 the button reads "42s".
	 */
	private void countDown(int i) {
		if (i == -9) {
			but_phone_yzm.setText(this.i + "s");
		}
	}

	/**
	 * Acts only on the -8 posted after the loop; re-enables the code button, and resets i to 60
	 * only when it reached 0, so the next request counts from 60 again.
	 */
	private void stopCountDown(int i) {
		if (i == -8) {
			but_phone_yzm.setBackgroundResource(R.drawable.circle_corner_bule);
			but_phone_yzm.setText("获取验证码");
			but_phone_yzm.setClickable(true);
			if (this.i == 0) {
				this.i = 60;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpasswordone);

		// 添加Activity到堆栈
		MyApplication app = (MyApplication) getApplication();
		// Registers this screen in the application-wide activity list.
		app.mActivityList.add(this);

		// initUI must run before initData and initEvent, which use the views it finds;
		// initController sets mController before any click can send.
		initUI();
		initController();
		initData();
		initEvent();
	}

	@Override
	protected void initUI() {
		include_main_title = (ViewGroup) findViewById(R.id.include_main_title);
		// Back button and title sit inside the included title bar, so they are looked up within
		// it.
		goback = (ImageView) include_main_title.findViewById(R.id.goback);
		tv_title = (TextView) include_main_title.findViewById(R.id.tv_title);
		et_input_phonenumber = (EditText) findViewById(R.id.et_input_phonenumber);
		et_input_verification_code = (EditText) findViewById(R.id.et_input_verification_code);
		et_input_password = ((EditText) findViewById(R.id.et_input_password));
		but_phone_yzm = (Button) findViewById(R.id.but_phone_yzm);
		but_next_step = (TextView) findViewById(R.id.but_next_step);
	}

	@Override
	protected void initController() {
		mController = new ForgetPasswordOneController(this);
		mController.setIModelChangeListener(this);
	}

	private void initData() {
		tv_title.setText("找回密码");
	}

	private void initEvent() {
		goback.setOnClickListener(this);
		but_phone_yzm.setOnClickListener(this);
		but_next_step.setOnClickListener(this);
		et_input_phonenumber.addTextChangedListener(phonenumber_watcher);
		et_input_verification_code.addTextChangedListener(code_watcher);
		et_input_password.addTextChangedListener(password_watcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.but_next_step://使用忘记密码, 修改密码
				if (bt_isclick_able) {
					mPhonenumber = et_input_phonenumber.getText().toString();
					mCode = et_input_verification_code.getText().toString();
					mPassword = et_input_password.getText().toString();
					mController.sendAsyncMessage(IDiyMessage.ACTION_RETRIEVEPASSWORD, mPhonenumber, mCode, mPassword);
				}
				break;
			case R.id.but_phone_yzm://掉接口获取忘记密码的验证码
				if (isPhoenNums) {
					String phonenumber = et_input_phonenumber.getText().toString();
					mController.sendAsyncMessage(IDiyMessage.ACTION_RETRIEVE_PASSWORD, phonenumber);
				} else
					Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				break;
			case R.id.goback:
				finish();
				break;
		}
	}

	/**
	 * Disables the code button and starts a thread that, with i at 60, posts 60 ticks one second
	 * apart (i from 60 down to 1), exits with i at 0 and posts the stop message. Setting i to 0
	 * from outside ends the loop at its next check.
	 */
	private void getCodePhoneYZM() {
		// 按钮和验证码的处理
		but_phone_yzm.setClickable(false);
		but_phone_yzm.setBackgroundResource(R.drawable.circle_corner_gray);
		but_phone_yzm.setText("还有(" + i + ")");
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (i > 0) {
					mController.sendAsyncMessage(IDiyMessage.ACTION_COUNT_DOWN, -9);
					// Re-checks i after posting so a reset to 0 skips the sleep.
					if (i <= 0) {
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					i--;
				}
				mController.sendAsyncMessage(IDiyMessage.ACTION_STOP_COUNT_DOWN, -8);
			}
		}).start();
	}

	/**
	 * Countdown seconds shared by the countdown thread, countDown, stopCountDown and onDestroy.
	 */
	int i = 60;
	TextWatcher phonenumber_watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			//判断电话号码输入框和密码输入框是否有内容,达到按钮变色
			if (PhoneUtils.judgePhoneNums(s.toString())) {
				isPhoenNums = true;
				if (et_input_verification_code.length() >= 4 && ( et_input_password.length() >= 6 && et_input_password.length() <= 18)) {// 把验证码加进来
					bt_isclick_able = true;
					but_next_step.setBackgroundResource(R.drawable.circle_corner_bule);
				} else {
					bt_isclick_able = false;
					but_next_step.setBackgroundResource(R.drawable.circle_small_bule);
				}
			} else {
				isPhoenNums = false;
				bt_isclick_able = false;
				but_next_step.setBackgroundResource(R.drawable.circle_small_bule);
			}

		}
	};


	TextWatcher code_watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			//判断电话号码输入框和密码输入框是否有内容,达到按钮变色
			if (s.length() >= 4) {// 把验证码加进来
				if (PhoneUtils.judgePhoneNums(et_input_phonenumber.getText().toString())
						&& ( et_input_password.length() >= 6 && et_input_password.length() <= 18)) {
					bt_isclick_able = true;
					but_next_step.setBackgroundResource(R.drawable.circle_corner_bule);
				} else {
					bt_isclick_able = false;
					but_next_step.setBackgroundResource(R.drawable.circle_small_bule);
				}
			} else {
				bt_isclick_able = false;
				but_next_step.setBackgroundResource(R.drawable.circle_small_bule);
			}

		}
	};

	TextWatcher password_watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			//判断电话号码输入框和密码输入框是否有内容,达到按钮变色
			if (s.length() >= 6 && s.length() <= 18) {
				if (PhoneUtils.judgePhoneNums(et_input_phonenumber.getText().toString())
						&& et_input_verification_code.length() >= 4 ) {// 把验证码加进来
					bt_isclick_able = true;
					but_next_step.setBackgroundResource(R.drawable.circle_corner_bule);
				} else {
					bt_isclick_able = false;
					but_next_step.setBackgroundResource(R.drawable.circle_small_bule);
				}
			} else {
				bt_isclick_able = false;
				but_next_step.setBackgroundResource(R.drawable.circle_small_bule);
			}

		}
	};

	@Override
	protected void onDestroy() {
		// The thread's while (i > 0) loop then stops after its current sleep.
		i = 0;	// 结束倒计时线程
		super.onDestroy();
	}

}
