/*
 * Shows the signed-in user's order list. onCreate builds the views and creates a MyOrderController
 * that reports back to this activity. If a token and user id are stored, it asks the controller
 * for the order list with them; if either is missing, it clears the "first_login" preference and
 * opens LoginActivity. The controller's answer arrives in handlerUIMessage. An order bean goes to
 * getMyOrderResult, which fills the ListView through a MyOrderAdapter; a String answer produces a
 * network toast.
 */
package com.pellaren.zhengyin.modes.mine.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.modes.mine.adapter.MyOrderAdapter;
import com.pellaren.zhengyin.modes.mine.bean.MyOrderBean;
import com.pellaren.zhengyin.modes.mine.controller.MyOrderController;
import com.pellaren.zhengyin.uitls.ActivityUtil;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;

import java.util.List;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivityMy implements View.OnClickListener {

    private ViewGroup id_include_title;
    private ImageView goback;
    private TextView tv_title;
    private TextView tv_placeholder;
    private ListView lv_my_order;
    private MyOrderAdapter mMyOrderAdapter;

    @Override
    protected void handlerUIMessage(Message msg) {
        switch (msg.what) {
            case IDiyMessage.ACTION_GETORDERLIST:
                // A null obj drops the message without any feedback. A String obj is taken as a
                // failed request, and an obj of any other type is ignored.
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(this, "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof MyOrderBean) {
                        MyOrderBean myOrderBean = (MyOrderBean) msg.obj;
                        getMyOrderResult(myOrderBean);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Fills the list only on success with at least one order, so an empty or null list leaves the
     * placeholder text visible. On failure it shows the server's message if there is one. When the
     * error code equals Constants.ERROR_CODE it sends the user to log in again, the same path
     * onCreate takes when no token is stored.
     */
    private void getMyOrderResult(MyOrderBean obj) {
        if (obj != null) {
            if (obj.isSuccess()) {
                //查询成功
                List<MyOrderBean.DataBean> data = obj.getData();
                if (data != null && data.size() > 0) {
                    LogUtils.e("xiao  订单列表-->", data.toString());
                    tv_placeholder.setVisibility(View.GONE);
                    // Each successful result gets a new adapter, which replaces any earlier one
                    // instead of updating it.
                    mMyOrderAdapter = new MyOrderAdapter(this);
                    mMyOrderAdapter.setDatas(data);
                    lv_my_order.setAdapter(mMyOrderAdapter);
                }
            } else {
                if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                    Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }

                if (obj.getErrorCode() == Constants.ERROR_CODE) {
                    SPUtils.deleData(this, "first_login");
                    ActivityUtil.start(this, LoginActivity.class, true);
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initUI();
        // initUI has to run before initData and initEvent, which use the views it finds. The
        // controller has to exist before the request below is sent.
        initController();
        initData();
        initEvent();

        String Token = SPUtils.getToken(this);
        String userid = SPUtils.getUserId(this);
        // Both values must be non-empty, so a token without a user id also leads to the login
        // screen.
        if (!TextUtils.isEmpty(Token) && !TextUtils.isEmpty(userid)) {
            mController.sendAsyncMessage(IDiyMessage.ACTION_GETORDERLIST, Token, userid);

        } else {
            //token 没有值,require login
            SPUtils.deleData(this, "first_login");
            ActivityUtil.start(this, LoginActivity.class, true);
        }
    }

    @Override
    protected void initUI() {
        id_include_title = (ViewGroup) findViewById(R.id.id_include_title);
        goback = id_include_title.findViewById(R.id.goback);
        tv_title = id_include_title.findViewById(R.id.tv_title);
        tv_placeholder = (TextView) findViewById(R.id.tv_placeholder);
        lv_my_order = (ListView) findViewById(R.id.lv_my_order);
    }

    @Override
    protected void initController() {
        mController = new MyOrderController(this);
        mController.setIModelChangeListener(this);
    }

    private void initData() {
        tv_title.setText("我的订单");
    }

    private void initEvent() {

        goback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; other clicks do nothing.
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
        }
    }

}
