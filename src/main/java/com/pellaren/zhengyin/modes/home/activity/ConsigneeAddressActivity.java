/*
 * Lets the user fill in, or load and edit, one delivery address: recipient name, phone,
 * province/city/district and detailed street address. onCreate reads an address id from the intent
 * and, when it is not empty and not "0", asks the controller for that address. getAddressResult
 * then copies the returned fields into the rows. Each row tap opens a full-width dialog or an area
 * popup that writes its result straight back into the row's content TextView. The confirm button
 * validates those texts and sends either an update (existing id) or an add request. Results come
 * back through handlerUIMessage, and a missing token at any step clears "first_login" and opens
 * LoginActivity.
 */
package com.pellaren.zhengyin.modes.home.activity;

import android.app.Dialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.modes.home.bean.AddAddressBean;
import com.pellaren.zhengyin.modes.home.bean.GetAddressBean;
import com.pellaren.zhengyin.modes.home.bean.ProvincesCityAreaBean;
import com.pellaren.zhengyin.modes.home.controller.ConsigneeAddressController;
import com.pellaren.zhengyin.modes.home.listener.IAreaSeleteListener;
import com.pellaren.zhengyin.myview.pop.AreaAddressPop;
import com.pellaren.zhengyin.myview.pop.IcloseActivity;
import com.pellaren.zhengyin.uitls.ActivityUtil;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.PhoneUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;

/**
 * Acts as its own click listener for every row, as the area popup's selection listener and as the
 * popup's close callback.
 */
public class ConsigneeAddressActivity extends BaseActivityMy implements View.OnClickListener,IAreaSeleteListener,IcloseActivity {

    /**
     * Holds the most recently built input dialog; each row tap replaces it with a newly built one.
     */
    private Dialog dialog;
    /**
     * The window manager, display and layout params are re-read every time a dialog opens, and are
     * used only to stretch that dialog to the display width.
     */
    private Display display;
    private WindowManager windowManager;
    private WindowManager.LayoutParams lp;

    private ImageView goback;
    private TextView tv_title;

    /**
     * Each row is an included layout with a tv_small_title label and a tv_content value; the
     * content TextViews double as the form's data, read back when saving.
     */
    private ViewGroup id_include_name;
    private TextView tv_small_title_name;
    private TextView tv_content_name;

    private ViewGroup id_include_phonenumber;
    private TextView tv_small_title_phonenumber;
    private TextView tv_content_phonenumber;

    private ViewGroup id_include_area_address;
    private TextView tv_small_title_area_address;
    private TextView tv_content_area_address;

    private ViewGroup id_include_detailed_address;
    private TextView tv_small_title_detailed_address;
    private TextView tv_content_detailed_address;
    private Button but_ok;
    /**
     * Created on the first area tap and reused afterwards, so its listeners are registered only
     * once.
     */
    private AreaAddressPop mAreaAddressPop;
    /**
     * District id of the chosen area, set by a loaded address or by onAreaSelected; saving is
     * refused while it is empty.
     */
    private String mCity_area_Id;
    /**
     * Address id from the launching intent; null, empty or "0" means a new address, any other
     * value means editing an existing one.
     */
    private String mAddressid;
    private boolean bt_isclick_able=false;
    /**
     * Header include that holds the back button and the screen title.
     */
    private ViewGroup id_include_consignee_address;


    @Override
    protected void handlerUIMessage(Message msg) {
        // Dispatches controller results by action code. For each action a String payload is shown
        // as a network-error toast, and the matching bean goes to its handler; a null payload or
        // any other type is ignored.
        switch (msg.what){
            case IDiyMessage.ACTION_GETADDRESS://获取地址
                if (msg.obj!=null){
                    if (msg.obj instanceof String){
                        Toast.makeText(UIUtils.getContext(),"网络异常,请检查网络...",Toast.LENGTH_SHORT).show();
                    }else if (msg.obj instanceof GetAddressBean){//显示地址
                        getAddressResult((GetAddressBean)msg.obj);
                    }
                }

                break;
            case IDiyMessage.ACTION_ADDADDRESS://增加地址
                if (msg.obj!=null){
                    if (msg.obj instanceof String){
                        Toast.makeText(UIUtils.getContext(),"网络异常,请检查网络...",Toast.LENGTH_SHORT).show();
                    }else if (msg.obj instanceof AddAddressBean){
                        AddressResult((AddAddressBean)msg.obj);
                    }
                }

                break;
            case IDiyMessage.ACTION_UPDATEADDRESS://修改地址
                if (msg.obj!=null){
                    if (msg.obj instanceof String){
                        Toast.makeText(UIUtils.getContext(),"网络异常,请检查网络...",Toast.LENGTH_SHORT).show();
                    }else if (msg.obj instanceof AddAddressBean){
                        updateAddressResult((AddAddressBean)msg.obj);
                    }
                }

                break;
        }
    }

