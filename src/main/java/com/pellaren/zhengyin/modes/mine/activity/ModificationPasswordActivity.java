/*
 * Changes the signed-in user's password through a controller and reacts to the server's reply. Two
 * fields, read as the old and new password, accept only ASCII letters and digits, up to 18
 * characters each. Their text watchers restyle the confirm button once both fields hold 6 to 18
 * characters. On confirm, the stored token and user id are sent with both passwords as an async
 * controller message, and the new password is kept in mNewPassword. The reply arrives in
 * handlerUIMessage: a String means a network failure, and a ModifyPasswordBean goes to
 * modifyPwdResult, which either opens the login screen with the new password or reports the error.
 */
package com.pellaren.zhengyin.modes.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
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

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.modes.mine.bean.ModifyPasswordBean;
import com.pellaren.zhengyin.modes.mine.controller.ModificationPwdController;
import com.pellaren.zhengyin.uitls.ActivityUtil;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;

public class ModificationPasswordActivity extends BaseActivityMy implements View.OnClickListener {
    private ViewGroup include_main_title;
    private ImageView goback;
    private TextView tv_title;
    private EditText et_input_password_new,et_input_password;
    private Button but_affirm;
    /**
     * Tracks whether both fields currently hold 6 to 18 characters; it is updated together with
     * the confirm button's background.
     */
    private boolean bt_isclick_able = false;
    /**
     * Set in onClick just before the request is sent and read by modifyPwdResult on success; it
     * stays null until a request has been sent.
     */
    private String mNewPassword;

    @Override
    protected void handlerUIMessage(Message msg) {
        switch (msg.what) {//根据消息类型分发处理
            case IDiyMessage.ACTION_MODIFICATION_PASSWORD:
                // A null obj is ignored. A String payload is treated as a network failure, and its
                // text is not shown; payloads of any other type are dropped.
                if (null != msg.obj) {
                    if(msg.obj instanceof String){
                        Toast.makeText(UIUtils.getContext(),"网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    }else if (msg.obj instanceof ModifyPasswordBean) {
                        modifyPwdResult((ModifyPasswordBean) msg.obj);
                    }
                }
                break;
            default:
                break;
        }
    }

    /*修改密码*/
    private void modifyPwdResult(ModifyPasswordBean bean) {
        if (bean != null) {
            if (bean.isSuccess()) {
                String data = bean.getData();
                // On success the screen only moves on when the server returns non-empty data,
                // which is shown as a toast; a success with empty data leaves the user on this
                // screen.
                if (!TextUtils.isEmpty(data)) {
                    Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
                    //回到登录界面,保存新修改的密码到登录界面
                    Intent intent = new Intent(this, LoginActivity.class);
                    // The new password is the one the request sent, not the field's text now.
                    intent.putExtra("newpassword", mNewPassword);
                    startActivity(intent);
                    finish();

                }
            } else {
                if (!TextUtils.isEmpty(bean.getErrorMsg())) {
                    Toast.makeText(UIUtils.getContext(), bean.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                // When the error code equals Constants.ERROR_CODE, the stored "first_login" entry
                // is deleted and the login screen is opened, after any error message has been
                // shown.
                if (bean.getErrorCode() == Constants.ERROR_CODE) {
                    SPUtils.deleData(this, "first_login");
                    //跳转到登录页面
                    ActivityUtil.start(this, LoginActivity.class, true);
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifcation_password);
        initUI();
        // initController registers this activity with the controller as its model-change listener
        // before any click can send a request.
        initController();
        initData();
        initEvent();
    }

    @Override
    protected void initUI() {
        include_main_title = (ViewGroup) findViewById(R.id.include_main_title);
        goback = (ImageView) include_main_title.findViewById(R.id.goback);
        tv_title = (TextView) include_main_title.findViewById(R.id.tv_title);
        et_input_password_new = (EditText) findViewById(R.id.et_input_password_new);
        et_input_password = (EditText) findViewById(R.id.et_input_password);
        // DigitsKeyListener limits typed characters to these 62 ASCII letters and digits, and the
        // LengthFilter below caps each field at 18 characters.
        String digists = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        et_input_password_new.setKeyListener(DigitsKeyListener.getInstance(digists));// 设置可输入的字符
        et_input_password.setKeyListener(DigitsKeyListener.getInstance(digists));// 设置可输入的字符
        but_affirm = (Button) findViewById(R.id.but_affirm);
        //设置最大输入18
        et_input_password_new.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18) });
        et_input_password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18) });
    }

    @Override
    protected void initController() {
        mController = new ModificationPwdController(this);
        mController.setIModelChangeListener(this);
    }

    private void initData() {
        tv_title.setText("修改密码");
    }

    private void initEvent() {
        goback.setOnClickListener(this);
        but_affirm.setOnClickListener(this);
        et_input_password_new.addTextChangedListener(password_watcher_new);
        et_input_password.addTextChangedListener(password_watcher);
    }

    /*输入密码监听器*/
    TextWatcher password_watcher_new = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Each watcher checks both fields, so editing either one can change the result. The
            // button gets the enabled background only when both fields hold 6 to 18 characters;
            // for example, lengths 8 and 5 leave it on the disabled background.
            if (s.length() >= 6 && s.length() <= 18) {
                if (et_input_password.length() >= 6 && et_input_password.length() <= 18) {
                    bt_isclick_able = true;
                    but_affirm.setBackgroundResource(R.mipmap.rectangle);
                } else {
                    bt_isclick_able = false;
                    but_affirm.setBackgroundResource(R.mipmap.button_last);
                }
            } else {
                bt_isclick_able = false;
                but_affirm.setBackgroundResource(R.mipmap.button_last);
            }
        }
    };
    /*输入密码监听器*/
    TextWatcher password_watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same rule as the other watcher, with the roles of the two fields swapped.
            if (s.length() >= 6 && s.length() <= 18) {
                if (et_input_password_new.length() >= 6 && et_input_password_new.length() <= 18) {
                    bt_isclick_able = true;
                    but_affirm.setBackgroundResource(R.mipmap.rectangle);
                } else {
                    bt_isclick_able = false;
                    but_affirm.setBackgroundResource(R.mipmap.button_last);
                }
            } else {
                bt_isclick_able = false;
                but_affirm.setBackgroundResource(R.mipmap.button_last);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_affirm:
                String oldpassword = et_input_password.getText().toString();
                String newpassword =  et_input_password_new.getText().toString();

                //检查密码格式
                if (!TextUtils.isEmpty(oldpassword) && !TextUtils.isEmpty(newpassword)) {
                    if (oldpassword.length() >= 6 && newpassword.length() >= 6) {
                        //取出保存的token
                        String Token = SPUtils.getToken(this);
                        String userid = SPUtils.getUserId(this);
                        // A missing token or user id is treated as a broken session: the
                        // "first_login" entry is cleared and the login screen is opened, and no
                        // request is sent.
                        if(!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(Token)){
                            //向服务器请求数据
                            mNewPassword = newpassword;
                            // The arguments go in the order token, user id, old password, new
                            // password.
                            mController.sendAsyncMessage(IDiyMessage.ACTION_MODIFICATION_PASSWORD, Token, userid, oldpassword, newpassword);
                        }else{//发现异常,登出

                            SPUtils.deleData(this, "first_login");
                            //跳转到登录页面
                            ActivityUtil.start(this, LoginActivity.class, true);
                        }
                    }else{
                        Toast.makeText(UIUtils.getContext(),"密码格式不正确",Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(UIUtils.getContext(),"密码格式不正确",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.goback:
                finish();
                break;
        }
    }

}
