/*
 * Registration screen with phone, password and verification-code fields, each watched so the
 * register button turns active only when all three look valid. The get-code button sends the phone
 * number to RegisterController. On a successful reply, a background thread counts the shared field
 * i down from 60, posting one message per second back to handlerUIMessage to relabel the button,
 * then a stop message restores it. Register sends phone, password and code together; on success it
 * returns phone and password to the caller and finishes. A login reply stores the credentials,
 * closes listed activities and opens MainActivity.
 */
package com.pellaren.zhengyin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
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
import com.pellaren.zhengyin.bean.GetVerificationCodeBean;
import com.pellaren.zhengyin.bean.LoginBean;
import com.pellaren.zhengyin.bean.RegisterBean;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.controller.RegisterController;
import com.pellaren.zhengyin.uitls.ActivityUtil;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.PhoneUtils;
import com.pellaren.zhengyin.uitls.SPUtils;

import java.util.List;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivityMy implements View.OnClickListener{
    private EditText et_input_phonenumber;                      //手机号码
    private Button but_phone_yzm;                               //获取验证码
    private EditText et_input_password;                         //设置密码
    private EditText et_input_verification_code;                //输入验证码
    private TextView but_register,tv_psw,tv_title;              //tv_psw (密码)
    /**
     * Shared title bar; goback and tv_title are looked up inside this layout, not in the whole
     * window.
     */
    private ViewGroup include_main_title;
    private ImageView goback;
    /**
     * Written only by the three text watchers; onClick ignores the register button while this is
     * false. The button background follows it: circle_corner_bule when ready, circle_small_bule
     * otherwise.
     */
    private boolean bt_isclick_able = false;

    @Override
    protected void handlerUIMessage(Message msg) {
        switch (msg.what){
            case IDiyMessage.ACTION_COUNT_DOWN:
                countDown((Integer) msg.obj);
                break;
            case IDiyMessage.ACTION_STOP_COUNT_DOWN:
                stopCountDown((Integer) msg.obj);
                break;
            case IDiyMessage.ACTION_GET_IDENTIFYING_CODE:       //获取验证码
                if(msg.obj != null){
                    if (msg.obj instanceof String) {
                        Toast.makeText(this,"网络异常,请检查网络...",Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof GetVerificationCodeBean) {
                        GetVerificationCodeBean resultBean = (GetVerificationCodeBean) msg.obj;
                        getCode(resultBean);
                    }
                }
                break;
            case IDiyMessage.ACTION_REGISTER:                    //注册
                if(msg.obj != null){
                    if (msg.obj instanceof String) {
                        Toast.makeText(this,"网络异常,请检查网络...",Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof RegisterBean) {
                        RegisterBean resultBean = (RegisterBean) msg.obj;
                        isRegisterSucceed(resultBean);
                    }
                }
                break;
            case IDiyMessage.ACTION_LOGIN:
                if(msg.obj != null){
                    if (msg.obj instanceof String) {
                        Toast.makeText(this,"网络异常,请检查网络...",Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof LoginBean) {
                        LoginBean loginBean = (LoginBean) msg.obj;
                        loginResult(loginBean);
                    }
                }
                break;
        }
    }

    /**
     * A failed login does nothing here. A successful one saves the user data, finishes every
     * activity in MyApplication.mActivityList, then opens MainActivity.
     */
    private void loginResult(LoginBean loginBean) {
        if(loginBean.isSuccess()){
            LogUtils.e("ming -->","登录成功");
            saveUserInfo2App(loginBean);
            //有值了 表示已经登录了
            //关闭之前打开的activity
            MyApplication application = (MyApplication) getApplication();
            List<Activity> mActivityList = application.mActivityList;
            if(mActivityList != null && mActivityList.size()>0){
                for (Activity mActivity : mActivityList){
                    mActivity.finish();
                }
            }
            ActivityUtil.start(this, MainActivity.class, true);
        }
    }

    /**
     * 保存用户信息到app中
     */
    private void saveUserInfo2App(LoginBean loginBean) {
        // Setting "first_login" to true marks that credentials are stored; MainActivity removes
        // this flag when the server answers with ERROR_CODE or ERROR_OFF_LINE.
        LoginBean.DataBean resultBean  = loginBean.getData();
        //表示长期环境已经有数据了
        SPUtils.putBoolean(this, "first_login", true);
        SPUtils.putString(this, "userphone", resultBean.getUserphone());
        SPUtils.putString(this, "Userid", resultBean.getUserid());
        SPUtils.putString(this, "Token", resultBean.getToken());

    }

    /**
     * The countdown starts only after the server confirms sending, so a failed request leaves the
     * button clickable. On success the toast shows the toString of the returned data.
     */
    private void getCode(GetVerificationCodeBean verificationCodeBean) {
        if(verificationCodeBean != null){
            if(verificationCodeBean.isSuccess()){
                getCodePhoneYZM();
                Toast.makeText(this,verificationCodeBean.getData().toString(),Toast.LENGTH_SHORT).show();
                LogUtils.e("ming ","验证码已发到您手机上");
            }else {
                if(!TextUtils.isEmpty(verificationCodeBean.getErrorMsg())){
                    Toast.makeText(this,verificationCodeBean.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    LogUtils.e("ming --->",verificationCodeBean.getErrorMsg());
                }
            }
        }
    }

    /**
     * On success, phone and password go back to the caller as extras "phone" and "password" with
     * result code 0. setResult does not start LoginActivity; the intent only carries the extras.
     * On failure the server message is shown if present.
     */
    private void isRegisterSucceed(RegisterBean resultBean){
        if(resultBean != null){
            if(resultBean.isSuccess()){
                Toast.makeText(this,"注册成功了",Toast.LENGTH_SHORT).show();
                LogUtils.e("ming ","注册成功了");
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("phone", et_input_phonenumber.getText().toString());
                intent.putExtra("password", et_input_password.getText().toString());
                setResult(0,intent);
                RegisterActivity.this.finish();
            }else {
                if(!TextUtils.isEmpty(resultBean.getErrorMsg())){
                    Toast.makeText(this,resultBean.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    LogUtils.e("ming ",resultBean.getErrorMsg());
                }
            }
        }

    }
    /**
     * Set only by the phone watcher, so it reflects the latest phone text; onClick uses it to
     * allow or refuse the code request.
     */
    private boolean  isPhoenNums = false;
    @Override
    protected void  onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initUI();
        initController();
        initData();
        initEvent();
    }

    @Override
    protected void initUI() {
        include_main_title = (ViewGroup)this.findViewById(R.id.include_main_title);
        goback = (ImageView)include_main_title.findViewById(R.id.goback);
        tv_title = (TextView)include_main_title.findViewById(R.id.tv_title);
        et_input_phonenumber = (EditText) this.findViewById(R.id.et_input_phonenumber);  //手机号码
        et_input_password = (EditText) this.findViewById(R.id.et_input_password);        //设置密码
        et_input_verification_code = (EditText) this.findViewById(R.id.et_input_verification_code);     //输入验证码
        but_phone_yzm = (Button) this.findViewById(R.id.but_phone_yzm);                 //获取验证码
        but_register = (TextView) this.findViewById(R.id.but_register);                 //注册
        tv_psw = (TextView) this.findViewById(R.id.tv_psw);                             //tv_psw 密码

        // Password input accepts only ASCII letters and digits; any other character, including a
        // space, is rejected by the key listener.
        String digists = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        et_input_password.setKeyListener(DigitsKeyListener.getInstance(digists));
    }

    private void initData() {
        tv_title.setText("注册");
        tv_psw.setText("密码    ");
    }

    @Override
    protected void initController() {
        mController = new RegisterController(this);
        mController.setIModelChangeListener(this);
    }

    private void initEvent() {
        goback.setOnClickListener(this); //返回
        but_phone_yzm.setOnClickListener(this);     //获取验证码
        but_register.setOnClickListener(this);      //注册
        et_input_phonenumber.addTextChangedListener(phonenumber_watcher);
        et_input_password.addTextChangedListener(password_watcher);
        et_input_verification_code.addTextChangedListener(code_watcher);
    }
    /**
     * Each watcher rechecks all three fields and sets both the flag and the background. This one
     * accepts any non-empty code, while code_watcher asks for at least 4 characters, so the result
     * depends on which field changed last. Example: a valid phone, password "abc123" and code "12"
     * enable the button when the phone is edited last.
     */
    TextWatcher phonenumber_watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(PhoneUtils.judgePhoneNums(s.toString())){
                isPhoenNums = true;
                if((et_input_password.length() >=6) && (et_input_password.length() <=18)){
                    if( et_input_verification_code.length()>0){
                        bt_isclick_able = true;
                        but_register.setBackgroundResource(R.drawable.circle_corner_bule);
                    }else {
                        bt_isclick_able = false;
                        but_register.setBackgroundResource(R.drawable.circle_small_bule);
                    }

                }else {
                    bt_isclick_able = false;
                    but_register.setBackgroundResource(R.drawable.circle_small_bule);
                }
            }else {
                isPhoenNums = false;
                bt_isclick_able = false;
                but_register.setBackgroundResource(R.drawable.circle_small_bule);
            }
        }
    };
    /**
     * Lengths count characters: 6 to 18 pass, so 18 enables and 19 disables, given a valid phone
     * and a non-empty code.
     */
    TextWatcher password_watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(s.length() >=6 && s.length() <=18){
                if(PhoneUtils.judgePhoneNums(et_input_phonenumber.getText().toString())){
                    if(et_input_verification_code.length()>0){
                        bt_isclick_able = true;
                        but_register.setBackgroundResource(R.drawable.circle_corner_bule);
                    }else {
                        bt_isclick_able = false;
                        but_register.setBackgroundResource(R.drawable.circle_small_bule);
                    }

                }else {
                    bt_isclick_able = false;
                    but_register.setBackgroundResource(R.drawable.circle_small_bule);
                }
            }else {
                bt_isclick_able = false;
                but_register.setBackgroundResource(R.drawable.circle_small_bule);
            }
        }
    };
    /**
     * A code shorter than 4 characters always disables the button, whatever the other fields hold.
     */
    TextWatcher code_watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(s.length()>=4){
                if(PhoneUtils.judgePhoneNums(et_input_phonenumber.getText().toString())){
                    if((et_input_password.length() >=6) && (et_input_password.length() <=18)){
                        bt_isclick_able = true;
                        but_register.setBackgroundResource(R.drawable.circle_corner_bule);
                    }else {
                        bt_isclick_able = false;
                        but_register.setBackgroundResource(R.drawable.circle_small_bule);
                    }

                }else {
                    bt_isclick_able = false;
                    but_register.setBackgroundResource(R.drawable.circle_small_bule);
                }


            }else {
                bt_isclick_able = false;
                but_register.setBackgroundResource(R.drawable.circle_small_bule);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The code request is gated by isPhoenNums from the phone watcher, not by the full button
        // state. A refused register click is silent, while an invalid phone gets a toast.
        switch (v.getId()){
            case R.id.but_phone_yzm://获取验证码
                if(isPhoenNums){
                    String phonenumber = et_input_phonenumber.getText().toString();
                    mController.sendAsyncMessage(IDiyMessage.ACTION_GET_IDENTIFYING_CODE, phonenumber);
                }else {
                    Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.but_register: //注册
                // The field values are read again at click time, so they match what the watchers
                // last validated.
                if(bt_isclick_able){
                String phonenumber = et_input_phonenumber.getText().toString();
                String password = et_input_password.getText().toString();
                String code = et_input_verification_code.getText().toString();
                    mController.sendAsyncMessage(IDiyMessage.ACTION_REGISTER, phonenumber, password, code);
                }
                break;
            case R.id.goback:
                RegisterActivity.this.finish();
                break;
        }
    }

    //计时器
    private void countDown(int value) {

        if(value == -9){
            but_phone_yzm.setText(""+i+"s");
        }
    }
    //计时器结束
    private void stopCountDown(int value) {

        // Only the tag -8 restores the button. i is reset to 60 only when it has reached 0, so the
        // next request counts a full minute again.
        if(value == -8){
            but_phone_yzm.setBackgroundResource(R.drawable.circle_corner_bule);
            but_phone_yzm.setText("获取验证码");
            but_phone_yzm.setClickable(true);
            if(i == 0){
                i = 60;

            }
        }
    }

    //验证码倒计时剩余秒数
    int i = 60;
    /**
     * Disables and greys the button, then starts a thread that, while i > 0, posts a countdown
     * message, sleeps one second and decrements i. Afterwards it posts the stop message. Example:
     * starting at 60, it posts 60 updates showing 60s down to 1s over about 60 seconds, then
     * restores the button.
     */
    private void getCodePhoneYZM() {
        but_phone_yzm.setClickable(false);
        but_phone_yzm.setBackgroundResource(R.drawable.circle_corner_gray);
        but_phone_yzm.setText("还有("+i+")");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop reads i again on each pass, so setting i to 0 from another place ends
                // it after the current sleep, and the stop message is still sent.
                while (i > 0){
                    mController.sendAsyncMessage(IDiyMessage.ACTION_COUNT_DOWN, -9);
                    if (i <= 0){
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

    @Override
    protected void onDestroy() {
        // After the thread's current sleep, the loop sees 0 and exits, then still posts the stop
        // message.
        i = 0;  //结束倒计时线程
        super.onDestroy();
    }

}
