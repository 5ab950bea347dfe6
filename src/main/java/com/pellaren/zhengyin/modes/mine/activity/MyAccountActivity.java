/*
 * Shows and edits the signed-in user's profile: name, area, school, grade and phone, plus a link
 * to password change. onCreate builds the views, creates a MyAccountController and asks it for the
 * profile. Each edit sends its own async request through the same controller: the name dialog, the
 * AreaAddressPop callback, or a school or grade result. handlerUIMessage takes the replies by
 * message type: a String payload shows a network-error toast, and a bean goes to the matching
 * result method. When credentials are missing or the server returns Constants.ERROR_CODE, the
 * stored first_login entry is deleted and LoginActivity is started.
 */
package com.pellaren.zhengyin.modes.mine.activity;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.modes.home.bean.ProvincesCityAreaBean;
import com.pellaren.zhengyin.modes.home.listener.IAreaSeleteListener;
import com.pellaren.zhengyin.modes.mine.bean.GetUserInfoBean;
import com.pellaren.zhengyin.modes.mine.bean.ModifyUserInfoBean;
import com.pellaren.zhengyin.modes.mine.controller.MyAccountController;
import com.pellaren.zhengyin.myview.pop.AreaAddressPop;
import com.pellaren.zhengyin.myview.pop.IcloseActivity;
import com.pellaren.zhengyin.uitls.ActivityUtil;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;

public class MyAccountActivity extends BaseActivityMy implements View.OnClickListener, IAreaSeleteListener, IcloseActivity {
    private ViewGroup id_myinfo;
    private ViewGroup id_include_address;
    private ImageView goback;
    private TextView tv_title;
    /**
     * Each id_include_* group is one reused row layout, so its tv_small_title and tv_content
     * children must be looked up inside that group, not on the whole activity.
     */
    private ViewGroup  id_include_name;
    private ViewGroup  id_include_phonenumber;
    private ViewGroup  id_include_recompose_password;
    private TextView tv_small_title_name;
    private TextView tv_content_name;
    private TextView tv_small_title_address;
    private TextView tv_content_address;
    private TextView tv_small_title_school;
    private TextView tv_content_school;
    private TextView tv_small_title_grade;
    private TextView tv_content_grade;
    private TextView tv_small_title_phonenumber;
    private TextView tv_content_phonenumber;
    private TextView tv_small_title_recompose_password;
    private TextView tv_content_recompose_password;
    private ViewGroup id_include_school;
    private ViewGroup id_include_grade;
    private ImageView iv_in_phonenumber;
    /**
     * Reused for every screen this activity starts: password change, school picker and grade
     * picker.
     */
    private Intent mIntent;
    private WindowManager windowManager;
    /**
     * The name-editing dialog and the window fields below are rebuilt on every tap of the name
     * row, so their earlier values are overwritten each time.
     */
    private Dialog dialog;
    private WindowManager.LayoutParams lp;
    private Display display;
    /**
     * Area id as text. It comes from the profile reply or from the area picker. The school row
     * treats empty or "0" as no area chosen yet.
     */
    private String mAreaId;
    private AreaAddressPop mAreaAddressPop;
    private LinearLayout ll_parent;
    /**
     * Address joined without separators, for example "A"+"B"+"C" gives "ABC", while the request
     * sends "A B C" with spaces.
     */
    private String mUseraddress;
    /**
     * Set in onActivityResult before the school request is sent, so modifySchoolResult can show
     * the chosen name after success.
     */
    private String mSchoolName;
    private int mSchoolId;
    /**
     * Grade label chosen in onActivityResult before the request. modifyGradeResult displays this
     * local label, not a label read from the reply.
     */
    private String mGrade;


