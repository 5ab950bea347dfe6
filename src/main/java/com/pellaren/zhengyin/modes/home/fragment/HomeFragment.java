/*
 * Drives a home screen with a looping image carousel above two tabs, where the chosen tab swaps a
 * child fragment into fl_fragment. Image data is requested through the controller as
 * ACTION_GETIMAGELIST and arrives back in handleUIMessage. handleUIMessage also takes ACTION_LOGIN
 * results and requests the images again after a successful login. A null mLists means the images
 * still need loading, so the tab methods store in weike_zhiboke_data which tab to show, and
 * handlerStrResult finishes that switch once the list arrives. mPosition, kept current by the page
 * listener, ties the visible page to the item that a tap on the carousel opens.
 */
package com.pellaren.zhengyin.modes.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseFragmentMy;
import com.pellaren.zhengyin.bean.LoginBean;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.listener.IShowSlideshowListener;
import com.pellaren.zhengyin.modes.home.activity.SlideshowActivity;
import com.pellaren.zhengyin.modes.home.adapter.HomeViewPagerAdapter;
import com.pellaren.zhengyin.modes.home.bean.GetImageListBean;
import com.pellaren.zhengyin.modes.home.controller.HomeFragmentController;
import com.pellaren.zhengyin.myview.MyViewPager;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.LoginUtil;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;

import java.util.List;

/**
 * Listens for clicks on both tabs, touches on the carousel, and the slideshow callback registered
 * on HomeWeiKeFragment.
 */
public class HomeFragment extends BaseFragmentMy implements View.OnClickListener,View.OnTouchListener,IShowSlideshowListener {
    public ScrollView sv_scrollview;
    private RelativeLayout rl_weike;
    private ImageView iv_weike;
    private TextView tv_weike;
    private View view_weike;
    private RelativeLayout rl_zhibo;
    private ImageView iv_zhibo;
    private TextView tv_zhibo;
    private View view_zhibo;
    /**
     * Real item index of the selected carousel page, from 0 to size-1. onPageSelected sets it and
     * onTouch reads it to pick the item a tap opens.
     */
    private int mPosition = 0;
    /**
     * Time and x of the last ACTION_DOWN on the carousel, compared on ACTION_UP to tell a tap from
     * a swipe.
     */
    private long downTime;
    private int downX;
    /**
     * Tab currently shown. onResume applies it again, and onClick ignores a tap on the tab already
     * set.
     */
    private int weike_zhibo = 1;// 1 微课  2 直播课
    /**
     * Tab to show once a pending image list arrives: 1 or 2 as in weike_zhibo, or 0 when the
     * request only refreshes the carousel and must leave the child fragment alone.
     */
    private int weike_zhiboke_data= 0;
    /**
     * Carousel items. Stays null until a successful image-list response with data, and that null
     * is what makes weikeData, zhibokeData and onShowSlideshow request the list.
     */
    private List<GetImageListBean.DataBean> mLists;
    private MyViewPager mViewPager;
    private LinearLayout ll_points;
    private TextView tv_desc;

