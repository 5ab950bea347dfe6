/*
 * Shows the signed-in user's profile tab and decides, from the server's user-info answer, whether
 * the user may stay on it. Each onStart reads the stored user id and token. With both present it
 * asks MineController for user info; otherwise it clears "first_login" and opens login. The reply
 * comes back through handleUIMessage, which hands a parsed GetUserInfoBean to getUserInfoResult.
 * That method either fills the avatar and name, or replaces the hosting activity with role
 * selection, pre-assessment or login.
 */
package com.pellaren.zhengyin.modes.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.activity.SelectRoleActivity;
import com.pellaren.zhengyin.base.BaseFragmentMy;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.modes.mine.activity.MyAccountActivity;
import com.pellaren.zhengyin.modes.mine.activity.MyOrderActivity;
import com.pellaren.zhengyin.modes.mine.activity.SettingActivity;
import com.pellaren.zhengyin.modes.mine.bean.GetUserInfoBean;
import com.pellaren.zhengyin.modes.mine.controller.MineController;
import com.pellaren.zhengyin.pretest.activity.PretestActivity0;
import com.pellaren.zhengyin.uitls.ActivityUtil;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;

public class MineFragment extends BaseFragmentMy {

    @BindView(R.id.iv_head_portrait)
    ImageView ivHeadPortrait;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rl_my_order)
    RelativeLayout rlMyOrder;
    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;
    private Context mContext;


    /**
     * Receives the controller's replies. A String payload is taken as a network failure and only
     * shows a toast. A GetUserInfoBean goes on to getUserInfoResult. A null payload, or any other
     * message id, does nothing.
     */
    @Override
    protected void handleUIMessage(Message msg) {
        switch (msg.what) {
            case IDiyMessage.ACTION_GETUSERINFO_MINE:
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {

                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (msg.obj instanceof GetUserInfoBean) {
                        getUserInfoResult((GetUserInfoBean) msg.obj);
                    }

                }

                break;
        }
    }

    /**
     * Routes on two fields of a successful answer. A character at or below zero opens role
     * selection. A positive character with an empty or "0" evaluatelevel opens PretestActivity0.
     * Any other evaluatelevel keeps the user here, for example character 2 with evaluatelevel "3"
     * shows the student avatar and the real name. Every route that leaves also finishes the
     * hosting activity.
     */
    private void getUserInfoResult(GetUserInfoBean obj) {
        if (obj != null) {
            if (obj.isSuccess()) {
                // An answer that comes back after the user left the tab has no screen to route.
                if (getActivity() == null) return;
                GetUserInfoBean.DataBean data = obj.getData();
                int character = data.getCharacter();
                String evaluatelevel = data.getEvaluatelevel();

                if (character <= 0) {
                    //跳转到选择角色界面
                    Intent intent = new Intent(getActivity(), SelectRoleActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    if (!TextUtils.isEmpty(evaluatelevel)) {
                        if ("0".equals(evaluatelevel)) {
                            //跳转到预评级
                            SPUtils.putString(UIUtils.getContext(), "character", character + "");

                            Intent intent = new Intent(getActivity(), PretestActivity0.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            //显示信息

                            if (1 == data.getCharacter()) {
                                //老师
                                ivHeadPortrait.setBackgroundResource(R.mipmap.head_teacher);


                            }
                            // A character other than 1 or 2 leaves the avatar background unchanged
                            // and only sets the name.
                            if (2 == data.getCharacter()) {
                                //学生
                                ivHeadPortrait.setBackgroundResource(R.mipmap.head_student);


                            }

                            tvName.setText(data.getUsertruename());
                        }
                    } else {
                        //跳转到预评级
                        SPUtils.putString(UIUtils.getContext(), "character", character + "");

                        Intent intent = new Intent(getActivity(), PretestActivity0.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
            } else {
                // A failed answer toasts its message when it has one. The two error-code checks
                // below then decide whether the user is also sent to login.
                if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                    Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                if (obj.getErrorCode() == Constants.ERROR_CODE) {
                    //token超时或失效，前往登录界面

                    if (getActivity() == null) return;
                    SPUtils.deleData(UIUtils.getContext(), "first_login");

                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // This "Token" extra is the only difference from the ERROR_OFF_LINE branch
                    // below, which opens login without it.
                    intent.putExtra("Token", "Token");

                    startActivity(intent);
                    getActivity().finish();

                }


                if (obj.getErrorCode() == Constants.ERROR_OFF_LINE) {
                    if (getActivity() == null) return;

                    SPUtils.deleData(UIUtils.getContext(), "first_login");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();

                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding must happen here, before any reply reaches getUserInfoResult, because that
        // method writes to ivHeadPortrait and tvName.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * MineController needs getActivity(), so the controller is built here. The fragment lifecycle
     * calls onActivityCreated before onStart, so mController exists before the first request in
     * onStart.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initController();
        initUI();
        initData();
        initEvent();

    }

    /**
     * Runs every time the fragment starts, not once. Each start re-sends the user-info request, so
     * the routing in getUserInfoResult is checked again. The reply arrives as
     * ACTION_GETUSERINFO_MINE in handleUIMessage.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e("xiao -->", "我的模块获取焦点");


        String userid = SPUtils.getString(UIUtils.getContext(), "Userid");
        String Token = SPUtils.getString(UIUtils.getContext(), "Token");


        if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(Token)) {

            mController.sendAsyncMessage(IDiyMessage.ACTION_GETUSERINFO_MINE, userid, Token);
            //获取用户信息，判断是否选择学生，是否继续预评级
        } else {
            //退出当前页面到登陆页面
            SPUtils.deleData(UIUtils.getContext(), "first_login");

            if (getActivity() != null) {
                ActivityUtil.start(getActivity(), LoginActivity.class, true);
            }
        }


    }


    @Override
    protected void initController() {
        mController = new MineController(getActivity());
        mController.setIModelChangeListener(this);
    }

    private void initUI() {
    }

    private void initData() {

    }

    private void initEvent() {


    }


    /**
     * Each of the three bound views opens its own screen through ActivityUtil.start with false.
     * The null check skips the click when the fragment has no hosting activity.
     */
    @OnClick({R.id.iv_head_portrait, R.id.rl_my_order, R.id.rl_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_head_portrait:
                //点击头像
                if (getActivity() != null) {
                    ActivityUtil.start(getActivity(), MyAccountActivity.class, false);
                }
                break;
            case R.id.rl_my_order:
                //我的订单,跳转到我的订单页面
                if (getActivity() != null) {
                    ActivityUtil.start(getActivity(), MyOrderActivity.class, false);

                }
                break;
            case R.id.rl_setting:
                //设置
                if (getActivity() != null) {
                    ActivityUtil.start(getActivity(), SettingActivity.class, false);

                }
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