    /**
     * 修改地址
     * @param obj
     */
    private void updateAddressResult(AddAddressBean obj) {
        // On success the server's data text is shown as a toast and the screen closes; if that
        // text is empty the screen stays open. On failure the error message, if any, is shown and
        // the stored address is fetched again, so the rows show server values.
        if (obj!=null){
            if (obj.isSuccess()){
                LogUtils.e("xiao -->","增加了收货地址");
                if (!TextUtils.isEmpty(obj.getData())){
                    Toast.makeText(this,obj.getData(),Toast.LENGTH_SHORT).show();
                    finish();
                }
            }else{
                if (!TextUtils.isEmpty(obj.getErrorMsg())){
                    Toast.makeText(this,obj.getErrorMsg(),Toast.LENGTH_SHORT).show();
                }
                showAddress();
            }
        }
    }

    /**
     * 增加地址
     * @param obj
     */
    private void AddressResult(AddAddressBean obj) {
        // Same handling as an update. For a new address the failure path calls showAddress, which
        // finds no id and only logs, so the form keeps what the user typed.
        if (obj!=null){
            if (obj.isSuccess()){
                LogUtils.e("xiao -->","增加了收货地址");
                if (!TextUtils.isEmpty(obj.getData())){
                    Toast.makeText(this,obj.getData(),Toast.LENGTH_SHORT).show();
                    finish();
                }
            }else{
                if (!TextUtils.isEmpty(obj.getErrorMsg())){
                    Toast.makeText(this,obj.getErrorMsg(),Toast.LENGTH_SHORT).show();
                }
                showAddress();
            }
        }
    }

