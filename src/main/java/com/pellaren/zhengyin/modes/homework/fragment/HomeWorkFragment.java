/*
 * Runs the homework screen: a title bar in the host activity, two tab labels, and a content area
 * that shows either the unfinished or the finished list. A HomeWorkController fetches the lists.
 * Its replies arrive in handleUIMessage, go through getHomeWorkResult, and end as a new child
 * fragment given the data. Tab taps and the sticky EventshowFinish event set mTab and request that
 * tab's list. Setup in onActivityCreated creates the controller before views are read and data is
 * requested, and the EventBus registration in initUI pairs with the unregistration in onDestroy.
 */
package com.pellaren.zhengyin.modes.homework.fragment;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.TextView;
import android.widget.Toast;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseFragmentMy;
import com.pellaren.zhengyin.bean.LoginBean;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.modes.homework.bean.EventshowFinish;
import com.pellaren.zhengyin.modes.homework.bean.HomeWorkBean;
import com.pellaren.zhengyin.modes.homework.controller.HomeWorkController;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.LoginUtil;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the unfinished and finished tabs. Each tab tap requests its list, and the reply for the tab
 * asked for last replaces the child fragment in rl_main_content.
 */
public class HomeWorkFragment extends BaseFragmentMy implements View.OnClickListener {
    private ViewGroup include_main_title;
    private RelativeLayout rl_main_title;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_title_undo;
    private TextView tv_title_do;
    private RelativeLayout rl_main_content;
    private View view;
    /** The list asked for last, 500 unfinished or 501 finished; only its reply is shown. */
    private int mTab = IDiyMessage.GETUNFINISHHOMEWORK;

    @Override
    protected void handleUIMessage(Message msg) {
        // A String reply stands for a failed request and is passed on as a null bean, so the tab
        // still gets a child fragment, which then shows its placeholder.
        switch (msg.what) {

            case IDiyMessage.GETUNFINISHHOMEWORK:
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        getHomeWorkResult(null, IDiyMessage.GETUNFINISHHOMEWORK);
                    } else if (msg.obj instanceof HomeWorkBean) {
                        getHomeWorkResult((HomeWorkBean) msg.obj, IDiyMessage.GETUNFINISHHOMEWORK);
                    }
                }
                break;
            case IDiyMessage.GETFINISHHOMEWORK:
                if (msg.obj != null) {

                    if (msg.obj instanceof String) {
                        getHomeWorkResult(null, IDiyMessage.GETFINISHHOMEWORK);
                    } else if (msg.obj instanceof HomeWorkBean) {
                        getHomeWorkResult((HomeWorkBean) msg.obj, IDiyMessage.GETFINISHHOMEWORK);
                    }
                }
                break;