    @Override
    protected void handleUIMessage(Message msg) {
        switch (msg.what){
            case IDiyMessage.ACTION_LOGIN:
                if (msg.obj!=null){
                    if (msg.obj instanceof String){
                        // A String result is treated as a network failure and only shown as a
                        // toast.
                        Toast.makeText(UIUtils.getContext(),"网络异常,请检查网络...",Toast.LENGTH_SHORT).show();
                    }else if (msg.obj instanceof LoginBean){
                        LoginBean loginBean = (LoginBean) msg.obj;
                        // The token is saved before the success check, so it is stored even when
                        // the login fails.
                        LoginUtil.saveToke(loginBean);
                        if (loginBean.isSuccess()) {//登陆成功
                            if (loginBean != null) {
                                // weike_zhiboke_data is left unchanged, so the tab that was
                                // waiting before the login is still the one shown when the list
                                // arrives.
                                mController.sendAsyncMessage(IDiyMessage.ACTION_GETIMAGELIST);//轮播图数据
                            }
                        }
                    }
                }
                break;
            case IDiyMessage.ACTION_GETIMAGELIST:  //轮播图数据
                if (msg.obj!=null) {
                    if (msg.obj instanceof String){
                        Toast.makeText(UIUtils.getContext(),"网络异常,请检查网络...",Toast.LENGTH_SHORT).show();
                    }else if (msg.obj instanceof GetImageListBean) {
                        GetImageListBean bean = (GetImageListBean) msg.obj;
                        handlerStrResult(bean);
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Applies an image-list response. On success it builds a new adapter over the data, adds dots
     * if none exist yet, and shows the tab stored in weike_zhiboke_data. On failure it logs the
     * error message and either logs in again or sends the user to the login screen.
     */
    private void handlerStrResult(GetImageListBean bean) {
        if (bean != null) {
            if (bean.isSuccess()) {
                if (bean != null) {
                    mLists = bean.getData();
                    if(mLists != null){
                        HomeViewPagerAdapter mAdapter = new HomeViewPagerAdapter(getActivity());
                        mAdapter.setDatas(mLists);
                        // Dots are only built while the container is empty, so later refreshes
                        // keep the existing dots.
                        if (ll_points != null && ll_points.getChildCount() < 1) {//还没有圆点
                            createYuandain();
                        }
                        mViewPager.setAdapter(mAdapter);
                        // A value of 0 matches neither branch, leaving the current child fragment
                        // and tab indicator untouched.
                        if (1 == weike_zhiboke_data ) {//默认微课数据显示
                            defaultIndicator();
                            selectedWeiKe();
                            HomeWeiKeFragment homeWeiKeFragment = new HomeWeiKeFragment();
                            homeWeiKeFragment.setSlideshowListener(this);
                            CreateShowFragment(homeWeiKeFragment, "homeWeiKeFragment");
                        } else if(2 ==  weike_zhiboke_data){//默认直播课数据显示
                            defaultIndicator();
                            selectedZhiBo();
                            weike_zhibo = 2;
                            CreateShowFragment(new HomeZhiBoKeFragment(),"homeZhiBoKeFragment");
                        }
                    }
                }
            } else {
                if (!TextUtils.isEmpty(bean.getErrorMsg()))
                    LogUtils.e("xiao 错误信息-->", bean.getErrorMsg());
                // An expired token hands mController to LoginUtil.login for a new login.
                if (bean.getErrorCode() == Constants.ERROR_CODE) {//token过期
                    LoginUtil.login(mController,getContext());
                }
                // Forced offline: the first_login preference is removed and the host activity is
                // replaced by LoginActivity. All of this is skipped when the fragment is detached.
                if (bean.getErrorCode() == Constants.ERROR_OFF_LINE ) {//强制用户下线
                    if (getActivity() != null) {
                        SPUtils.deleData(UIUtils.getContext(), "first_login");
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
            }
        }
    }
    /**
     * Adds one 10dp square dot per item to ll_points, the first enabled as selected and each later
     * one with a 10dp left margin. It then moves the pager to a start page near the middle of the
     * int range.
     */
    private void createYuandain() {
        for (int i = 0; i < mLists.size(); i++) {
            if (getActivity() != null) {
                View view = new View(getActivity());//创建view
                view.setBackgroundResource(R.drawable.point_selector);
                int dip = 10;
                int px = UIUtils.dip2px(dip);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px, px);// 单位是像素
                if (i == 0) {//第一个点
                    view.setEnabled(true);//选中
                } else {
                    lp.leftMargin = px;
                    view.setEnabled(false);//默认false
                }
                view.setLayoutParams(lp);//背景重新设置位置
                ll_points.addView(view);//添加view
            }
        }
        // With an empty list there is no page to move to, and the modulo below would divide by
        // zero.
        if (mLists.isEmpty()) {
            return;
        }
        //设置不断轮播,这样就会存在左滑和右滑的无限次数(Integer.MAX_VALUE/2),
        // 设置用户看到的ViewPager界面,是我们定位的item,int temp = Integer.MAX_VALUE/2
        int diff =  Integer.MAX_VALUE/2%mLists.size();
        int index = Integer.MAX_VALUE/2-diff;
        mViewPager.setCurrentItem(index);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home,container,false);

        return view;
    }

    /**
     * The controller must exist before any request, and views must be found before initEvent
     * attaches listeners to them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initController();
        initUI();
        initEvent();
        initData();
    }
    /**
     * Views are looked up through the host activity rather than the inflated fragment view, with
     * the carousel and tab controls inside the include_head container. When detached, all these
     * fields stay null.
     */
    private void initUI() {
        if (getActivity() != null) {
            sv_scrollview = (ScrollView) getActivity().findViewById(R.id.sv_scrollview);
            ViewGroup head = (ViewGroup) getActivity().findViewById(R.id.include_head);
            mViewPager = (MyViewPager) head.findViewById(R.id.ad_vp);
            ll_points = (LinearLayout) head.findViewById(R.id.ll_points);
            tv_desc = (TextView) head.findViewById(R.id.tv_desc);

            rl_weike = (RelativeLayout) head.findViewById(R.id.rl_weike);
            rl_zhibo = (RelativeLayout) head.findViewById(R.id.rl_zhibo);
            iv_weike = (ImageView) head.findViewById(R.id.iv_weike);
            tv_weike = (TextView) head.findViewById(R.id.tv_weike);
            view_weike = (View) head.findViewById(R.id.view_weike);
            iv_zhibo = (ImageView) head.findViewById(R.id.iv_zhibo);
            tv_zhibo = (TextView) head.findViewById(R.id.tv_zhibo);
            view_zhibo = (View) head.findViewById(R.id.view_zhibo);
        }

    }

    @Override
    protected void initController() {
        mController = new HomeFragmentController(getActivity());
        mController.setIModelChangeListener(this);
    }
    private void initData() {
        if (sv_scrollview != null){
            sv_scrollview.smoothScrollTo(0,0);
        }
    }
    private void initEvent() {
        rl_weike.setOnClickListener(this);
        rl_zhibo.setOnClickListener(this);

        //ViewPager滑动监听(实现前后页滑动)
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Without a list there is no size to reduce the page position by.
                if (mLists != null) {
                    //获取实际位置
                    for (int i = 0; i < ll_points.getChildCount(); i++) {
                        // position % size turns the virtual page into the real item; page
                        // 1073741821 with 4 items is item 1.
                        if (i == position % mLists.size()) {
                            ll_points.getChildAt(i).setEnabled(true);//选中
                            mPosition = position % mLists.size();
                        } else {
                            ll_points.getChildAt(i).setEnabled(false);
                        }
                    }
                }
            }

            //当页面状态发生变化时候回调
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The fragment's onTouch sees each carousel touch to pause auto-scroll and detect taps.
        mViewPager.setOnTouchListener(this);//触摸点击轮播图
    }
    /**
     * Auto-scroll is stopped while the fragment is not visible and restarted in onResume.
     */
    @Override
    public void onStop() {
        if (mViewPager != null) {
            mViewPager.stop();
        }
        super.onStop();
    }
    /**
     * Restarts auto-scroll only when items exist, then applies the remembered tab again. That
     * installs a new child fragment, or requests the list first if it is still missing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mViewPager != null ) {
            if(mLists != null && mLists.size() > 0) {
                mViewPager.start();
            }
        }
        if (1 == weike_zhibo){
            weikeData();
        }else if(2 == weike_zhibo){
            zhibokeData();
        }
    }

    /**
     * Makes the weike tab current. Without a list it sets weike_zhiboke_data and requests the
     * images, deferring the switch to handlerStrResult. Otherwise it updates the indicator and
     * installs a new HomeWeiKeFragment with this fragment as its slideshow listener.
     */
    public void weikeData(){
        weike_zhibo = 1;
        if (mLists == null) {//等于空重新获取加载数据
            weike_zhiboke_data = 1;
            mController.sendAsyncMessage(IDiyMessage.ACTION_GETIMAGELIST);
        }else {
            defaultIndicator();
            selectedWeiKe();
            HomeWeiKeFragment homeWeiKeFragment = new HomeWeiKeFragment();
            homeWeiKeFragment.setSlideshowListener(this);
            CreateShowFragment(homeWeiKeFragment, "homeWeiKeFragment");
        }
    }
    /**
     * Same as weikeData for the zhibo tab, installing a HomeZhiBoKeFragment with no slideshow
     * listener set.
     */
    public void zhibokeData(){
        weike_zhibo = 2;
        if (mLists == null) {//等于空重新获取加载数据
            weike_zhiboke_data = 2;
            mController.sendAsyncMessage(IDiyMessage.ACTION_GETIMAGELIST);
        }else {
            defaultIndicator();
            selectedZhiBo();
            CreateShowFragment(new HomeZhiBoKeFragment(),"homeZhiBoKeFragment");
        }
    }
    @Override
    public void onClick(View v) {
        // Tapping the tab that is already current does nothing, so the child fragment is not
        // rebuilt.
        switch (v.getId()) {
            case R.id.rl_weike:
                if(1 != weike_zhibo) {//当前不是微课数据加载
                    weikeData();
                }
                break;
            case R.id.rl_zhibo:
                if(2 !=  weike_zhibo) {//当前不是直播课数据加载
                    zhibokeData();
                }
                break;
        }
    }
    /**
     * 替换加载Fragment
     *
     * @param f
     */
    private void CreateShowFragment(Fragment f,String fragmentTag) {
        // Skipped unless attached, because the child fragment manager needs a host.
        // commitAllowingStateLoss avoids the exception a normal commit throws after state is
        // saved, but the change can be lost if that state is restored.
        if (isAdded()) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.replace(R.id.fl_fragment, f,fragmentTag);
            transaction.commitAllowingStateLoss();
            if (sv_scrollview != null){
                sv_scrollview.smoothScrollTo(0,0);
            }
        }
    }
    //默认状态
    public void defaultIndicator(){
        // Clears both tabs so that a following selectedWeiKe or selectedZhiBo leaves exactly one
        // tab highlighted.
        iv_weike.setSelected(false);
        tv_weike.setSelected(false);
        view_weike.setVisibility(View.INVISIBLE);
        iv_zhibo.setSelected(false);
        tv_zhibo.setSelected(false);
        view_zhibo.setVisibility(View.INVISIBLE);

    }
    //选择微课
    public void selectedWeiKe(){
        iv_weike.setSelected(true);
        tv_weike.setSelected(true);
        view_weike.setVisibility(View.VISIBLE);
    }
    public void selectedZhiBo() {
        iv_zhibo.setSelected(true);
        tv_zhibo.setSelected(true);
        view_zhibo.setVisibility(View.VISIBLE);
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction())
        {
            // A touch pauses auto-scroll and records where and when it began.
            case MotionEvent.ACTION_DOWN:
                mViewPager.stop();
                downX = (int) event.getX();
                downTime = System.currentTimeMillis();//获取系统时间
                break;
            case MotionEvent.ACTION_UP:
                // A release within 500 ms and under 30 px from the start counts as a tap on the
                // current item; a longer or wider gesture counts as a swipe.
                if ((System.currentTimeMillis() - downTime) < 500 && Math.abs(downX - event.getX()) < 30) {
                    // mPosition is range-checked against the current list, and an item with an
                    // empty location opens nothing.
                    if (mLists != null && mPosition < mLists.size()) {
                        GetImageListBean.DataBean dataBean = mLists.get(mPosition);
                        String location = dataBean.getLocation();
                        if (!TextUtils.isEmpty(location)) {
                            Intent intent = new Intent(getActivity(), SlideshowActivity.class);
                            intent.putExtra("location",location);
                            startActivity(intent);
                        }
                    }
               }
                break;
            // Auto-scroll resumes here when the gesture is cancelled.
            case MotionEvent.ACTION_CANCEL:
                mViewPager.start();
                break;
        }
        return false;//返回false则触摸ViewPager正常滑动触摸点击
    }

    /**
     * Requests the list only when none is loaded, with weike_zhiboke_data set to 0. The response
     * then refreshes the carousel without replacing the child fragment.
     */
    @Override
    public void onShowSlideshow() {
        if (mLists == null) {//等于空重新获取加载数据
            weike_zhiboke_data = 0;
            mController.sendAsyncMessage(IDiyMessage.ACTION_GETIMAGELIST);
        }
    }
}
