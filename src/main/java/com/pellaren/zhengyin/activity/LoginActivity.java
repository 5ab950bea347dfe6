/*
 * Drives the login screen. It fills the phone and password fields and enables the login button
 * only while the phone passes PhoneUtils.judgePhoneNums and the password has 6 to 18 characters. A
 * tap sends ACTION_LOGIN with both values through LoginController. The reply comes back through
 * handlerUIMessage, where a String means a request error and a LoginBean goes to loginResult. A
 * successful login replaces the stored user data in SPUtils and routes by role and evaluation
 * level, while failures are counted under "LoginCount". A login is also sent without a tap when
 * the launching Intent or a returned result carries credentials, or when the Intent carries a
 * Token extra.
 */
package com.pellaren.zhengyin.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaren.zhengyin.MyApplication;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.bean.LoginBean;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.controller.LoginController;
import com.pellaren.zhengyin.pretest.activity.PretestActivity0;
import com.pellaren.zhengyin.uitls.ActivityUtil;
import com.pellaren.zhengyin.uitls.DateUtils;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.PhoneUtils;
import com.pellaren.zhengyin.uitls.SPUtils;

public class LoginActivity extends BaseActivityMy implements View.OnClickListener {

    private EditText et_input_phonenumber;  //手机号码编辑 框
    private EditText et_input_password;     //密码编辑 框
    private Button but_login;               //登录按钮
    private Button but_register;                //注册按钮
    private TextView tv_forget_password;        //忘记密码
    /**
     * Reused by onClick for the register and forgot-password screens; loginResult and initData
     * declare their own local Intent instead.
     */
    private Intent mIntent;
    /**
     * Set only by the two text watchers. onClick sends a login only while it is true, so a tap on
     * the disabled-looking button does nothing.
     */
    private boolean bt_isclick_able = false;    //判断 登录按钮 是能点击的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //添加Activity到acitvityList
        MyApplication mApplicaiton = (MyApplication) getApplication();
        mApplicaiton.mActivityList.add(this);
        // initController must run before initData, which sends the automatic login through
        // mController. initUI must run before initJudge and initData, which write into the edit
        // fields.
        initController();
        initUI();
        initJudge();
        initData();
        inEvent();
    }

    private void initJudge() {
        // saveUserInfo2App writes first_login as true after a successful login and deleUserInfo
        // removes it. So true here means a stored session, and the screen jumps straight to
        // MainActivity; otherwise the last saved phone, if any, is prefilled.
        boolean isFirstLogin = SPUtils.getBoolean(LoginActivity.this, "first_login", false);
        if (isFirstLogin) {
            ActivityUtil.start(LoginActivity.this, MainActivity.class, true);
        } else {
            String phone = SPUtils.getString(LoginActivity.this, "userphone");
            if (!TextUtils.isEmpty(phone)) {
                et_input_phonenumber.setText(phone);
            }
        }

    }

    /**
     * Clears every user key this screen writes on login, so no role, evaluation level or password
     * from an earlier account survives. It must run before saveUserInfo2App, or it would wipe the
     * new values.
     */
    private void deleUserInfo() {
        SPUtils.deleData(LoginActivity.this, "first_login");
        SPUtils.deleData(LoginActivity.this, "userphone");
        SPUtils.deleData(LoginActivity.this, "Token");
        SPUtils.deleData(LoginActivity.this, "Userid");
        SPUtils.deleData(LoginActivity.this, "character");  //角色
        SPUtils.deleData(LoginActivity.this, "evaluatelevel");  //选择的评语
        SPUtils.deleData(LoginActivity.this, "passWord");  //密码
    }

    @Override
    protected void handlerUIMessage(Message msg) {
        switch (msg.what) {
            case IDiyMessage.ACTION_LOGIN:
                // A String payload is treated as a failed request and is only logged and toasted.
                // A LoginBean carries the server answer, whether success or failure. A null
                // payload or any other type is ignored.
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(LoginActivity.this, "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                        LogUtils.e("xiao -->", (String) msg.obj);
                    } else if (msg.obj instanceof LoginBean) {
                        loginResult((LoginBean) msg.obj);
                    }
                }
                break;
        }
    }


    /**
     * Failed-login counter for this instance only. It starts at 0 whenever the activity is
     * created, and each failure overwrites LoginCount with it rather than adding to the stored
     * value.
     */
    int count = 0;

    private void loginResult(LoginBean result) {
        if (result.isSuccess()) {
            LogUtils.e("xiao -->", "登录成功");
            //删除上一次用户信息
            deleUserInfo();
            //1.保存用户信息到SP中
            saveUserInfo2App(result);

            // A success clears the stored failure count, so the next failure starts from this
            // instance's counter again.
            SPUtils.deleData(LoginActivity.this, "LoginCount");

            LoginBean.DataBean resultBean = result.getData();
            int aCharacter = resultBean.getCharacter();
            String evaluatelevel = resultBean.getEvaluatelevel();
            // Routing: a character above 0 with an evaluatelevel that is neither empty nor "0"
            // opens MainActivity. Any other character above 0 opens PretestActivity0, and a
            // character of 0 or below opens SelectRoleActivity. For example, character 2 with
            // evaluatelevel "0" goes to the pretest. character is saved to SP only in the two role
            // branches.
            if (aCharacter > 0) {   //有角色
                if (!TextUtils.isEmpty(evaluatelevel)) {
                    if (!"0".equals(evaluatelevel)) {   //有评语
                        //保存用户角色到SP中
                        SPUtils.putString(LoginActivity.this, "character", resultBean.getCharacter() + "");
                        ActivityUtil.start(LoginActivity.this, MainActivity.class, true);
                    } else {    //没评语
                        //保存用户角色到SP中
                        SPUtils.putString(LoginActivity.this, "character", resultBean.getCharacter() + "");
                        //去预判断页面
                        ActivityUtil.start(LoginActivity.this, PretestActivity0.class, true);
                    }
                } else {    //没评语
                    //保存用户角色到SP中
                    SPUtils.putString(LoginActivity.this, "character", resultBean.getCharacter() + "");
                    //去预判断页面
                    ActivityUtil.start(LoginActivity.this, PretestActivity0.class, true);
                }

            } else {    //没有角色
                //去选择角色页面
                Intent mIntent = new Intent(LoginActivity.this, SelectRoleActivity.class);
                // The id comes from the reply, not from SP, and is passed together with
                // evaluatelevel as extras; this branch stores no character.
                String userid = resultBean.getUserid();

                mIntent.putExtra("userid", userid);

                mIntent.putExtra("evaluatelevel", evaluatelevel);

                startActivity(mIntent);
                finish();
            }

        }
        else {  //登录失败

            LogUtils.e("xiao -->", "登录失败");
            //1.提示错误信息

            if (!TextUtils.isEmpty(result.getErrorMsg())) {
                Toast.makeText(LoginActivity.this, result.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
            //2.如果登陆失败次数达到10，记录当前的时间戳，写到sp中
            SPUtils.putInt(LoginActivity.this, "LoginCount", ++count); //记录登陆错误的次数
            // Checked with ==, so the timestamp is written only on this instance's tenth failure.
            // The eleventh and later failures keep raising LoginCount but leave LoginTiem as it
            // was.
            if (count == 10) {
                String currentDate = DateUtils.getCurrentDate();

                // The value parsed back from the current date string is divided by 1000 before it
                // is stored under LoginTiem.
                long stringToDate = DateUtils.getStringToDate(currentDate) / 1000;

                SPUtils.putlong(LoginActivity.this, "LoginTiem", stringToDate);
            }

        }
    }

    /**
     * 保存用户信息到SP中
     */
    private void saveUserInfo2App(LoginBean result) {
        // Expects getData() to be non-null; it is called only from the success branch of
        // loginResult.
        LoginBean.DataBean resultBean = result.getData();
        //表示第一次登录成功了
        SPUtils.putBoolean(LoginActivity.this, "first_login", true);
        //存用户名
        SPUtils.putString(LoginActivity.this, "userphone", resultBean.getUserphone());
        //存用户ID
        SPUtils.putString(LoginActivity.this, "Userid", resultBean.getUserid());
        //存Token
        SPUtils.putString(LoginActivity.this, "Token", resultBean.getToken());

        //保存密码到SP
        String passWord = et_input_password.getText().toString();
        // The password comes from the input field, not from the reply. That is why every automatic
        // login in initData and onActivityResult puts its password into et_input_password before
        // sending.
        SPUtils.putString(LoginActivity.this, "passWord", passWord);
    }

    @Override
    protected void initUI() {
        //添加Activity到acitvityList
        MyApplication mApplicaiton = (MyApplication) getApplication();
        mApplicaiton.mActivityList.add(this);

        et_input_phonenumber = (EditText) findViewById(R.id.et_input_phonenumber);
        et_input_password = (EditText) findViewById(R.id.et_input_password);
        but_login = (Button) findViewById(R.id.but_login);
        but_register = (Button) findViewById(R.id.but_register);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);

        //密码编辑框只允许输入字母和数字
        String digists = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        // Limits typed characters to the 62 ASCII digits and letters listed.
        et_input_password.setKeyListener(DigitsKeyListener.getInstance(digists));
    }

    @Override
    protected void initController() {
        // Registers this activity as the controller's listener so the controller can report back
        // to it.
        mController = new LoginController(LoginActivity.this);
        mController.setIModelChangeListener(LoginActivity.this);
    }

    private void initData() {
        Intent mIntent =  getIntent();

        //用户刚注册还未登陆
        String phone = mIntent.getStringExtra("phone");
        String password = mIntent.getStringExtra("password");


        // Three sources of automatic login are tried in order, and at most one is sent. First come
        // phone and password extras from registration, then a newpassword extra paired with the
        // phone from SPUtils.getPhone. Last, a Token extra replays the phone and password saved by
        // saveUserInfo2App. Each needs both values non-empty, or nothing is sent.
        if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            // The fields are filled so that saveUserInfo2App can read this password back from
            // et_input_password on success.
            et_input_phonenumber.setText(phone);
            et_input_password.setText(password);
            mController.sendAsyncMessage(IDiyMessage.ACTION_LOGIN, phone, password);
        } else {
            //用户修改完密码,但未登陆
                String newpassword = mIntent.getStringExtra("newpassword");
                String ph = SPUtils.getPhone(LoginActivity.this);
                if(!TextUtils.isEmpty(newpassword) && !TextUtils.isEmpty(ph)) {
                    et_input_password.setText(newpassword);   //saveUserInfo2App存的是输入框里的密码
                    mController.sendAsyncMessage(IDiyMessage.ACTION_LOGIN, ph, newpassword);
                } else {

                    //是否是Token失效
                    String TokenLose = mIntent.getStringExtra("Token");

                    // Only whether the Token extra is non-empty matters; its value is not used.
                    if(!TextUtils.isEmpty(TokenLose)) {
                        String userPhone = SPUtils.getString(LoginActivity.this, "userphone");
                        String passWord = SPUtils.getString(LoginActivity.this, "passWord");

                        if (!TextUtils.isEmpty(userPhone) && !TextUtils.isEmpty(passWord)) {
                            et_input_password.setText(passWord);   //saveUserInfo2App存的是输入框里的密码

                            mController.sendAsyncMessage(IDiyMessage.ACTION_LOGIN, userPhone, passWord);
                        }
                    }
                }
        }
    }

    private void inEvent() {
        but_login.setOnClickListener(this);
        but_register.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
        et_input_phonenumber.addTextChangedListener(phonenumber_watcher);
        et_input_password.addTextChangedListener(password_watcher);
        // On each global layout pass, a gap of 200 px or less between the root view's height and
        // the visible frame's bottom counts as a hidden keyboard, and the phone is then checked.
        // For example, a 1920 px root with r.bottom 1920 gives 0 and runs the check, while
        // r.bottom 1100 gives 820 and skips it.
        et_input_phonenumber.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        et_input_phonenumber.getWindowVisibleDisplayFrame(r);
                        int screenHeight = et_input_phonenumber.getRootView()
                                .getHeight();
                        // r.bottom is the position above soft input method
                        int keypadHeight = screenHeight - r.bottom;
                        if (keypadHeight <= 200) {
                            if (et_input_phonenumber.getText().toString().length() > 0) {
                                boolean b = PhoneUtils.judgePhoneNums(et_input_phonenumber.getText().toString());
                                if (!b) {
                                    Toast.makeText(LoginActivity.this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
        // Same keyboard test as above. When the keyboard is hidden, a password of 1 to 5
        // characters shows a format toast, while an empty field shows nothing.
        et_input_password.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        et_input_password.getWindowVisibleDisplayFrame(r);
                        int screenHeight = et_input_password.getRootView()
                                .getHeight();
                        // r.bottom is the position above soft input method
                        int keypadHeight = screenHeight - r.bottom;
                        if (keypadHeight <= 200) {
                            if (et_input_password.getText().toString().length() < 6
                                    && et_input_password.getText().toString().length() > 0) {
                                Toast.makeText(LoginActivity.this, "密码格式不正确", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    //手机号码框对输入框监听
    TextWatcher phonenumber_watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //判断手机号码合法性
            boolean b = PhoneUtils.judgePhoneNums(s.toString());
            // Both watchers apply the same rule and each reads the other field, so editing either
            // one re-evaluates the button. The phone must pass judgePhoneNums and the password
            // length must be 6 to 18 inclusive. For example, 5 or 19 characters disable it, while
            // 6 or 18 enable it.
            if(!b) {
                bt_isclick_able = false;
                but_login.setBackgroundResource(R.mipmap.button_login_disabled);
                but_login.setTextColor(but_login.getContext().
                        getResources().getColor(R.color.bg_gray));
                return;
            }
            if(et_input_password.length()<6 || et_input_password.length()>18)  {
                //不可点击
                bt_isclick_able = false;
                but_login.setBackgroundResource(R.mipmap.button_login_disabled);
                but_login.setTextColor(but_login.getContext().
                        getResources().getColor(R.color.bg_gray));
                return;
            }

            bt_isclick_able = true;
            but_login.setBackgroundResource(R.mipmap.button_login);
            but_login.setTextColor(but_login.getContext().
                    getResources().getColor(R.color.white));

        }
    };

    //密码框对输入框监听
    TextWatcher password_watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same rule as phonenumber_watcher, checked in the other order: length first, then the
            // phone.
            if(s.length()<6 || s.length() >18) {  //6<=密码<=18
                //不可点击
                bt_isclick_able = false;
                but_login.setBackgroundResource(R.mipmap.button_login_disabled);
                but_login.setTextColor(but_login.getContext().
                        getResources().getColor(R.color.bg_gray));
                return;
            }
            boolean b = PhoneUtils.judgePhoneNums(et_input_phonenumber.getText().toString());
            if(!b) {

                bt_isclick_able = false;
                but_login.setBackgroundResource(R.mipmap.button_login_disabled);
                but_login.setTextColor(but_login.getContext().
                        getResources().getColor(R.color.bg_gray));
                return;
            }

            bt_isclick_able = true;
            but_login.setBackgroundResource(R.mipmap.button_login);
            but_login.setTextColor(but_login.getContext().
                    getResources().getColor(R.color.white));

        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_login:
                //点击登录按钮
                if (bt_isclick_able) {
                    String phonenumber = et_input_phonenumber.getText().toString();
                    String password = et_input_password.getText().toString();
                    mController.sendAsyncMessage(IDiyMessage.ACTION_LOGIN,
                            phonenumber, password);
                }
                break;
            case R.id.but_register:
                 mIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                 // Both screens use request code 0. onActivityResult does not tell them apart and
                 // only looks for phone and password extras.
                 startActivityForResult(mIntent,0);

                break;
            case R.id.tv_forget_password:
                mIntent = new Intent(LoginActivity.this, ForgetPasswordOneAcitvity.class);
                startActivityForResult(mIntent,0);
                break;
        }
    }

    /**获取数据回调**/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked: any returned Intent with non-empty phone and password refills
        // the fields and logs in at once.
        if(data!=null){
            String phone = data.getStringExtra("phone");
            String password = data.getStringExtra("password");
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
                et_input_phonenumber.setText(phone);
                et_input_password.setText(password);
                mController.sendAsyncMessage(IDiyMessage.ACTION_LOGIN, phone, password);
            }
        }
    }

    @Override
    protected void onDestroy() {
        //从acitvityList移除Activity
        MyApplication mApplicaiton = (MyApplication) getApplication();
        mApplicaiton.mActivityList.remove(this);
        super.onDestroy();
    }

    /**
     * 去选择角色页面
     */
    public void selectEvaluatelevel() {
        // Unlike the no-role branch of loginResult, this takes the user id from SPUtils.getUserId
        // and sends no evaluatelevel extra. finish closes the login screen so back does not return
        // to it.
        Intent mIntent = new Intent(LoginActivity.this, SelectRoleActivity.class);
        String userId = SPUtils.getUserId(LoginActivity.this);
        mIntent.putExtra("userid", userId);

        startActivity(mIntent);
        finish();
    }

}