    @Override
    protected void handlerUIMessage(Message msg) {
        // Every case follows the same rule: a null obj is ignored, a String obj means the request
        // failed and gets a toast, and a bean of the expected type goes to its result method. Any
        // other what value falls through with no action.
        switch (msg.what) {
            case IDiyMessage.ACTION_GETUSERINFO: //查看个人资料
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof GetUserInfoBean) {
                        getUserInfoResult((GetUserInfoBean) msg.obj);

                    }
                }
                break;
            case IDiyMessage.ACTION_MODIFY_NAME: //修改姓名
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof ModifyUserInfoBean) {
                        modifyNameResult((ModifyUserInfoBean) msg.obj);

                    }
                }
                break;
            case IDiyMessage.USERADDRESS: //修改地址
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof ModifyUserInfoBean) {
                        modifyAddressResult((ModifyUserInfoBean) msg.obj);

                    }
                }
                break;
            case IDiyMessage.ACTION_MODIFICATION_SCHOOL: //修改学校
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof ModifyUserInfoBean) {
                        modifySchoolResult((ModifyUserInfoBean) msg.obj);

                    }
                }
                break;
            case IDiyMessage.ACTION_MODIFICATION_GRADE: //修改年级
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof ModifyUserInfoBean) {
                        modifyGradeResult((ModifyUserInfoBean) msg.obj);

                    }
                }
                break;


        }
    }

    /**
     * On success the row shows mGrade, but only when the reply data exists and has a non-null
     * usergradename. On failure it shows any error text, and on ERROR_CODE it sends the user back
     * to login.
     */
    private void modifyGradeResult(ModifyUserInfoBean obj) {
        if (obj != null) {
            if (obj.isSuccess()) {

                ModifyUserInfoBean.DataBean data = obj.getData();
                if (data!=null){
                    if (data.getUsergradename()!=null){
                        tv_content_grade.setText(mGrade);

                    }
                }


            } else {
                if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                    Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                if (obj.getErrorCode()==Constants.ERROR_CODE){
                    SPUtils.deleData(this,"first_login");
                    ActivityUtil.start(this,LoginActivity.class,true);
                }

            }
        }
    }

    /**
     * Same pattern as modifyGradeResult, but it shows mSchoolName once the reply carries a
     * non-null school name.
     */
    private void modifySchoolResult(ModifyUserInfoBean obj) {
        if (obj != null) {
            if (obj.isSuccess()) {
                ModifyUserInfoBean.DataBean data = obj.getData();
                if (data!=null){
                    if (data.getUserschoolname()!=null){
                        tv_content_school.setText(mSchoolName);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                    Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                if (obj.getErrorCode()==Constants.ERROR_CODE){
                    SPUtils.deleData(this,"first_login");
                    ActivityUtil.start(this,LoginActivity.class,true);
                }
            }
        }
    }


    /**
     * Unlike the other modify handlers, a successful reply refreshes every profile row from the
     * returned data, not just the edited field. It also updates mAreaId and mSchoolId, so the
     * school row's area check uses the server's values.
     */
    private void modifyAddressResult(ModifyUserInfoBean obj) {
        if (obj.isSuccess()) {
            ModifyUserInfoBean.DataBean data = obj.getData();
            if (data!=null){
                if (data.getUseraddress()!=null){
                    // The address row is filled from getUserdistrictpath, but only when
                    // getUseraddress is non-null.
                    tv_content_address.setText(data.getUserdistrictpath());
                }
                tv_content_name.setText(data.getUsertruename());
                tv_content_school.setText(data.getUserschoolname());
                tv_content_grade.setText(data.getUsergradename());
                tv_content_phonenumber.setText(data.getUserphone());
                // Concatenating with "" turns the district value into text, for example 0 becomes
                // "0", which the school row then rejects as no area.
                mAreaId = data.getUserdistrict() + "";
                mSchoolId = data.getUserschoolid();
            }

        } else {
            if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
            if (obj.getErrorCode()==Constants.ERROR_CODE){
                SPUtils.deleData(this,"first_login");
                ActivityUtil.start(this,LoginActivity.class,true);
            }
        }

    }

    private void modifyNameResult(ModifyUserInfoBean obj) {
        if (obj != null) {
            if (obj.isSuccess()) {
                // A successful name change leaves the UI alone here, because the dialog's save
                // button already wrote the new name into the row.
                obj.getData();

            } else {
                if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                    Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                if (obj.getErrorCode()==Constants.ERROR_CODE){
                    SPUtils.deleData(this,"first_login");
                    ActivityUtil.start(this,LoginActivity.class,true);
                }
            }
        }
    }

    /**
     * Fills all rows from the initial profile reply and keeps the area and school ids for later
     * edits. Two error codes lead back to login: ERROR_CODE and ERROR_OFF_LINE.
     */
    private void getUserInfoResult(GetUserInfoBean obj) {
        if (obj != null) {
            if (obj.isSuccess()) {
                GetUserInfoBean.DataBean data = obj.getData();
                // data is used without a null check on this success path.
                tv_content_name.setText(data.getUsertruename());
                tv_content_address.setText(data.getUserdistrictpath());
                tv_content_school.setText(data.getUserschoolname());
                tv_content_grade.setText(data.getUsergradename());
                tv_content_phonenumber.setText(data.getUserphone());
                mAreaId = data.getUserdistrict() + "";
                mSchoolId = data.getUserschoolid();

            } else {
                if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                    Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                if (obj.getErrorCode()==Constants.ERROR_CODE){
                    SPUtils.deleData(this,"first_login");
                    ActivityUtil.start(this,LoginActivity.class,true);
                }
                if (obj.getErrorCode() == Constants.ERROR_OFF_LINE) {
                    SPUtils.deleData(UIUtils.getContext(), "first_login");
                    ActivityUtil.start(this,LoginActivity.class,true);
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        // Order matters: initData and initEvent use the views found by initUI, and the request
        // below needs the controller from initController.
        initUI();
        initController();
        initData();
        initEvent();
        String userid = SPUtils.getString(UIUtils.getContext(), "Userid");
        String Token = SPUtils.getString(UIUtils.getContext(), "Token");

        // The user is sent to login only when both the user id and the token are empty. If either
        // one is stored, the profile is requested.
        if (TextUtils.isEmpty(userid)&&(TextUtils.isEmpty(Token))){
            SPUtils.deleData(this,"first_login");
            ActivityUtil.start(this,LoginActivity.class,true);
        }else{
            // This request passes userid before Token. The modify requests elsewhere in this class
            // pass Token first.
            mController.sendAsyncMessage(IDiyMessage.ACTION_GETUSERINFO, userid, Token);
        }



    }

    @Override
    protected void initUI() {
        ll_parent = findViewById(R.id.ll_parent);
        id_myinfo = findViewById(R.id.id_myinfo);
        goback = id_myinfo.findViewById(R.id.goback);
        tv_title = id_myinfo.findViewById(R.id.tv_title);
        id_include_name = findViewById(R.id.id_include_name);
        tv_small_title_name = id_include_name.findViewById(R.id.tv_small_title);
        tv_content_name = id_include_name.findViewById(R.id.tv_content);
        id_include_phonenumber = findViewById(R.id.id_include_phonenumber);
        tv_small_title_phonenumber = id_include_phonenumber.findViewById(R.id.tv_small_title);
        tv_content_phonenumber = id_include_phonenumber.findViewById(R.id.tv_content);
        iv_in_phonenumber = id_include_phonenumber.findViewById(R.id.iv_in);
        // The phone row's iv_in image is hidden. The row is still given a click listener, but
        // onClick has no case for it, so taps reach default and do nothing.
        iv_in_phonenumber.setVisibility(View.INVISIBLE);
        id_include_recompose_password = findViewById(R.id.id_include_recompose_password);
        tv_small_title_recompose_password = id_include_recompose_password.findViewById(R.id.tv_small_title);
        tv_content_recompose_password = id_include_recompose_password.findViewById(R.id.tv_content);
        id_include_address = findViewById(R.id.id_include_address);
        tv_small_title_address = id_include_address.findViewById(R.id.tv_small_title);
        tv_content_address = id_include_address.findViewById(R.id.tv_content);
        id_include_school = findViewById(R.id.id_include_school);
        tv_small_title_school = id_include_school.findViewById(R.id.tv_small_title);
        tv_content_school = id_include_school.findViewById(R.id.tv_content);
        id_include_grade = findViewById(R.id.id_include_grade);
        tv_small_title_grade = id_include_grade.findViewById(R.id.tv_small_title);
        tv_content_grade = id_include_grade.findViewById(R.id.tv_content);

    }

    @Override
    protected void initController() {
        // The controller must exist before onCreate sends its first request. Passing this as
        // listener ties its results to this activity.
        mController = new MyAccountController(this);
        mController.setIModelChangeListener(this);
    }

    private void initData() {
        tv_title.setText("我的资料");
        tv_small_title_name.setText("姓名");
        tv_small_title_address.setText("地区");
        tv_small_title_school.setText("学校");
        tv_small_title_grade.setText("年级");
        tv_small_title_phonenumber.setText("手机号");
        tv_small_title_recompose_password.setText("修改密码");

    }

    private void initEvent() {
        // Every listed row, plus the back button, goes through the single onClick switch below.
        goback.setOnClickListener(this);
        id_include_name.setOnClickListener(this);
        id_include_phonenumber.setOnClickListener(this);
        id_include_recompose_password.setOnClickListener(this);
        id_include_address.setOnClickListener(this);
        id_include_school.setOnClickListener(this);
        id_include_grade.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.id_include_name:
                // If the row is empty, the dialog opens with an empty field, so the EditText hint
                // shows.
                if (!TextUtils.isEmpty(tv_content_name.getText().toString())){
                    dialog = createWaitDialogName(tv_content_name.getText().toString(), true);
                }else{
                    dialog = createWaitDialogName("",true);
                }

                // The width is set after show(): the dialog window's attributes are read, widened
                // to the display width, then applied again.
                dialog.show();
                windowManager = getWindowManager();
                display = windowManager.getDefaultDisplay();
                lp = dialog.getWindow().getAttributes();
                lp.width = display.getWidth(); //设置宽度
                dialog.getWindow().setAttributes(lp);


                break;
            case R.id.id_include_address:
                addressSelect();
                break;
            case R.id.id_include_recompose_password:
                mIntent = new Intent(this,ModificationPasswordActivity.class);
                startActivity(mIntent);

                break;
            case R.id.id_include_school:
                // A school list needs an area, so the picker opens only when mAreaId is non-empty
                // and not "0". It passes the area id as the "mAreaId" extra.
                if (TextUtils.isEmpty(mAreaId)){
                    Toast.makeText(this, "请先选择地区", Toast.LENGTH_SHORT).show();
                }else{
                    if ("0".equals(mAreaId)){
                        Toast.makeText(this, "请先选择地区", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        mIntent = new Intent(this,SchoolSelectActivity.class);
                        mIntent.putExtra("mAreaId",mAreaId);
                        // The school and grade pickers both use request code 0, so
                        // onActivityResult tells their results apart by which extras are present.
                        startActivityForResult(mIntent,0);
                    }

                }
                break;
            case R.id.id_include_grade:
                mIntent = new Intent(this,GradeActivity.class);
                startActivityForResult(mIntent,0);
                break;
            default:
                break;
        }
    }
    /**
     * Builds a top-aligned, full-size dialog from activity_setname. The back icon cancels it. Save
     * sends the name to the server, writes it into the name row right away, and closes; an empty
     * field gets a toast instead.
     */
    private Dialog createWaitDialogName(String name, boolean cancelable) {
        final Dialog dialog = new Dialog(this, R.style.shareDialog_style);
        View view = View.inflate(this, R.layout.activity_setname, null);
        final ViewGroup titlebar = (ViewGroup) view.findViewById(R.id.titlebar);
        ImageView img_back_colllect = (ImageView) titlebar.findViewById(R.id.goback);
        TextView tv_title_collect = (TextView) titlebar.findViewById(R.id.tv_title);
        final EditText ed_name = (EditText) view.findViewById(R.id.ed_name);
        ed_name.setHint("请输入姓名");
        ed_name.setText(name);
        // Limits input to 10 characters, so a longer pasted name is cut to its first 10.
        ed_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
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
               // Only a non-empty field is saved. Whitespace-only input still counts as non-empty
               // here.
               if (ed_name.getText().length()>0){
                   saveMyCardInfousername(ed_name.getText().toString());
                   tv_content_name.setText(ed_name.getText().toString());
                   dialog.cancel();
               }else{
                   Toast.makeText(MyAccountActivity.this, "请输入名字", Toast.LENGTH_SHORT).show();
               }
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        // This second setContentView call, with MATCH_PARENT layout params, replaces the plain
        // call above and makes the content fill the dialog window.
        dialog.setContentView(view, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.TOP); // 此处可以设置dialog显示的位置
        return dialog;
    }

    private void addressSelect() {
        // The pop is created and wired only once, then reused for later taps on the address row.
        // This keeps a single listener and close-listener registration.
        if (mAreaAddressPop == null) {
            mAreaAddressPop = new AreaAddressPop(this);
            mAreaAddressPop.setAreaListener(this);
            mAreaAddressPop.setCloseListener(this);
        }
        mAreaAddressPop.onShow(ll_parent);
    }

    private void saveMyCardInfousername(String usertruename) {
        String Token = SPUtils.getToken(this);
        String userid = SPUtils.getUserId(this);
        // Needs both a token and a user id; if either is missing the user goes to login instead of
        // sending the name.
        if (TextUtils.isEmpty(Token) || TextUtils.isEmpty(userid)) {
            SPUtils.deleData(this, "first_login");
            ActivityUtil.start(this, LoginActivity.class, true);
        } else {
            mController.sendAsyncMessage(IDiyMessage.ACTION_MODIFY_NAME, Token, userid, usertruename);
        }
    }


    @Override
    public void onAreaSelected(String areaId, ProvincesCityAreaBean.DataBean province, ProvincesCityAreaBean.DataBean city, ProvincesCityAreaBean.DataBean area) {
        String userid = SPUtils.getUserId(this);
        if (TextUtils.isEmpty(userid)){
            SPUtils.deleData(this, "first_login");
            ActivityUtil.start(this, LoginActivity.class, true);
        }else{
            // A null areaId is ignored entirely, so neither mAreaId nor the server changes.
            if (areaId != null) {
                // mAreaId is updated before the token check, so the school row accepts the new
                // area even if this update is never sent.
                mAreaId = areaId;
                String Token = SPUtils.getToken(this);
                if (TextUtils.isEmpty(Token)) {
                    SPUtils.deleData(this, "first_login");
                    ActivityUtil.start(this, LoginActivity.class, true);
                } else {
                    if (area == null) {
                        mUseraddress = province.getCodeName() + city.getCodeName();
                        mController.sendAsyncMessage(IDiyMessage.USERADDRESS, Token, userid, areaId, province.getCodeName() + " " + city.getCodeName());
                    } else {
                        mUseraddress = province.getCodeName()+city.getCodeName()+area.getCodeName();
                        mController.sendAsyncMessage(IDiyMessage.USERADDRESS, Token, userid, areaId, province.getCodeName() + " " + city.getCodeName() + " " + area.getCodeName());
                    }

                }
            }
        }



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            mSchoolName = data.getStringExtra("schoolName");
            // Overwrites the mSchoolId from the profile even when this result is a grade pick; for
            // a grade pick this sets it to 0.
            mSchoolId = data.getIntExtra("mSchoolId", 0);
            if (!TextUtils.isEmpty(mSchoolName) && mSchoolId != 0) {
                String userid = SPUtils.getUserId(this);
                String Token = SPUtils.getToken(this);
                if (TextUtils.isEmpty(userid) || (TextUtils.isEmpty(Token))) {
                    SPUtils.deleData(this, "first_login");
                    ActivityUtil.start(this, LoginActivity.class, true);
                    // Returning here also skips the grade branch below for this result.
                    return;
                } else {
                    mController.sendAsyncMessage(IDiyMessage.ACTION_MODIFICATION_SCHOOL, Token, userid, mSchoolId + "", mSchoolName);
                }
            }
            // Grade numbers 1 to 9 map to a label, with 7 to 9 being the junior years. For
            // example, grade 7 sets mGrade to "初一" and sends "7" with that label. Any other
            // non-zero value sets nothing and sends nothing.
            int grade = data.getIntExtra("grade",0);
            if (grade!=0){
                String userid = SPUtils.getUserId(this);
                String Token = SPUtils.getToken(this);
                if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(Token)) {
                    switch (grade){ //1-9 初中为7-9
                        case 1:
                            mGrade = "一年级";
                            mController.sendAsyncMessage(IDiyMessage.ACTION_MODIFICATION_GRADE, Token, userid, grade+"", "一年级");
                            break;
                        case 2:
                            mGrade = "二年级";
                            mController.sendAsyncMessage(IDiyMessage.ACTION_MODIFICATION_GRADE, Token, userid, grade+"", "二年级");
                            break;
                        case 3:
                            mGrade = "三年级";
                            mController.sendAsyncMessage(IDiyMessage.ACTION_MODIFICATION_GRADE, Token, userid, grade+"", "三年级");
                            break;
                        case 4:
                            mGrade = "四年级";
                            mController.sendAsyncMessage(IDiyMessage.ACTION_MODIFICATION_GRADE, Token, userid, grade+"", "四年级");
                            break;
                        case 5:
                            mGrade = "五年级";
                            mController.sendAsyncMessage(IDiyMessage.ACTION_MODIFICATION_GRADE, Token, userid, grade+"", "五年级");
                            break;
                        case 6:
                            mGrade = "六年级";
                            mController.sendAsyncMessage(IDiyMessage.ACTION_MODIFICATION_GRADE, Token, userid, grade+"", "六年级");
                            break;
                        case 7:
                            mGrade = "初一";
                            mController.sendAsyncMessage(IDiyMessage.ACTION_MODIFICATION_GRADE, Token, userid, grade+"", "初一");
                            break;
                        case 8:
                            mGrade = "初二";
                            mController.sendAsyncMessage(IDiyMessage.ACTION_MODIFICATION_GRADE, Token, userid, grade+"", "初二");
                            break;
                        case 9:
                            mGrade = "初三";
                            mController.sendAsyncMessage(IDiyMessage.ACTION_MODIFICATION_GRADE, Token, userid, grade+"", "初三");
                            break;
                        default:
                            break;

                    }
                }else{
                    SPUtils.deleData(this, "first_login");
                    ActivityUtil.start(this, LoginActivity.class, true);
                }
            }
        }
    }

    @Override
    public void closeActivity() {
        mAreaAddressPop.onDismiss();
        SPUtils.deleData(this, "first_login");
        ActivityUtil.start(this, LoginActivity.class, true);
    }
}