            // Reply to the silent re-login started on error 454; on success it reloads the list
            // of the tab that is open.
            case IDiyMessage.ACTION_LOGIN:
                if (msg.obj != null) {

                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof LoginBean) {
                        LoginBean bean = (LoginBean) msg.obj;

                        LoginUtil.saveToke(bean);
                        if (bean.isSuccess()) {//成功
                            if (bean != null) {
                                initData();//重新去请求数据
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Turns a list reply into the child fragment for type. mData stays null unless the bean
     * reports success, so failures, error codes and network faults all lead to an empty child.
     */
    private void getHomeWorkResult(HomeWorkBean obj, int type) {
        List<HomeWorkBean.DataBean> mData = null;
        if (obj != null) {
            if (obj.isSuccess()) {
                mData = obj.getData();
            } else {
                if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                    LogUtils.e("xiao 错误信息-->", obj.getErrorMsg());
                }
                // ERROR_CODE starts a silent re-login through this fragment's controller; the
                // empty child is still shown, and the list is reloaded when ACTION_LOGIN succeeds.
                if (obj.getErrorCode() == Constants.ERROR_CODE) {
                    LoginUtil.login(mController, getContext());
                }
                // ERROR_OFF_LINE clears first_login, opens LoginActivity and finishes the host
                // activity; when the fragment is detached it returns at once and shows nothing.
                if (obj.getErrorCode() == Constants.ERROR_OFF_LINE) {
                    if (getActivity() == null) {
                        return;
                    }
                    SPUtils.deleData(UIUtils.getContext(), "first_login");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

            }
        }

        // A late reply for a tab the user has left since is dropped, so the list matches the tab.
        if (type != mTab) return;
        if (type == IDiyMessage.GETUNFINISHHOMEWORK) {
            // Each reply builds a new child from the activity and the list, so the child holds the
            // list handed in here and never fetches it itself.
            showTopBar(new UnFinishHomeWorkFragment(getActivity(), mData));
        } else {
            showTopBar(new FinishHomeWorkFragment(getActivity(), mData));
        }


    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_homework, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initData and onMessageEvent send through mController, and initData
        // writes to include_main_title and tv_title, which initUI looks up.
        initController();
        initUI(view);
        initData();
        initEvent();

    }

    private void initUI(View view) {

        // The title bar lives in the host activity's layout, so it is found through getActivity
        // rather than this fragment's view; its goback view is hidden.
        include_main_title = (ViewGroup) getActivity().findViewById(R.id.include_main_title);
        include_main_title.findViewById(R.id.goback).setVisibility(View.GONE);
        tv_title = (TextView) include_main_title.findViewById(R.id.tv_title);
        iv_back = (ImageView) include_main_title.findViewById(R.id.iv_back);
        tv_title_undo = (TextView) view.findViewById(R.id.tv_title_undo);
        tv_title_do = (TextView) view.findViewById(R.id.tv_title_do);
        rl_main_content = (RelativeLayout) view.findViewById(R.id.rl_main_content);
        // This second lookup replaces the tv_title found in the title bar, so the text set in
        // initData goes to this fragment's own tv_title.
        tv_title = (TextView) view.findViewById(R.id.tv_title);

        // Registered last in initUI because a sticky EventshowFinish is delivered here at once and
        // uses tv_title_do, tv_title_undo and mController, which are all set by now.
        EventBus.getDefault().register(this);

    }

    private void initData() {
        // Runs again after each successful re-login, so the title bar colour and text are reset
        // before the open tab is requested.
        include_main_title.setBackgroundColor(Color.parseColor("#5592EC"));
        tv_title.setText("作业");
        // Opens on the unfinished list, or on the finished one that a finish event already picked.
        mController.sendAsyncMessage(mTab);

    }

    private void initEvent() {
        tv_title_undo.setOnClickListener(this);
        tv_title_do.setOnClickListener(this);
    }


    @Override
    protected void initController() {
        mController = new HomeWorkController(getActivity());
        mController.setIModelChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // The picked tab turns orange and the other grey; mTab is set inside the call, so the
        // request and the filter in getHomeWorkResult name the same tab.
        switch (v.getId()) {
            case R.id.tv_title_do://完成作业
                tv_title_do.setTextColor(Color.parseColor("#FF9250"));
                tv_title_undo.setTextColor(Color.parseColor("#A7A7A8"));
                mController.sendAsyncMessage(mTab = IDiyMessage.GETFINISHHOMEWORK);

                break;
            case R.id.tv_title_undo:
                tv_title_undo.setTextColor(Color.parseColor("#FF9250"));
                tv_title_do.setTextColor(Color.parseColor("#A7A7A8"));
                mController.sendAsyncMessage(mTab = IDiyMessage.GETUNFINISHHOMEWORK);
                break;

            default:
                break;
        }
    }


    /**
     * Sticky, so an EventshowFinish posted sticky before this fragment registered is still
     * delivered on registration, once: it is removed here. It switches to the finished tab and
     * reloads it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventshowFinish event) {
        //刷新
        EventBus.getDefault().removeStickyEvent(event);
        tv_title_do.setTextColor(Color.parseColor("#FF9250"));
        tv_title_undo.setTextColor(Color.parseColor("#A7A7A8"));
        mController.sendAsyncMessage(mTab = IDiyMessage.GETFINISHHOMEWORK);
    }

    private void showTopBar(Fragment f) {
        // Replies can arrive after the fragment has left its activity; then the replace is
        // skipped.
        if (getActivity() == null) return;
        if (!this.isAdded()) return;

        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();


        transaction.replace(R.id.rl_main_content, f);
        // commitAllowingStateLoss lets a late reply replace the child even after the host has
        // saved its state, where commit would throw; the swap may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {

        // Pairs with the register call in initUI, so the event bus drops its reference when the
        // fragment goes.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
