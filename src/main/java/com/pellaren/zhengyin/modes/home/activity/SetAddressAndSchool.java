/*
 * Collects a user's district, school, grade and real name, and sends each change through a
 * MyAccountController before letting the user into the main screen. Edits start from row clicks.
 * The district popup calls onAreaSelected, the school and grade pickers return through
 * onActivityResult, and the name dialog calls saveMyCardInfousername; each of these sends an async
 * request tagged with an IDiyMessage action. Replies arrive in handlerUIMessage under the same
 * action and are routed to a result method that updates the rows. mAreaId, mSchoolId, mSchoolName
 * and mGrade carry state between a request and its reply. Submit re-fetches the profile, and
 * getUserInfoResult opens MainActivity only once all four fields are filled; missing credentials
 * or the server's relogin error code send the user to LoginActivity instead.
 */
package com.pellaren.zhengyin.modes.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.activity.MainActivity;
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.modes.home.bean.ProvincesCityAreaBean;
import com.pellaren.zhengyin.modes.home.listener.IAreaSeleteListener;
import com.pellaren.zhengyin.modes.mine.activity.GradeActivity;
import com.pellaren.zhengyin.modes.mine.activity.SchoolSelectActivity;
import com.pellaren.zhengyin.modes.mine.bean.GetUserInfoBean;
import com.pellaren.zhengyin.modes.mine.bean.ModifyUserInfoBean;
import com.pellaren.zhengyin.modes.mine.controller.MyAccountController;
import com.pellaren.zhengyin.myview.pop.AreaAddressPop;
import com.pellaren.zhengyin.myview.pop.IcloseActivity;
import com.pellaren.zhengyin.uitls.ActivityUtil;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;

/**
 * Implements IAreaSeleteListener and IcloseActivity so the AreaAddressPop built in addressSelect
 * can report a chosen district or ask this screen to leave for login.
 */
public class SetAddressAndSchool extends BaseActivityMy implements View.OnClickListener,IAreaSeleteListener,IcloseActivity {
    private ViewGroup id_include_phonenumber;
    private TextView tv_small_title_phonenumber;
    private TextView tv_content_phonenumber;
    private ImageView iv_in_phonenumber;
    private ViewGroup id_include_recompose_password;
    private TextView tv_small_title_recompose_password;
    private TextView tv_content_recompose_password;
    private ViewGroup id_include_address;
    private TextView tv_small_title_address;
    private TextView tv_content_address;
    private ViewGroup id_include_school;
    private TextView tv_small_title_school;
    private TextView tv_content_school;
    private ViewGroup id_include_grade;
    private TextView tv_small_title_grade;
    private TextView tv_content_grade;
    private Button but_submit;
    /**
     * Created lazily on the first address-row click and reused afterwards; closeActivity relies on
     * it existing, which holds because this activity becomes its close listener only after it is
     * created.
     */
    private AreaAddressPop mAreaAddressPop;
    private LinearLayout ll_parent;
    /**
     * Reused for both the grade and school pickers, which are both started with request code 0.
     */
    private Intent mIntent;
    /**
     * Name of the school just picked, kept so modifySchoolResult can display it, since that reply
     * is only checked for a non-null school name.
     */
    private String mSchoolName;
    /**
     * School id from the picker or from a profile reply; 0 means no school was returned by the
     * picker.
     */
    private int mSchoolId;
    /**
     * District id as a string, taken from the server's userdistrict or from the popup; empty or
     * "0" counts as no district and blocks the school picker.
     */
    private String mAreaId;
    /**
     * Province, city and optional area names joined without separators; the request itself sends
     * the space-separated form.
     */
    private String mUseraddress;
    /**
     * Label of the grade just requested, shown by modifyGradeResult once the server confirms.
     */
    private String mGrade;
    private ViewGroup id_myinfo;
    private ImageView goback;
    private TextView tv_title;
    private ViewGroup id_include_name;
    private TextView tv_small_title_name;
    private TextView tv_content_name;
    /**
     * The name dialog and the window objects used to widen it are reassigned on every name-row
     * click.
     */
    private Dialog dialog;
    private WindowManager windowManager;
    private Display display;
    private WindowManager.LayoutParams lp;
    /**
     * Value of the livePay intent extra; only whether it is null matters, deciding if the live
     * flag is saved before opening MainActivity.
     */
    private String mZhiboPay;


