/*
 * Main screen shown after login: it closes earlier screens, picks a starting tab from stored
 * flags, then asks MainController for the user's info. Replies come back through handlerUIMessage,
 * which hands each typed bean to a result method. The user-info result can send the user on to
 * role selection, to the pretest, or to a request for the order list. A non-empty order list then
 * opens SetAddressAndSchool. Bottom-bar clicks replace the fragment in R.id.top_bar, and two back
 * presses within 2000 ms end the process.
 */
package com.pellaren.zhengyin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.pellaren.zhengyin.MyApplication;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.controller.MainController;
import com.pellaren.zhengyin.listener.IButtonBarClickListener;
import com.pellaren.zhengyin.modes.home.activity.SetAddressAndSchool;
import com.pellaren.zhengyin.modes.home.fragment.HomeFragment;
import com.pellaren.zhengyin.modes.homework.fragment.HomeWorkFragment;
import com.pellaren.zhengyin.modes.mine.bean.GetUserInfoBean;
import com.pellaren.zhengyin.modes.mine.bean.MyOrderBean;
import com.pellaren.zhengyin.modes.mine.fragment.MineFragment;
import com.pellaren.zhengyin.modes.mycourse.fragment.MyCourseFragment;
import com.pellaren.zhengyin.myview.BottomBar;
import com.pellaren.zhengyin.pretest.activity.PretestActivity0;
import com.pellaren.zhengyin.uitls.ActivityUtil;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;

import java.util.List;

public class MainActivity extends BaseActivityMy implements IButtonBarClickListener{

    private BottomBar mBottomBar;                                           //自定义底部导航栏
    /**
     * Tab number 1 to 4, as set in onItemClicked (1 home, 2 my courses, 3 homework, 4 mine).
     * initData and onRestart pass it to getViewId to select the matching bottom-bar view.
     */
    private int tabIndex = 0;
    /**
     * Starts at 0, so the first back press always sees a gap far above 2000 ms and only shows the
     * toast.
     */
    private long mExitTime;                                                  //退出APP时的时间
    /**
     * Holds the list from the last successful order reply; getMyOrderResult only checks whether it
     * has any entries.
     */
    private List<MyOrderBean.DataBean> orderData;
    private static boolean isExit = false;
    @Override
    protected void handlerUIMessage(Message msg) {
        switch (msg.what){
            case IDiyMessage.ACTION_GETUSERINFO://获取用户信息
                if(msg.obj != null){
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(),"网络异常,请检查网络...",Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof GetUserInfoBean) {
                        GetUserInfoBean resultBean = (GetUserInfoBean) msg.obj;
                        getUserInfoResult(resultBean);
                    }

                }
                break;
            case IDiyMessage.ACTION_GETORDERLIST://获取用户订单
                if(msg.obj != null){
                    if (msg.obj instanceof String) {
                        Toast.makeText(this,"网络异常,请检查网络...",Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof MyOrderBean) {
                        MyOrderBean orderBean = (MyOrderBean) msg.obj;
                        getMyOrderResult(orderBean);
                    }
                }
                break;
        }
    }