    /**
     * 获取地址
     * @param obj
     */
    private void getAddressResult(GetAddressBean obj) {
        // Copies each non-empty field of the returned address into its row, keeping a row's
        // current text when the server value is empty; nothing changes when the request failed.
        if (obj!=null){
            if (obj.isSuccess()){
                LogUtils.e("xiao -->","获取了收货地址");
                GetAddressBean.DataBean data = obj.getData();
                if (data!=null){
                    if (!TextUtils.isEmpty(data.getConsignee())){
                        tv_content_name.setText(data.getConsignee());
                    }
                    if (!TextUtils.isEmpty(data.getMobile())){
                        tv_content_phonenumber.setText(data.getMobile());
                    }
                    if (!TextUtils.isEmpty(data.getPath())){
                        tv_content_area_address.setText(data.getPath());
                    }
                    if (!TextUtils.isEmpty(data.getAddress())){
                        tv_content_detailed_address.setText(data.getAddress());
                    }
                    // The district id is kept, so a later save has an id even if the user never
                    // reopens the area popup.
                    if (!TextUtils.isEmpty(data.getDistrictid()+"")){
                        mCity_area_Id = data.getDistrictid()+"";
                    }
                }
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_consignee_address);
        // The controller must exist before the request below is sent. initUI comes before initData
        // and initEvent because both use the views it looks up, and initData fills mAddressid
        // before the check below reads it.
        initController();
        initUI();
        initData();
        initEvent();
        // Only an existing address is loaded. For example, an intent without the extra leaves
        // mAddressid null, only a log line is written, and the form starts blank.
        if (!TextUtils.isEmpty(mAddressid)&&!"0".equals(mAddressid)){
            // The token comes from shared preferences under "Token". Without one, "first_login" is
            // deleted and LoginActivity is started instead of loading.
            String Token = SPUtils.getString(UIUtils.getContext(),"Token");
            if (TextUtils.isEmpty(Token)) {
                SPUtils.deleData(ConsigneeAddressActivity.this,"first_login");
                ActivityUtil.start(ConsigneeAddressActivity.this, LoginActivity.class, true);
            }else{
                mController.sendAsyncMessage(IDiyMessage.ACTION_GETADDRESS,mAddressid,Token);
            }
        }else{
            LogUtils.e("mAddressid:地址的id是空或是0");
        }

    }

    /**
     * Reloads the address from the server, checking the token first and the id second, the reverse
     * of onCreate. So with no token the login screen opens even for a new address.
     */
    public void showAddress(){
        String Token = SPUtils.getString(UIUtils.getContext(),"Token");
        if (TextUtils.isEmpty(Token)) {
            SPUtils.deleData(ConsigneeAddressActivity.this,"first_login");
            ActivityUtil.start(ConsigneeAddressActivity.this, LoginActivity.class, true);
        }else{
            if (!TextUtils.isEmpty(mAddressid)&&!"0".equals(mAddressid)){
                mController.sendAsyncMessage(IDiyMessage.ACTION_GETADDRESS,mAddressid,Token);
            }else{
                LogUtils.e("mAddressid:地址的id是空或是0");
            }
        }
    }



    @Override
    protected void initController() {
        mController = new ConsigneeAddressController(this);
        mController.setIModelChangeListener(this);
    }

    @Override
    protected void initUI() {
        // Header and row views are looked up inside their own include container, because every row
        // reuses the same tv_small_title and tv_content ids and a lookup from the activity root
        // would return only the first match.
        id_include_consignee_address = (ViewGroup) findViewById(R.id.id_include_consignee_address);
        goback = (ImageView) id_include_consignee_address.findViewById(R.id.goback);
        tv_title = (TextView) id_include_consignee_address.findViewById(R.id.tv_title);

        id_include_name = (ViewGroup) findViewById(R.id.id_include_name);
        tv_small_title_name = (TextView) id_include_name.findViewById(R.id.tv_small_title);
        tv_content_name = (TextView) id_include_name.findViewById(R.id.tv_content);

        id_include_phonenumber = (ViewGroup) findViewById(R.id.id_include_phonenumber);
        tv_small_title_phonenumber = (TextView) id_include_phonenumber.findViewById(R.id.tv_small_title);
        tv_content_phonenumber = (TextView) id_include_phonenumber.findViewById(R.id.tv_content);

        id_include_area_address = (ViewGroup) findViewById(R.id.id_include_area_address);
        tv_small_title_area_address = (TextView) id_include_area_address.findViewById(R.id.tv_small_title);
        tv_content_area_address = (TextView) id_include_area_address.findViewById(R.id.tv_content);

        id_include_detailed_address = (ViewGroup) findViewById(R.id.id_include_detailed_address);
        tv_small_title_detailed_address = (TextView) id_include_detailed_address.findViewById(R.id.tv_small_title);
        tv_content_detailed_address = (TextView) id_include_detailed_address.findViewById(R.id.tv_content);

        but_ok = (Button) findViewById(R.id.but_ok);
    }

    private void initData(){
        // Labels are set here because all four rows share one layout and have no text of their
        // own.
        tv_title.setText("收货地址");
        tv_small_title_name.setText("收货人");
        tv_small_title_phonenumber.setText("联系方式");
        tv_small_title_area_address.setText("省市区");
        tv_small_title_detailed_address.setText("详细地址");
        // May be null when the launcher adds no extra; the later checks treat null like an empty
        // id.
        mAddressid = getIntent().getStringExtra("mAddressid");
    }
    private void initEvent(){
        // The row containers, not their content views, take the taps, so a tap anywhere on a row
        // opens its editor.
        goback.setOnClickListener(this);
        id_include_name.setOnClickListener(this);
        id_include_phonenumber.setOnClickListener(this);
        id_include_area_address.setOnClickListener(this);
        id_include_detailed_address.setOnClickListener(this);
        but_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Row taps open editors, the confirm button validates and saves, and the back button
        // closes the screen.
        switch (v.getId()){
            case R.id.id_include_name://收货人
                // The current row text pre-fills the dialog, so editing starts from the shown
                // value; empty text opens a blank field. The dialog writes its result back into
                // tv_content_name.
                if (!TextUtils.isEmpty(tv_content_name.getText().toString())){
                    dialog = createDialogName(tv_content_name.getText().toString(),true,"请输入收货人","收货人","请输入收货人",
                            tv_content_name);
                }else{
                    dialog = createDialogName("",true,"请输入收货人","收货人","请输入收货人",
                            tv_content_name);
                }
                // The width is applied after show and taken from the default display, so the
                // dialog spans the full screen width.
                dialog.show();
                windowManager = getWindowManager();
                display = windowManager.getDefaultDisplay();
                lp = dialog.getWindow().getAttributes();
                lp.width = display.getWidth(); // 设置宽度
                dialog.getWindow().setAttributes(lp);
                break;
            case R.id.id_include_phonenumber://联系方式
                // Same flow for the phone row, but this dialog only accepts a number that
                // PhoneUtils.judgePhoneNums approves.
                if (!TextUtils.isEmpty(tv_content_phonenumber.getText().toString())){
                    dialog = createDialogPhone(tv_content_phonenumber.getText().toString(),true,"请输入手机号","联系方式","请输入手机号",
                            tv_content_phonenumber);
                }else{
                    dialog = createDialogPhone("",true,"请输入手机号","联系方式","请输入手机号",
                            tv_content_phonenumber);
                }
                dialog.show();
                windowManager = getWindowManager();
                display = windowManager.getDefaultDisplay();
                lp = dialog.getWindow().getAttributes();
                lp.width = display.getWidth(); // 设置宽度
                dialog.getWindow().setAttributes(lp);
                break;

            case R.id.id_include_area_address://省市区
                // Built once and reused; its selection arrives in onAreaSelected and its close
                // request in closeActivity.
                if (mAreaAddressPop == null) {
                    mAreaAddressPop = new AreaAddressPop(ConsigneeAddressActivity.this);
                    mAreaAddressPop.setAreaListener(this);
                    mAreaAddressPop.setCloseListener(this);
                }
                // Shown anchored to the area row.
                mAreaAddressPop.onShow(id_include_area_address);
                break;
            case R.id.id_include_detailed_address://详细地址
                if (!TextUtils.isEmpty(tv_content_detailed_address.getText().toString())){
                    // Same flow for the detailed address, with no length limit on the field.
                    dialog = createDialog(tv_content_detailed_address.getText().toString(),true,"请输入详细地址","详细地址","请输入详细地址",
                            tv_content_detailed_address);
                }else{
                    dialog = createDialog("",true,"请输入详细地址","详细地址","请输入详细地址",
                            tv_content_detailed_address);
                }
                dialog.show();
                windowManager = getWindowManager();
                display = windowManager.getDefaultDisplay();
                lp = dialog.getWindow().getAttributes();
                lp.width = display.getWidth(); // 设置宽度
                dialog.getWindow().setAttributes(lp);
                break;
            case R.id.but_ok:
                // Checks run in a fixed order and stop at the first failure with a single toast:
                // name, phone format, area text, detailed address, then district id. For example,
                // an empty name together with a bad phone shows only the name toast.
                if (tv_content_name.getText().toString().length() <=0) {
                    Toast.makeText(this,"请填写收货人", Toast.LENGTH_SHORT).show();
                }else if (!PhoneUtils.judgePhoneNums(tv_content_phonenumber.getText().toString())){
                    Toast.makeText(this,"请填写手机号", Toast.LENGTH_SHORT).show();
                }else if(tv_content_area_address.getText().toString().length() <=0){
                    Toast.makeText(this,"请选择省市区", Toast.LENGTH_SHORT).show();
                }else if(tv_content_detailed_address.getText().toString().length() <=0){
                    Toast.makeText(this,"请填写详细地址", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(mCity_area_Id)){
                    Toast.makeText(this,"省市区的id不存在",Toast.LENGTH_SHORT).show();
                }else{
                    // Reached only after every check above passed, so these conditions hold here;
                    // the choice that matters is the mAddressid test below.
                    if (tv_content_name.getText().toString().length() >0) {
                        if (tv_content_phonenumber.getText().toString().length()>0){
                            if (tv_content_area_address.getText().toString().length()>0){
                                if (tv_content_detailed_address.getText().toString().length()>0){
                                    if (!TextUtils.isEmpty(mCity_area_Id)){
                                        // A real address id sends ACTION_UPDATEADDRESS with that
                                        // id right after the token; otherwise ACTION_ADDADDRESS
                                        // leaves it out. The remaining arguments are positional
                                        // and keep the same order in both calls: district id,
                                        // detailed address, area text, phone, name.
                                        if (!TextUtils.isEmpty(mAddressid)&&!"0".equals(mAddressid)){
                                            LogUtils.e("xiao -->","要去更新");
                                            String Token = SPUtils.getToken(ConsigneeAddressActivity.this);
                                            String name = tv_content_name.getText().toString();
                                            String phonenumber = tv_content_phonenumber.getText().toString();
                                            String areaAddress = tv_content_area_address.getText().toString();
                                            String detailedAddress = tv_content_detailed_address.getText().toString();
                                            mController.sendAsyncMessage(IDiyMessage.ACTION_UPDATEADDRESS,Token,mAddressid,mCity_area_Id,detailedAddress,areaAddress,phonenumber,name);
                                        }else{
                                            LogUtils.e("xiao -->","要去新增");
                                            String Token = SPUtils.getToken(ConsigneeAddressActivity.this);
                                            String name = tv_content_name.getText().toString();
                                            String phonenumber = tv_content_phonenumber.getText().toString();
                                            String areaAddress = tv_content_area_address.getText().toString();
                                            String detailedAddress = tv_content_detailed_address.getText().toString();
                                            mController.sendAsyncMessage(IDiyMessage.ACTION_ADDADDRESS,Token,mCity_area_Id,detailedAddress,areaAddress,phonenumber,name);
                                        }
                                    }else{
                                        LogUtils.e("xiao -->","省市区的id不存在");
                                    }

                                }
                            }

                        }
                    }
                }
                break;
            case R.id.goback://返回
                // Leaves without saving; typed values are not kept.
                finish();
                break;
        }
    }

    /**
     * 弹出地址输入框
     * @return
     */
    private Dialog createDialog(String context,boolean cancelable,String hint,String title,String toa,TextView textview){
        // Builds a top-aligned dialog from activity_setname with the given title, hint and
        // prefill. 完成 writes non-empty text into the passed TextView and closes; an empty field
        // shows toa and keeps the dialog open. cancelable sets whether the back key can dismiss
        // it.
        final Dialog dialog = new Dialog(this , R.style.shareDialog_style);
        final View view = View.inflate(this, R.layout.activity_setname, null);
        //返回键
        ViewGroup titlebar = (ViewGroup) view.findViewById(R.id.titlebar);
        ImageView img_back_colllect = (ImageView)titlebar.findViewById(R.id.goback);
        TextView tv_title_collect = (TextView)titlebar.findViewById(R.id.tv_title);
        final EditText ed_name = (EditText)view.findViewById(R.id.ed_name);
        ed_name.setHint(hint);
        ed_name.setText(context);
        //完成
        TextView right_tv = (TextView)titlebar.findViewById(R.id.tv_right);
        tv_title_collect.setText(title);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("完成");
        // The back icon cancels without touching the target TextView.
        img_back_colllect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length counts characters, so whitespace-only input passes; a single space, for
                // example, is accepted and written to the row.
                if (ed_name.getText().length() <=0) {
                    Toast.makeText(UIUtils.getContext(), toa, Toast.LENGTH_SHORT).show();
                }else{
                    textview.setText(ed_name.getText().toString());
                    dialog.cancel();
                }
            }
        });

        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        // The content view is set with fill-parent params so the layout fills the dialog window,
        // and the TOP gravity then pins that window to the top of the screen.
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        return dialog;
    }
    /**
     * 弹出name输入框
     * @return
     */
    private Dialog createDialogName(String context,boolean cancelable,String hint,String title,String toa,TextView textview){
        // Same dialog as createDialog, except the field is limited in length.
        final Dialog dialog = new Dialog(this , R.style.shareDialog_style);
        final View view = View.inflate(this, R.layout.activity_setname, null);
        //返回键
        ViewGroup titlebar = (ViewGroup) view.findViewById(R.id.titlebar);
        ImageView img_back_colllect = (ImageView)titlebar.findViewById(R.id.goback);
        TextView tv_title_collect = (TextView)titlebar.findViewById(R.id.tv_title);
        final EditText ed_name = (EditText)view.findViewById(R.id.ed_name);
        // LengthFilter(10) blocks typing past ten characters. setText below runs after the filter
        // is installed, so a longer prefilled name is cut to its first ten characters.
        ed_name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
        ed_name.setHint(hint);
        ed_name.setText(context);
        //完成
        TextView right_tv = (TextView)titlebar.findViewById(R.id.tv_right);
        tv_title_collect.setText(title);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("完成");
        img_back_colllect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ed_name.getText().length() <=0) {
                    Toast.makeText(UIUtils.getContext(), toa, Toast.LENGTH_SHORT).show();
                }else{
                    textview.setText(ed_name.getText().toString());
                    dialog.cancel();
                }

            }
        });

        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        return dialog;
    }

    /**
     * 弹出手机号输入框
     * @return
     */
    private Dialog createDialogPhone(String context,boolean cancelable,String hint,String title,String toa,TextView textview){
        // Same dialog as createDialog, but 完成 also requires PhoneUtils.judgePhoneNums to accept
        // the number.
        final Dialog dialog = new Dialog(this , R.style.shareDialog_style);
        final View view = View.inflate(this, R.layout.activity_setname, null);
        //返回键
        ViewGroup titlebar = (ViewGroup) view.findViewById(R.id.titlebar);
        ImageView img_back_colllect = (ImageView)titlebar.findViewById(R.id.goback);
        TextView tv_title_collect = (TextView)titlebar.findViewById(R.id.tv_title);
        final EditText ed_name = (EditText)view.findViewById(R.id.ed_name);
        ed_name.setHint(hint);
        ed_name.setText(context);
        //完成
        TextView right_tv = (TextView)titlebar.findViewById(R.id.tv_right);
        tv_title_collect.setText(title);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("完成");
        img_back_colllect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ed_name.getText().length() <=0) {
                    Toast.makeText(UIUtils.getContext(), toa, Toast.LENGTH_SHORT).show();
                }else{
                    // A rejected number shows a toast and leaves the dialog open with the text
                    // intact, so the user can correct it.
                    if (PhoneUtils.judgePhoneNums(ed_name.getText().toString())){//正确的手机号
                        textview.setText(ed_name.getText().toString());
                        dialog.cancel();
                    }else{
                        Toast.makeText(UIUtils.getContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        return dialog;
    }

    @Override
    public void onAreaSelected(String city_area_Id, ProvincesCityAreaBean.DataBean province, ProvincesCityAreaBean.DataBean city, ProvincesCityAreaBean.DataBean area) {
        // Requires both a stored user id and a token; if either is missing, "first_login" is
        // cleared and login opens instead of applying the choice.
        String userid = SPUtils.getUserId(ConsigneeAddressActivity.this);
        String Token = SPUtils.getToken(ConsigneeAddressActivity.this);
        if (!TextUtils.isEmpty(userid)&&!TextUtils.isEmpty(Token)){
            // A null id leaves the previous selection and its text unchanged.
            if (city_area_Id!=null){

                mCity_area_Id = city_area_Id;
                // With no district level the row shows province and city joined by a space, e.g.
                // "A B"; with a district it shows "A B C".
                if (area==null) {//区域内无区
                    tv_content_area_address.setText(province.getCodeName()+" "+city.getCodeName());
                }else{//区域内有区
                    tv_content_area_address.setText(province.getCodeName()+" "+city.getCodeName()+" "+area.getCodeName());
                }
            }
        }else{
            SPUtils.deleData(ConsigneeAddressActivity.this,"first_login");
            ActivityUtil.start(ConsigneeAddressActivity.this,LoginActivity.class,true);
        }
    }

    @Override
    public void closeActivity() {
        // Called by the popup. It dismisses the popup, clears "first_login" and opens login, the
        // same path as a missing token. The popup is assigned before it receives this listener, so
        // the field is set whenever this runs.
        mAreaAddressPop.onDismiss();
        SPUtils.deleData(ConsigneeAddressActivity.this,"first_login");
        ActivityUtil.start(ConsigneeAddressActivity.this,LoginActivity.class,true);
    }
}
