/*
 * Shows the "my course" screen: two header tabs switch the child container fl_my_course between
 * MyWeiKeFragment and MyZhiboKeFragment, and weike_zhibo records which tab is current (1 or 2).
 * Each switch calls defaultIndicator to clear both tabs, then selectedWeiKe or selectedZhiBo to
 * highlight one, then CreateShowFragment. On startup, initData sends a pending order confirmation
 * (message 139) when SharedPreferences hold both orderID and isZhiFuBao. The reply comes back to
 * handleUIMessage, and a success removes both keys. The views are looked up through the activity,
 * so onActivityCreated must run initUI before initEvnt and initData.
 */
package com.pellaren.zhengyin.modes.mycourse.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.zhibubaobean.PayOkBean;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.base.BaseFragmentMy;
import com.pellaren.zhengyin.modes.mycourse.controller.MyCourseController;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;

/**
 *  我的课程
 */
public class MyCourseFragment extends BaseFragmentMy implements View.OnClickListener {

    private ViewGroup include_main_title;
    private TextView tv_title;
    private ScrollView sv_scrollview;
    private RelativeLayout rl_weike;
    private ImageView iv_weike;
    private TextView tv_weike;
    private View view_weike;
    private RelativeLayout rl_zhibo;
    private ImageView iv_zhibo;
    private TextView tv_zhibo;
    private View view_zhibo;
    /**
     * 1 微课显示
     * 2 直播
     */
    private int weike_zhibo = 1;
    private FragmentManager fragmentManager;

    @Override
    protected void handleUIMessage(Message msg) {
        // Message 139 is the reply to the request sent in initData: a String obj means the network
        // call failed, and a PayOkBean is the server's answer.
        switch (msg.what) {
            case 139: //我的课程--确认订单接口
                if (msg.obj instanceof String) {
                    LogUtils.e("xiao  MyCourseFragment-->", "网络差  我的课程 确认订单失败");
                    Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                }

                if (msg.obj instanceof PayOkBean) {
                    PayOkBean payOkBean = (PayOkBean) msg.obj;
                    successResult(payOkBean);
                }

                break;
        }
    }