    /**
     * Order of checks: character <= 0 opens SelectRoleActivity and finishes this screen. An empty
     * or "0" evaluatelevel stores character under "character" and opens PretestActivity0. Any
     * other level requests the order list, but only when userschoolname is empty. Example:
     * character 2, evaluatelevel "3", userschoolname "" leads to the order-list request.
     */
    private void getUserInfoResult(GetUserInfoBean resultBean) {
        if (resultBean != null) {
            if (resultBean.isSuccess()) {
                GetUserInfoBean.DataBean userInfoData = resultBean.getData();
                if (userInfoData != null) {
                    int addressid = userInfoData.getAddressid();
                    String userschoolname = userInfoData.getUserschoolname();
                    int character = userInfoData.getCharacter();
                    String evaluatelevel = userInfoData.getEvaluatelevel();
                    /**
                     * 判断是否有角色
                     */
                    if(character <=0){
                        Intent intent = new Intent(MainActivity.this,SelectRoleActivity.class);
                        MainActivity.this.startActivity(intent);
                        MainActivity.this.finish();

                    }else {
                        //判断测试等级是否有值
                        if (!TextUtils.isEmpty(evaluatelevel)) {
                            if ("0".equals(evaluatelevel)) {
                                SPUtils.putString(MainActivity.this, "character", "" + character);
                                ActivityUtil.start(MainActivity.this, PretestActivity0.class, true);
                            } else {
                                //判断userschoolname 是否填值
                                if (TextUtils.isEmpty(userschoolname)) {
                                    // The reply reaches getMyOrderResult, which opens
                                    // SetAddressAndSchool only if the user has at least one order.
                                    mController.sendAsyncMessage(IDiyMessage.ACTION_GETORDERLIST);
                                }
                            }


                        } else {
                            //表示测试等级具体无值
                            SPUtils.putString(MainActivity.this, "character", "" + character);
                            ActivityUtil.start(MainActivity.this, PretestActivity0.class, true);
                        }
                    }
                }

            } else {
                // On failure the server message is shown if present. ERROR_CODE and ERROR_OFF_LINE
                // both remove the "first_login" flag and open LoginActivity; any other code leaves
                // the user here.
                if (!TextUtils.isEmpty(resultBean.getErrorMsg())) {
                    Toast.makeText(UIUtils.getContext(),resultBean.getErrorMsg(),Toast.LENGTH_SHORT).show();
                }
                if (resultBean.getErrorCode() == Constants.ERROR_CODE){
                    SPUtils.deleData(this, "first_login");
                    ActivityUtil.start(this, LoginActivity.class, true);
                }
                if (resultBean.getErrorCode() == Constants.ERROR_OFF_LINE){
                    SPUtils.deleData(UIUtils.getContext(), "first_login");
                    ActivityUtil.start(this, LoginActivity.class, true);
                }

            }
        }
    }