    /**
     * Receives replies for the requests this class sends with sendAsyncMessage, keyed by the same
     * IDiyMessage action. In every case a String payload is shown as a network error, a bean is
     * passed to the matching result method, and a null payload is dropped without feedback.
     */
    @Override
    protected void handlerUIMessage(Message msg) {
        switch (msg.what){
            case IDiyMessage.ACTION_GETUSERINFO://个人信息
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    }else if (msg.obj instanceof GetUserInfoBean){
                        getUserInfoResult((GetUserInfoBean)msg.obj);
                    }
                }
                break;
            case IDiyMessage.ACTION_MODIFY_NAME://设置姓名
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    }else if (msg.obj instanceof ModifyUserInfoBean){
                        modifyNameResult((ModifyUserInfoBean)msg.obj);
                    }
                }
                break;
            case IDiyMessage.USERADDRESS://设置地址
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    }else if (msg.obj instanceof ModifyUserInfoBean){
                        modifyAddressResult((ModifyUserInfoBean)msg.obj);
                    }
                }
                break;
            case IDiyMessage.ACTION_MODIFICATION_SCHOOL://修改学校
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    }else if (msg.obj instanceof ModifyUserInfoBean){
                        modifySchoolResult((ModifyUserInfoBean)msg.obj);
                    }
                }
                break;
            case IDiyMessage.ACTION_MODIFICATION_GRADE:
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    }else if (msg.obj instanceof ModifyUserInfoBean){
                        modifyGradeResult((ModifyUserInfoBean)msg.obj);
                    }
                }
                break;
        }
    }

    /**
     * On success, shows mGrade, the label stored in onActivityResult before the request was sent,
     * but only if the reply carries a non-null grade name; the reply's own grade name is never
     * displayed. On failure, shows the error message if there is one, and the relogin error code
     * clears first_login and opens LoginActivity.
     */
    private void modifyGradeResult(ModifyUserInfoBean obj) {
        if (obj != null){
            if (obj.isSuccess()){//请求成功服务器返回数据
                //对数据进行处理
                ModifyUserInfoBean.DataBean data = obj.getData();
                if (data != null){
                    if (data.getUsergradename() != null){
                        tv_content_grade.setText(mGrade);
                    }
                }
            }else{//请求成功服务器数据
                if (!TextUtils.isEmpty(obj.getErrorMsg())){
                    Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                if (obj.getErrorCode() == Constants.ERROR_CODE){//重新登录
                    //1.清空sp
                    SPUtils.deleData(this,"first_login");
                    //2.回到登录界面
                    ActivityUtil.start(this, LoginActivity.class, true);

                }
            }
        }
    }

    /**
     * Same pattern as modifyGradeResult: a successful reply with a non-null school name shows
     * mSchoolName from onActivityResult, and failures toast and may force a new login.
     */
    private void modifySchoolResult(ModifyUserInfoBean obj) {
        if (obj != null){
            if (obj.isSuccess()){//请求成功服务器返回数据
                //对数据进行处理
                ModifyUserInfoBean.DataBean data = obj.getData();
                if (data != null){
                    if (data.getUserschoolname() != null){
                        // mSchoolName was assigned in onActivityResult just before this request
                        // was sent, so it matches the school the server confirmed.
                        tv_content_school.setText(mSchoolName);
                    }
                }
            }else{//请求成功服务器数据
                if (!TextUtils.isEmpty(obj.getErrorMsg())){
                    Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                if (obj.getErrorCode() == Constants.ERROR_CODE){//重新登录
                    //1.清空sp
                    SPUtils.deleData(this,"first_login");
                    //2.回到登录界面
                    ActivityUtil.start(this, LoginActivity.class, true);
                }
            }
        }
    }

    /**
     * Unlike the other result methods, this one refreshes every row from the reply and reloads
     * mAreaId and mSchoolId, so a later school pick is filtered by the new district. obj is used
     * without a null check; handlerUIMessage only calls this after an instanceof test, which rules
     * out null.
     */
    private void modifyAddressResult(ModifyUserInfoBean obj) {

        if (obj.isSuccess()){//请求成功服务器返回数据
            //对数据进行处理
            ModifyUserInfoBean.DataBean data = obj.getData();
            if (data != null){
                if (data.getUseraddress() != null){
                    // Shown only when the reply has a useraddress, but the text placed in the row
                    // is the district path.
                    tv_content_address.setText(data.getUserdistrictpath());
                }
                // The reply carries the whole profile, so name, school, grade and phone rows are
                // refreshed as well, even though the phone row is hidden.
                tv_content_name.setText(data.getUsertruename());
                tv_content_school.setText(data.getUserschoolname());
                tv_content_grade.setText(data.getUsergradename());
                tv_content_phonenumber.setText(data.getUserphone());
                // String concatenation turns userdistrict into the text form that the school-row
                // check compares against "0"; a district of 0 therefore still blocks the school
                // picker.
                mAreaId = data.getUserdistrict()+"";
                mSchoolId = data.getUserschoolid();
            }
        }else{//请求成功服务器数据
            if (!TextUtils.isEmpty(obj.getErrorMsg())){
                Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
            if (obj.getErrorCode() == Constants.ERROR_CODE){//重新登录
                //1.清空sp
                SPUtils.deleData(this,"first_login");
                //2.回到登录界面
                ActivityUtil.start(this, LoginActivity.class, true);
            }
        }
    }

    /**
     * The name row is already updated by the dialog before the request, so success needs no view
     * change; only failures are handled here.
     */
    private void modifyNameResult(ModifyUserInfoBean obj) {
        if (obj != null){
            if (obj.isSuccess()){//请求成功服务器返回数据
                //对数据进行处理
                ModifyUserInfoBean.DataBean data = obj.getData();

            }else{//请求成功服务器数据
                if (!TextUtils.isEmpty(obj.getErrorMsg())){
                    Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                if (obj.getErrorCode() == Constants.ERROR_CODE){//重新登录
                    //1.清空sp
                    SPUtils.deleData(this,"first_login");
                    //2.回到登录界面
                    ActivityUtil.start(this, LoginActivity.class, true);
                }
            }
        }
    }

    /**
     * Fills the four rows and the id fields from the profile, then prompts for the first missing
     * field, checked in the order district, school, grade, name. When all four are non-empty it
     * opens MainActivity and finishes. For example, a profile with a district path and a school
     * but an empty grade shows the grade prompt and stays on this screen. Runs both at startup and
     * on submit.
     */
    private void getUserInfoResult(GetUserInfoBean obj) {
        if (obj != null){
            if (obj.isSuccess()){//请求成功服务器返回数据
                //对数据进行处理
                GetUserInfoBean.DataBean data = obj.getData();
                // getData() is read without a null check, so a successful reply must carry data.
                tv_content_name.setText(data.getUsertruename());
                tv_content_address.setText(data.getUserdistrictpath());
                tv_content_school.setText(data.getUserschoolname());
                tv_content_grade.setText(data.getUsergradename());
                mAreaId = data.getUserdistrict()+"";
                mSchoolId = data.getUserschoolid();
                if (TextUtils.isEmpty(data.getUserdistrictpath())){
                    Toast.makeText(UIUtils.getContext(), "请选省市区", Toast.LENGTH_SHORT).show();

                }else if (TextUtils.isEmpty(data.getUserschoolname())){
                    Toast.makeText(UIUtils.getContext(), "请选择学校", Toast.LENGTH_SHORT).show();

                }else if (TextUtils.isEmpty(data.getUsergradename())){
                    Toast.makeText(UIUtils.getContext(), "请选择年级", Toast.LENGTH_SHORT).show();

                }else if (TextUtils.isEmpty(data.getUsertruename())){
                    Toast.makeText(UIUtils.getContext(), "请填写姓名", Toast.LENGTH_SHORT).show();

                }else if (!TextUtils.isEmpty(data.getUserdistrictpath())&&!TextUtils.isEmpty(data.getUserschoolname())&&!TextUtils.isEmpty(data.getUsergradename())&&!TextUtils.isEmpty(data.getUsertruename())){
                    //跳到主界面
                    Intent intent = new Intent(this, MainActivity.class);
                    // Flags saved before leaving: mycourse every time, live only when this screen
                    // was opened with a livePay extra.
                    SPUtils.putString(this,"mycourse","mycourse");
                    if (mZhiboPay != null){
                        SPUtils.putString(this,"live","live");
                    }
                    startActivity(intent);
                    // finish() removes this screen from the back stack, so going back from
                    // MainActivity does not return here.
                    finish();
                }
            }else{//请求成功服务器数据
                // The failure path matches the other result methods: toast a non-empty error
                // message, and on the relogin code clear first_login and open LoginActivity.
                if (!TextUtils.isEmpty(obj.getErrorMsg())){
                    Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                if (obj.getErrorCode() == Constants.ERROR_CODE){//重新登录
                    //1.清空sp
                    SPUtils.deleData(this,"first_login");
                    //2.回到登录界面
                    ActivityUtil.start(this, LoginActivity.class, true);
                }
            }
        }
    }

    /**
     * initUI must run before initData and initEvent, which write to and attach listeners on the
     * views it finds, and initController must run before the profile request uses mController. The
     * startup redirect to login happens only when both userid and Token are empty; if just one is
     * missing, the request is still sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_addressschool);
        initUI();
        initController();
        initData();
        initEvent();
        String userid = SPUtils.getString(UIUtils.getContext(),"Userid");
        String Token = SPUtils.getString(UIUtils.getContext(),"Token");
        if (TextUtils.isEmpty(userid)&&TextUtils.isEmpty(Token)){
            SPUtils.deleData(this,"first_login");
            ActivityUtil.start(this, LoginActivity.class, true);
        }else{
            //获取用户信息
            mController.sendAsyncMessage(IDiyMessage.ACTION_GETUSERINFO,userid,Token);
        }
    }

    @Override
    protected void initUI() {
        // Every row is an included layout with the same child ids (tv_small_title, tv_content), so
        // each row's children are looked up inside its own ViewGroup rather than on the activity.
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);

        id_myinfo = (ViewGroup) findViewById(R.id.id_myinfo);
        goback = (ImageView) id_myinfo.findViewById(R.id.goback);
        tv_title = (TextView) id_myinfo.findViewById(R.id.tv_title);

        id_include_name = (ViewGroup) findViewById(R.id.id_include_name);
        tv_small_title_name = (TextView) id_include_name.findViewById(R.id.tv_small_title);
        tv_content_name = (TextView) id_include_name.findViewById(R.id.tv_content);

        id_include_phonenumber = (ViewGroup) findViewById(R.id.id_include_phonenumber);
        // The phone and password rows exist in the layout but are hidden on this screen, and the
        // phone row's arrow is made invisible as well.
        id_include_phonenumber.setVisibility(View.GONE);
        tv_small_title_phonenumber = (TextView) id_include_phonenumber.findViewById(R.id.tv_small_title);
        tv_content_phonenumber = (TextView) id_include_phonenumber.findViewById(R.id.tv_content);
        iv_in_phonenumber = (ImageView) id_include_phonenumber.findViewById(R.id.iv_in);
        iv_in_phonenumber.setVisibility(View.INVISIBLE);

        id_include_recompose_password = (ViewGroup) findViewById(R.id.id_include_recompose_password);
        id_include_recompose_password.setVisibility(View.GONE);
        tv_small_title_recompose_password = (TextView) id_include_recompose_password.findViewById(R.id.tv_small_title);
        tv_content_recompose_password = (TextView) id_include_recompose_password.findViewById(R.id.tv_content);


        id_include_address = (ViewGroup) findViewById(R.id.id_include_address);
        tv_small_title_address = (TextView) id_include_address.findViewById(R.id.tv_small_title);
        tv_content_address = (TextView) id_include_address.findViewById(R.id.tv_content);
        id_include_school = (ViewGroup) findViewById(R.id.id_include_school);
        tv_small_title_school = (TextView) id_include_school.findViewById(R.id.tv_small_title);
        tv_content_school = (TextView) id_include_school.findViewById(R.id.tv_content);
        id_include_grade = (ViewGroup) findViewById(R.id.id_include_grade);
        tv_small_title_grade = (TextView) id_include_grade.findViewById(R.id.tv_small_title);
        tv_content_grade = (TextView) id_include_grade.findViewById(R.id.tv_content);
        but_submit = (Button) findViewById(R.id.but_submit);
    }

    @Override
    protected void initController() {
        mController = new MyAccountController(this);
        mController.setIModelChangeListener(this);
    }

    private void initData() {
        tv_title.setText("设置信息");
        tv_small_title_name.setText("姓名");
        tv_small_title_address.setText("省市区");
        tv_small_title_school.setText("学校");
        tv_small_title_grade.setText("年级");
        tv_small_title_phonenumber.setText("手机号");
        tv_small_title_recompose_password.setText("修改密码");
        // getStringExtra returns null when the extra is absent, which makes getUserInfoResult skip
        // the live flag.
        mZhiboPay = getIntent().getStringExtra("livePay");
    }

    private void initEvent() {
        // The title bar's back arrow is hidden. The phone row gets no listener, and the password
        // row gets one, though onClick has no case for it.
        goback.setVisibility(View.INVISIBLE);
        id_include_name.setOnClickListener(this);
        id_include_recompose_password.setOnClickListener(this);
        id_include_address.setOnClickListener(this);
        id_include_school.setOnClickListener(this);
        id_include_grade.setOnClickListener(this);
        but_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Submit repeats the startup profile fetch; whether to move on to
        // MainActivity is decided in getUserInfoResult, not here.
        switch (v.getId()){
            case R.id.but_submit:
                String userid = SPUtils.getString(UIUtils.getContext(),"Userid");
                String Token = SPUtils.getString(UIUtils.getContext(),"Token");
                if (TextUtils.isEmpty(userid)&&TextUtils.isEmpty(Token)){
                    SPUtils.deleData(this,"first_login");
                    ActivityUtil.start(this, LoginActivity.class, true);
                }else{
                    //获取用户信息
                    mController.sendAsyncMessage(IDiyMessage.ACTION_GETUSERINFO,userid,Token);
                }
                break;
            case R.id.id_include_address:
                addressSelect();
                break;
            case R.id.id_include_grade:
                mIntent = new Intent(this, GradeActivity.class);
                startActivityForResult(mIntent,0);
                break;
            case R.id.id_include_name:
                // The dialog is prefilled with the current name row text, or left empty when the
                // row is blank.
                if (!TextUtils.isEmpty(tv_content_name.getText().toString())){
                    dialog = createWaitDialogName(tv_content_name.getText().toString(), true);

                }else{
                    dialog = createWaitDialogName("", true);

                }
                dialog.show();
                windowManager = getWindowManager();
                display = windowManager.getDefaultDisplay();
                // The window attributes are read after show() and written back with the display
                // width, so the dialog spans the full screen width.
                lp = dialog.getWindow().getAttributes();
                lp.width = display.getWidth();
                dialog.getWindow().setAttributes(lp);
                break;
            case R.id.id_include_school:
                // School choices depend on the district, so the picker opens, with mAreaId passed
                // as an extra, only when mAreaId is neither empty nor "0"; both blocked cases show
                // the same prompt.
                if (TextUtils.isEmpty(mAreaId)){
                    Toast.makeText(UIUtils.getContext(), "请先选择省市区", Toast.LENGTH_SHORT).show();
                }else if ("0".equals(mAreaId)){
                    Toast.makeText(UIUtils.getContext(), "请先选择省市区", Toast.LENGTH_SHORT).show();
                }else{
                    mIntent = new Intent(this, SchoolSelectActivity.class);
                    mIntent.putExtra("mAreaId",mAreaId);
                    startActivityForResult(mIntent,0);
                }
                break;

        }
    }

    /**
     * Builds a top-anchored, full-size dialog with a title bar and a name field capped at 10
     * characters by LengthFilter. Save rejects empty input with a toast. Otherwise it sends the
     * name request, writes the name into the row at once without waiting for the reply, and
     * closes. The cancelable flag decides whether the back key can dismiss the dialog.
     */
    private Dialog createWaitDialogName(String name, boolean cancelable) {
        final Dialog dialog = new Dialog(this, R.style.shareDialog_style);
        View view = View.inflate(this, R.layout.activity_setname, null);
        final ViewGroup titlebar = (ViewGroup) view.findViewById(R.id.titlebar);
        ImageView img_back_colllect = (ImageView) titlebar.findViewById(R.id.goback);
        TextView tv_title_collect = (TextView) titlebar.findViewById(R.id.tv_title);
        final EditText ed_name = (EditText) view.findViewById(R.id.ed_name);
        ed_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        ed_name.setHint("请输入姓名");
        ed_name.setText(name);
        TextView right_tv = (TextView) titlebar.findViewById(R.id.tv_right);

        tv_title_collect.setText("修改姓名");
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("保存");

        img_back_colllect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length check runs on the raw text, so a name made only of spaces still
                // counts as non-empty.
                if (ed_name.getText().length() > 0){
                    saveMyCardInfousername(ed_name.getText().toString());
                    tv_content_name.setText(ed_name.getText().toString());
                    dialog.cancel();
                }else{
                    Toast.makeText(UIUtils.getContext(), "请输入名字", Toast.LENGTH_SHORT).show();
                }

            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        // This second setContentView replaces the first one and gives the view explicit
        // MATCH_PARENT layout params.
        dialog.setContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.getWindow().setGravity(Gravity.TOP);

        return dialog;
    }
    private void addressSelect(){
        // Listeners are attached once at creation; later clicks reuse the same popup and only show
        // it again over ll_parent.
        if (mAreaAddressPop == null){
            mAreaAddressPop = new AreaAddressPop(this);
            mAreaAddressPop.setAreaListener(this);
            mAreaAddressPop.setCloseListener(this);
        }
        //展示出来
        mAreaAddressPop.onShow(ll_parent);
    }
    /**
     * Unlike onCreate, this redirects to login when either Token or userid is empty, not only when
     * both are.
     */
    private void saveMyCardInfousername(String usertruename){
        String Token = SPUtils.getToken(this);
        String userid = SPUtils.getUserId(this);
        if (TextUtils.isEmpty(Token) || (TextUtils.isEmpty(userid))) {
            SPUtils.deleData(SetAddressAndSchool.this,"first_login");
            ActivityUtil.start(this,LoginActivity.class,true);
        } else {
            mController.sendAsyncMessage(IDiyMessage.ACTION_MODIFY_NAME,Token,userid,usertruename);//修改姓名
        }
    }
    /**
     * Called by the popup with the chosen district. A missing userid redirects to login first, and
     * a null areaId is ignored. When area is null only the province and city names are used;
     * province and city are dereferenced and must be non-null. Example: with province P, city C
     * and no area, mUseraddress becomes "PC" and the request sends "P C"; with area A they are
     * "PCA" and "P C A".
     */
    @Override
    public void onAreaSelected(String areaId, ProvincesCityAreaBean.DataBean province, ProvincesCityAreaBean.DataBean city, ProvincesCityAreaBean.DataBean area) {
        String userid = SPUtils.getUserId(this);
        if (TextUtils.isEmpty(userid)){
            SPUtils.deleData(this,"first_login");
            ActivityUtil.start(this,LoginActivity.class,true);
        }else if (areaId != null){
            // mAreaId is updated before the token check and before any reply, so the school picker
            // uses the new district even if the request fails.
            mAreaId = areaId;
            String Token = SPUtils.getToken(this);
            if (TextUtils.isEmpty(Token)){
                SPUtils.deleData(this,"first_login");
                ActivityUtil.start(this,LoginActivity.class,true);
            }else if (area == null){
                mUseraddress = (province.getCodeName()+city.getCodeName());
                mController.sendAsyncMessage(IDiyMessage.USERADDRESS,Token,userid,areaId,province.getCodeName()+" "+city.getCodeName());//修改个人信息
            }else{
                mUseraddress = (province.getCodeName()+city.getCodeName()+area.getCodeName());
                mController.sendAsyncMessage(IDiyMessage.USERADDRESS,Token,userid,areaId,province.getCodeName()+" "+city.getCodeName()+" "+area.getCodeName());//修改个人信息
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both pickers use request code 0 and resultCode is not checked, so the result is told
        // apart only by its extras. A non-empty schoolName with a nonzero mSchoolId triggers a
        // school update, a nonzero grade triggers a grade update, and one Intent could trigger
        // both. Both school fields are reassigned on every non-null result, so a grade-only result
        // leaves mSchoolName null and mSchoolId 0.
        if (data != null){
            mSchoolName = data.getStringExtra("schoolName");
            mSchoolId = data.getIntExtra("mSchoolId",0);
            if (!TextUtils.isEmpty(mSchoolName)&&mSchoolId != 0){
                String userid = SPUtils.getUserId(this);
                String Token = SPUtils.getToken(this);
                if (TextUtils.isEmpty(userid)||TextUtils.isEmpty(Token)){
                    SPUtils.deleData(this,"first_login");
                    ActivityUtil.start(this,LoginActivity.class,true);
                    // Returning here also skips any grade carried in the same result.
                    return;
                }else{
                    mController.sendAsyncMessage(IDiyMessage.ACTION_MODIFICATION_SCHOOL,Token,userid,mSchoolId+"",mSchoolName);//修改学校
                }
            }
            int grade = data.getIntExtra("grade",0);
            if (grade != 0){
                String userid = SPUtils.getUserId(this);
                String Token = SPUtils.getToken(this);
                if (!TextUtils.isEmpty(userid)&&!TextUtils.isEmpty(Token)){
                    // Grades 1 to 9 each map to a label that is stored in mGrade and sent along
                    // with the number as text; grade 7, for example, stores "初一" and sends "7" and
                    // "初一". Values outside 1 to 9 send nothing.
                    switch (grade){
                        case 1:
                            mGrade = "一年级";
                            mController.sendAsyncMessage(IDiyMessage.ACTION_MODIFICATION_GRADE,Token,userid,grade+"","一年级");//修改年级
                            break;
                        case 2:
                            mGrade = "二年级";
                            mController.sendAsyncMessage(IDiyMessage.ACTION_MODIFICATION_GRADE,Token,userid,grade+"","二年级");//修改年级
                            break;
                        case 3:
                            mGrade = "三年级";
                            mController.sendAsyncMessage(IDiyMessage.ACTION_MODIFICATION_GRADE,Token,userid,grade+"","三年级");//修改年级
                            break;
                        case 4:
                            mGrade = "四年级";
                            mController.sendAsyncMessage(IDiyMessage.ACTION_MODIFICATION_GRADE,Token,userid,grade+"","四年级");//修改年级
                            break;
                        case 5:
                            mGrade = "五年级";
                            mController.sendAsyncMessage(IDiyMessage.ACTION_MODIFICATION_GRADE,Token,userid,grade+"","五年级");//修改年级
                            break;
                        case 6:
                            mGrade = "六年级";
                            mController.sendAsyncMessage(IDiyMessage.ACTION_MODIFICATION_GRADE,Token,userid,grade+"","六年级");//修改年级
                            break;
                        case 7:
                            mGrade = "初一";
                            mController.sendAsyncMessage(IDiyMessage.ACTION_MODIFICATION_GRADE,Token,userid,grade+"","初一");//修改年级
                            break;
                        case 8:
                            mGrade = "初二";
                            mController.sendAsyncMessage(IDiyMessage.ACTION_MODIFICATION_GRADE,Token,userid,grade+"","初二");//修改年级
                            break;
                        case 9:
                            mGrade = "初三";
                            mController.sendAsyncMessage(IDiyMessage.ACTION_MODIFICATION_GRADE,Token,userid,grade+"","初三");//修改年级
                            break;
                    }

                }else{
                    // Redirects when either credential is missing, the same rule as the school
                    // branch above.
                    SPUtils.deleData(this,"first_login");
                    ActivityUtil.start(this,LoginActivity.class,true);
                }
            }
        }
    }

    /**
     * Registered as the popup's close listener in addressSelect; it dismisses the popup before
     * clearing first_login and opening LoginActivity.
     */
    @Override
    public void closeActivity() {
        mAreaAddressPop.onDismiss();
        SPUtils.deleData(this,"first_login");
        ActivityUtil.start(this,LoginActivity.class,true);
    }
}