    /**
     * Only a successful confirmation deletes orderID and isZhiFuBao. On failure the keys stay, so
     * the next initData sends the same request again.
     */
    private void successResult(PayOkBean obj) {
        if (obj != null) {
            if (obj.isSuccess()) {
                LogUtils.e("xiao  MyCourseFragment-->", "我的课程 确认订单成功");
                SPUtils.deleData(UIUtils.getContext(), "orderID");
                SPUtils.deleData(UIUtils.getContext(), "isZhiFuBao");
            } else {
                LogUtils.e("xiao  MyCourseFragment-->", "我的课程 确认订单失败");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_course, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initController must come first because initData calls mController. initUI must come
        // before initEvnt and initData because they use the view fields it fills.
        initController();
        initUI();
        initEvnt();
        initData();
    }

    @Override
    protected void initController() {
        // Registering this fragment as the listener is how async results reach handleUIMessage.
        mController = new MyCourseController(getActivity());
        mController.setIModelChangeListener(this);
    }

    private void initUI() {
        if (getActivity() != null) {
            // The header is found through getActivity(), not through this fragment's own inflated
            // view.
            include_main_title = (ViewGroup) getActivity().findViewById(R.id.include_main_title);
            include_main_title.findViewById(R.id.goback).setVisibility(View.GONE);
            tv_title = (TextView) include_main_title.findViewById(R.id.tv_title);

            ViewGroup include_head = (ViewGroup) getActivity().findViewById(R.id.include_head);
            //微课
            rl_weike = (RelativeLayout) include_head.findViewById(R.id.rl_weike);
            rl_zhibo = (RelativeLayout) include_head.findViewById(R.id.rl_zhibo);
            iv_weike = (ImageView) include_head.findViewById(R.id.iv_weike);
            tv_weike = (TextView) include_head.findViewById(R.id.tv_weike);
            view_weike = include_head.findViewById(R.id.view_weike);

            iv_zhibo = (ImageView) include_head.findViewById(R.id.iv_zhibo);
            tv_zhibo = (TextView) include_head.findViewById(R.id.tv_zhibo);
            view_zhibo = include_head.findViewById(R.id.view_zhibo);
        }

    }

    private void initData() {
        tv_title.setText("我的课程");

        String orderID = SPUtils.getString(UIUtils.getContext(), "orderID");
        String isZhiFuBao = SPUtils.getString(UIUtils.getContext(), "isZhiFuBao");
        // The request is sent only when both preference values are non-empty; otherwise there is
        // no pending order to confirm.
        if (!TextUtils.isEmpty(orderID) && !TextUtils.isEmpty(isZhiFuBao)) {
            mController.sendAsyncMessage(139, orderID, isZhiFuBao);
        }
    }

    //创建及展示fragment;
    private void CreateShowFragment(Fragment fragment) {
        // Without isAdded, getChildFragmentManager would be called on a detached fragment.
        // commitAllowingStateLoss lets the replace go through even after the state has been saved.
        if (isAdded()) {
            fragmentManager = getChildFragmentManager();
            FragmentTransaction mTransaction = fragmentManager.beginTransaction();
            // replace removes whatever child is in fl_my_course, so only one tab's fragment is
            // attached at a time.
            mTransaction.replace(R.id.fl_my_course, fragment);
            mTransaction.commitAllowingStateLoss();
        }
    }

    private void initEvnt() {
        rl_weike.setOnClickListener(this);
        rl_zhibo.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // "inLive" is a one-shot flag: it is deleted as soon as it is read, so the forced switch
        // to the live tab happens only on that resume.
        String mycourse_live_in = SPUtils.getString(UIUtils.getContext(), "inLive");
        if (!TextUtils.isEmpty(mycourse_live_in)) {
            //表示直播传过来的
            SPUtils.deleData(UIUtils.getContext(), "inLive");
            defaultIndicator();
            selectedZhiBo();
            // After weike_zhibo is set to 2, the check below also takes the live branch. The live
            // tab therefore stays current on later resumes.
            weike_zhibo = 2;
            CreateShowFragment(new MyZhiboKeFragment());
        }
        // Each resume builds a fresh child fragment for the current tab, so the child's fields
        // don't survive a pause and resume of this fragment.
        if (1 == weike_zhibo) {
            defaultIndicator();
            selectedWeiKe();
            CreateShowFragment(new MyWeiKeFragment());
        } else if (2 == weike_zhibo) {
            defaultIndicator();
            selectedZhiBo();
            CreateShowFragment(new MyZhiboKeFragment());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_weike: //微课
                // A tap on the tab that is already current does nothing, so its child fragment is
                // not rebuilt.
                if (1 != weike_zhibo) {
                    defaultIndicator();
                    selectedWeiKe();
                    weike_zhibo = 1;
                    CreateShowFragment(new MyWeiKeFragment());
                }

                break;
            case R.id.rl_zhibo: //直播课堂
                // Same guard for the live tab: the child is replaced only when the tab actually
                // changes.
                if (2 != weike_zhibo) {
                    defaultIndicator();
                    selectedZhiBo();
                    weike_zhibo = 2;
                    CreateShowFragment(new MyZhiboKeFragment());
                }

                break;
        }
    }

    /**
     * Clears both tabs so that the selectedWeiKe or selectedZhiBo call that follows leaves exactly
     * one tab highlighted.
     */
    public void defaultIndicator() {

        iv_weike.setSelected(false);
        tv_weike.setSelected(false);
        view_weike.setVisibility(View.INVISIBLE);

        iv_zhibo.setSelected(false);
        tv_zhibo.setSelected(false);
        view_zhibo.setVisibility(View.INVISIBLE);
    }

    public void selectedWeiKe() {
        // setSelected turns on the selected state used by state-list drawables and colors. The
        // underline view is shown only for the current tab.
        iv_weike.setSelected(true);
        tv_weike.setSelected(true);
        view_weike.setVisibility(View.VISIBLE);
    }

    public void selectedZhiBo() {
        iv_zhibo.setSelected(true);
        tv_zhibo.setSelected(true);
        view_zhibo.setVisibility(View.VISIBLE);
    }

}