    /**
     * Only a successful reply with a non-empty list opens SetAddressAndSchool and finishes this
     * screen. An empty or null list keeps the user on the main screen. Failures are handled the
     * same way as in getUserInfoResult.
     */
    private void getMyOrderResult(MyOrderBean orderBean) {
        if (orderBean != null) {
            if (orderBean.isSuccess()) {
                orderData = orderBean.getData();
                if (orderData != null) {
                    LogUtils.e("ming  订单列表-->", orderData.toString());
                    if(orderData.size() >0){
                        Intent intent = new Intent(this,SetAddressAndSchool.class);
                        MainActivity.this.startActivity(intent);
                        MainActivity.this.finish();

                    }
                }

            } else {
                if (!TextUtils.isEmpty(orderBean.getErrorMsg())) {
                    Toast.makeText(UIUtils.getContext(),orderBean.getErrorMsg(),Toast.LENGTH_SHORT).show();
                }
                if (orderBean.getErrorCode() == Constants.ERROR_CODE){
                    SPUtils.deleData(this, "first_login");
                    ActivityUtil.start(this, LoginActivity.class, true);
                }
                if (orderBean.getErrorCode() == Constants.ERROR_OFF_LINE){
                    SPUtils.deleData(UIUtils.getContext(), "first_login");
                    ActivityUtil.start(this, LoginActivity.class, true);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initController();
        initView();
        initEvent();
        initData();
        initNetword();
    }

    /**
     * 初始化控制中心
     */
    @Override
    protected void initController() {
        // mController is inherited from BaseActivityMy and is used again by initNetword and
        // getUserInfoResult.
        mController = new MainController(this);
        mController.setIModelChangeListener(this);
    }

    /**
     * 初始化控件id
     */
    private void initView() {
        mBottomBar = (BottomBar) findViewById(R.id.bottom_bar);         //底部框架布局
        mBottomBar.setIButtonBarClickListener(this);
    }

    /**
     * 关闭之前的页面并选择要显示的标签页
     */
    private void initData() {
        // Finishes every activity recorded in MyApplication.mActivityList, then chooses the first
        // tab. A stored "mycourse" flag selects tab 2 through the bottom bar; if "live" is also
        // set, it writes "inLive" and removes both flags. With only "mycourse", it removes just
        // that flag. Without "mycourse", the home fragment is shown directly.
        MyApplication application = (MyApplication) getApplication();
        List<Activity> mActivityList = application.mActivityList;
        if(mActivityList != null && mActivityList.size()>0){
            for (Activity mActivity : mActivityList){
                mActivity.finish();
            }
        }
        String mycourse = SPUtils.getString(UIUtils.getContext(), "mycourse");
        String live = SPUtils.getString(UIUtils.getContext(), "live");
        if(!TextUtils.isEmpty(mycourse)){
            if(!TextUtils.isEmpty(live)){
                tabIndex = 2;
                SPUtils.putString(this,"inLive","inLive");
                mBottomBar.setButomNumber(mBottomBar.getViewId(tabIndex));
                SPUtils.deleData(UIUtils.getContext(),"mycourse");
                SPUtils.deleData(UIUtils.getContext(),"live");
                // Returning here stops the lone-"mycourse" steps below from selecting tab 2 and
                // deleting the flag a second time.
                return;
            }
            tabIndex = 2;
            mBottomBar.setButomNumber(mBottomBar.getViewId(tabIndex));
            SPUtils.deleData(UIUtils.getContext(),"mycourse");
        }else {
            // The home tab is shown by replacing the fragment directly rather than through
            // setButomNumber.
            tabIndex = 1;
            showTopBar(new HomeFragment(),"HomeFragment");

        }
    }

    /**
     * 初始化事件
     */
    private void initEvent() {

    }

    /**
     * 显示顶部
     */
    private void showTopBar(Fragment fragment, String tag) {
        // Each call puts a newly built fragment in place of whatever R.id.top_bar holds, so a
        // tab's previous fragment state is not kept. commitAllowingStateLoss lets the switch run
        // even after the activity state has been saved.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.top_bar, fragment, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * 当点击了底部bar的时候
     * @param tabItemId
     */
    @Override
    public void onItemClicked(int tabItemId) {
        // Ids other than the four tab layouts fall through, leaving tabIndex and the shown
        // fragment unchanged.
        switch (tabItemId){
            case R.id.frag_main_ll:                         //点击了底部"首页"
                tabIndex = 1;
                showTopBar(new HomeFragment(), "HomeFragment");
                break;
            case R.id.frag_category_ll:                     //点击了底部"我的课程"
                tabIndex = 2;
                showTopBar(new MyCourseFragment(),"MyCourseFragment");
                break;
            case R.id.frag_homework_ll:                     //点击了底部"作业"
                tabIndex = 3;
                showTopBar(new HomeWorkFragment(),"HomeWorkFragment");
                break;
            case R.id.frag_mine_ll:                         //点击了底部"我的"
                tabIndex = 4;
                showTopBar(new MineFragment(),"MineFragment");
                break;
        }
    }


    /**
     * 监听什么时候按了返回按键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key counts, so holding the key down cannot supply
        // the second press that exit() waits for.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
              exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
            // Example: a press at 10000 ms shows the toast and stores 10000. A press at 11500
            // differs by 1500, not over 2000, so the activity finishes and System.exit(0) ends the
            // process. A press at 13000 instead shows the toast again and restarts the 2000 ms
            // window.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出Lip 动态正音", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
    }
    @Override
    protected void onRestart() {
        // Rechecks the same "mycourse" and "live" flags as initData when coming back to this
        // screen. It also checks a "quitApp" flag, which is read only when "mycourse" is empty.
        // When "quitApp" is set, it is removed and the bar is moved back to home, tab 1.
        super.onRestart();
        String mycourse = SPUtils.getString(UIUtils.getContext(), "mycourse");
        String live = SPUtils.getString(UIUtils.getContext(), "live");
        if(!TextUtils.isEmpty(mycourse)){
            if(!TextUtils.isEmpty(live)){
                tabIndex = 2;
                SPUtils.putString(this,"inLive","inLive");
                mBottomBar.setButomNumber(mBottomBar.getViewId(tabIndex));
                SPUtils.deleData(UIUtils.getContext(),"mycourse");
                SPUtils.deleData(UIUtils.getContext(),"live");
                return;
            }
            tabIndex = 2;
            mBottomBar.setButomNumber(mBottomBar.getViewId(tabIndex));
            SPUtils.deleData(UIUtils.getContext(),"mycourse");
        }else {
            String quitApp = SPUtils.getString(UIUtils.getContext(), "quitApp");
            if(!TextUtils.isEmpty(quitApp)){
                SPUtils.deleData(UIUtils.getContext(),"quitApp");
                tabIndex = 1;
                mBottomBar.setButomNumber(mBottomBar.getViewId(tabIndex));
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called last in onCreate, once mController exists; its reply starts the routing in
     * getUserInfoResult.
     */
    private void initNetword() {
       //获取用户的基本信息
        mController.sendAsyncMessage(IDiyMessage.ACTION_GETUSERINFO);
    }
}
