/*
 * Lets the user pick a school in one district. onCreate sets up the views and controller, then
 * sends an async GETSCHOOLDATA request with the intent's area id, or finishes at once if the id is
 * missing. The reply returns through handlerUIMessage as either a String or a SchoolSelectBean. A
 * successful bean fills mSchools and the adapter's names in the same order, so a tapped row
 * position indexes straight into mSchools to build the result intent.
 */
package com.pellaren.zhengyin.modes.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.modes.mine.bean.SchoolSelectBean;
import com.pellaren.zhengyin.modes.mine.controller.SchoolSelectController;
import com.pellaren.zhengyin.uitls.ActivityUtil;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校: 按extra "mAreaId"(区县id)请求学校列表(126), 点选后以extra "schoolName"(String)和
 * "mSchoolId"(int)返回给调用者(MyAccountActivity / SetAddressAndSchool)
 */
public class SchoolSelectActivity extends BaseActivityMy implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView goback;
    private TextView tv_title;
    private ListView lv_school;
    private TextView tv_placeholder;
    private List<SchoolSelectBean.DataBean> mSchools;

    @Override
    protected void handlerUIMessage(Message msg) {
        switch (msg.what) {
            case IDiyMessage.GETSCHOOLDATA: //学校列表
                // A String obj is shown as a network error whatever its content, and an obj of any
                // other type is ignored.
                if (msg.obj instanceof String) {
                    Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                } else if (msg.obj instanceof SchoolSelectBean) {
                    schoolResult((SchoolSelectBean) msg.obj);
                }
                break;
        }
    }

    private void schoolResult(SchoolSelectBean bean) {
        if (bean.isSuccess()) {
            // mSchools is kept alongside the adapter because rows carry only names. The id
            // returned on a tap comes from this list at the same position.
            mSchools = bean.getData();
            List<String> names = new ArrayList<>();
            // A null Data gives an empty adapter, which makes tv_placeholder visible; for example,
            // zero schools shows the placeholder and no rows.
            if (mSchools != null) {
                for (SchoolSelectBean.DataBean school : mSchools) {
                    names.add(school.getSchoolname());
                }
            }
            lv_school.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            tv_placeholder.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            if (!TextUtils.isEmpty(bean.getErrorMsg())) {
                Toast.makeText(UIUtils.getContext(), bean.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
            // On this code the stored first_login value is deleted before LoginActivity is
            // started. Any other failure code only shows the error message, when there is one.
            if (bean.getErrorCode() == Constants.ERROR_CODE) { //非法的令牌
                SPUtils.deleData(this, "first_login");
                ActivityUtil.start(this, LoginActivity.class, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_select);
        // initUI must run before the request so lv_school and tv_placeholder exist when the reply
        // arrives. initController must also run first, because mController is assigned there.
        initUI();
        initController();
        String areaId = getIntent().getStringExtra("mAreaId");
        // Finishing here sets no result, so the caller receives RESULT_CANCELED and no school.
        if (TextUtils.isEmpty(areaId)) {
            Toast.makeText(UIUtils.getContext(), "请先选择省市区", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mController.sendAsyncMessage(IDiyMessage.GETSCHOOLDATA, areaId);
    }

    @Override
    protected void initUI() {
        goback = (TextView) findViewById(R.id.goback);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_school = (ListView) findViewById(R.id.lv_school);
        tv_placeholder = (TextView) findViewById(R.id.tv_placeholder);
        tv_title.setText("选择学校");
        goback.setOnClickListener(this);
        lv_school.setOnItemClickListener(this);
    }

    @Override
    protected void initController() {
        mController = new SchoolSelectController(this);
        mController.setIModelChangeListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SchoolSelectBean.DataBean school = mSchools.get(position);
        Intent intent = new Intent();
        intent.putExtra("schoolName", school.getSchoolname());
        // The id is put as an int, so callers must read it with getIntExtra, while the name is a
        // String extra.
        intent.putExtra("mSchoolId", school.getSchoolid());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
        }
    }
}
