/*
 * Shows the signed-in user's purchased live courses in two lists: an upper list of live and
 * waiting courses, and a footer list of ended ones. onResume asks the controller for the course
 * list whenever no items are held. The answer comes back through handleUIMessage, which passes a
 * result bean to myLiveResult to split purchases by status and build adapters. A token error leads
 * to a login request whose successful answer requests the list again, and an offline error sends
 * the user to the login screen. A tap on either list opens the course detail screen with the
 * chosen purchase and the watch data.
 */
package com.pellaren.zhengyin.modes.mycourse.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseFragmentMy;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.bean.LoginBean;
import com.pellaren.zhengyin.modes.mycourse.activity.CourseDetailsActivity;
import com.pellaren.zhengyin.modes.mycourse.adapter.MyCourseLiveAdapter;
import com.pellaren.zhengyin.modes.mycourse.adapter.MyCourseLiveEndAdapter;
import com.pellaren.zhengyin.modes.mycourse.bean.GetMyCourseLiveBean;
import com.pellaren.zhengyin.modes.mycourse.controller.MyCourseController;
import com.pellaren.zhengyin.myview.MyListView;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.LoginUtil;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程 -> 直播课
 */

public class MyZhiboKeFragment extends BaseFragmentMy implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Upper list; its row positions match mLiveing_AwaitList, which onItemClick relies on when it
     * indexes by position.
     */
    private MyListView lv_my_live;
    /**
     * Footer title and footer list, shown together by showFoot and hidden together by hideFoot,
     * only when there are ended courses.
     */
    private TextView tv_end;
    private MyListView lv_foot_end;

    //直播课
    private RelativeLayout rl_network_hint;
    /**
     * Visible from onCreateView until an answer arrives; it also shows the no-course text when a
     * successful answer holds no purchases.
     */
    private TextView tv_placeholder;
    /**
     * Raw lists from the last successful answer; mWatchLive is handed to both adapters and to the
     * detail screen on every tap.
     */
    private List<GetMyCourseLiveBean.DataBean.PurchaseBean> mPurchaseLive;
    private List<GetMyCourseLiveBean.DataBean.WatchBean> mWatchLive;

    /**
     * After showNetworkZhiBoKe this holds the live items followed by the waiting items, each group
     * in answer order.
     */
    private List<GetMyCourseLiveBean.DataBean.PurchaseBean> mLiveing_AwaitList;//直播中  和   待上课
    private List<GetMyCourseLiveBean.DataBean.PurchaseBean> mAwaitList; //待上课
    private List<GetMyCourseLiveBean.DataBean.PurchaseBean> mLiveEndList; //已结束

    @Override
    protected void handleUIMessage(Message msg) {
        switch (msg.what) {
            case IDiyMessage.ACTION_GETMYCOURSE_LIVE://我的课程-直播课    请求
                // A String result marks a failed request: the placeholder is hidden and the
                // tappable network hint shown, whose click in onClick requests the list again.
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        tv_placeholder.setVisibility(View.GONE);
                        rl_network_hint.setVisibility(View.VISIBLE);
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof GetMyCourseLiveBean) {
                        myLiveResult((GetMyCourseLiveBean) msg.obj);
                    }
                }
                break;
            // Answer to the login started on a token error; the token is saved first, so the
            // repeated course request can use it.
            case IDiyMessage.ACTION_LOGIN://我的课程-直播课    Token刷新
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {

                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof LoginBean) {
                        LoginBean loginBean = (LoginBean) msg.obj;
                        LoginUtil.saveToke(loginBean);
                        if (loginBean.isSuccess() && loginBean != null) {
                            // Only a successful login leads to a new request, so a failing login
                            // does not cause another request from here.
                            mController.sendAsyncMessage(IDiyMessage.ACTION_GETMYCOURSE_LIVE);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sorts purchases by status: "1" live, "2" ended, "3" waiting. Purchases with any other status
     * are not shown. The lists are emptied first, so a second answer does not add its items twice.
     */
    private void myLiveResult(GetMyCourseLiveBean myCourseLiveBean) {
        if (myCourseLiveBean != null) {
            if (myCourseLiveBean.isSuccess()) {
                GetMyCourseLiveBean.DataBean data = myCourseLiveBean.getData();
                if (data != null) {
                    mPurchaseLive = data.getPurchase();
                    mWatchLive = data.getWatch();

                    // An empty or missing purchase list takes the else branch and shows the
                    // placeholder; lists and adapters from an earlier answer are left as they
                    // were.
                    if (mPurchaseLive != null && mPurchaseLive.size() > 0) {
                        tv_placeholder.setVisibility(View.GONE);
                        rl_network_hint.setVisibility(View.GONE);
                        // The footer is hidden first; showNetworkZhiBoKe shows it again only if
                        // ended items exist.
                        hideFoot();
                        mLiveing_AwaitList.clear();
                        mAwaitList.clear();
                        mLiveEndList.clear();
                        // Example: statuses "3","1","2","1" put both "1" items in the live list,
                        // the "2" in the ended list and the "3" in the waiting list;
                        // showNetworkZhiBoKe then appends the "3", giving 1,1,3 in the upper list.
                        for (GetMyCourseLiveBean.DataBean.PurchaseBean purchaseBean : mPurchaseLive) {
                            String status = purchaseBean.getStatus();
                            if ("1".equals(status)) {//直播中
                                mLiveing_AwaitList.add(purchaseBean);

                            } else if ("2".equals(status)) {//已结束
                                mLiveEndList.add(purchaseBean);
                            } else if ("3".equals(status)) {//待上课
                                mAwaitList.add(purchaseBean);
                            }
                        }

                        //直播中  待上课  已结束
                        showNetworkZhiBoKe();

                    } else {
                        rl_network_hint.setVisibility(View.GONE);
                        tv_placeholder.setVisibility(View.VISIBLE);
                        tv_placeholder.setText("暂无直播课");
                    }
                }

            } else {
                String errorMsg = myCourseLiveBean.getErrorMsg();
                if (!TextUtils.isEmpty(errorMsg)) LogUtils.e("xiao 错误信息-->",errorMsg);
                // Token rejected: LoginUtil.login is given the controller, and a LoginBean answer
                // under ACTION_LOGIN then saves the token and requests again.
                if (myCourseLiveBean.getErrorCode() == Constants.ERROR_CODE) {//454=accessToken验证未通过 刷新Token
                    LoginUtil.login(mController, getActivity());
                }
                // Identity check failed: the first_login entry is removed, the login screen opened
                // and the host activity finished; nothing happens if the fragment is detached.
                if (myCourseLiveBean.getErrorCode() == Constants.ERROR_OFF_LINE) {//当前用户唯一身份校验失败  去登陆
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

    private void showNetworkZhiBoKe() {
        // Waiting items are appended after the live ones so they are listed below them; mAwaitList
        // was just refilled, so each lands here once.
        if (mAwaitList != null && mAwaitList.size() > 0) {
            for (GetMyCourseLiveBean.DataBean.PurchaseBean purchaseBean : mAwaitList) {
                mLiveing_AwaitList.add(purchaseBean);
            }
        }
        // The live adapter is set, even over an empty list, when the fragment is attached, as the
        // list it showed before was emptied above.
        if (mLiveing_AwaitList != null) {
            if (getActivity()!=null){

                MyCourseLiveAdapter liveAdapter = new MyCourseLiveAdapter(getActivity());
                liveAdapter.setDatas(mLiveing_AwaitList);
                liveAdapter.setmWatch(mWatchLive);
                lv_my_live.setAdapter(liveAdapter);
            }
        }
        if (mLiveEndList != null && mLiveEndList.size() > 0) {//已结束直播
            showFoot();
            if (getActivity()!=null){

                MyCourseLiveEndAdapter liveAdapter2 = new MyCourseLiveEndAdapter(getActivity());
                liveAdapter2.setDatas(mLiveEndList);
                liveAdapter2.setmWatch(mWatchLive);
                lv_foot_end.setAdapter(liveAdapter2);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my_course_live, container, false);
        if (view != null) {

            lv_my_live = (MyListView) view.findViewById(R.id.lv_my_live);

            // tv_end and lv_foot_end are looked up inside the included footer layout, not the root
            // view.
            ViewGroup include_foot = (ViewGroup) view.findViewById(R.id.include_foot);

            tv_end = (TextView) include_foot.findViewById(R.id.tv_end);
            lv_foot_end = (MyListView) include_foot.findViewById(R.id.lv_foot_end);

            rl_network_hint = (RelativeLayout) view.findViewById(R.id.rl_network_hint);
            tv_placeholder = (TextView) view.findViewById(R.id.tv_placeholder);
            tv_placeholder.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the controller and its listener exist before any request, initUI creates
        // the lists that myLiveResult clears and fills, and initEvnt attaches the click listeners.
        // onResume runs after this, so all of it is ready by the first request.
        initController();

        initUI();

        initData();

        initEvnt();
    }


    @Override
    protected void initController() {
        // The controller reports results to this fragment, which registers itself as the
        // controller's listener.
        mController = new MyCourseController(getActivity());
        mController.setIModelChangeListener(this);
    }

    /**
     * Creates the three grouping lists; they last as long as the fragment and are cleared, not
     * replaced, on each answer.
     */
    private void initUI() {

        //直播课
        mLiveing_AwaitList = new ArrayList<>();
        mAwaitList = new ArrayList<>();
        mLiveEndList = new ArrayList<>();

    }

    private void initData() {
    }

    private void initEvnt() {
        rl_network_hint.setOnClickListener(this);
        lv_my_live.setOnItemClickListener(this);
        // Position i indexes mLiveEndList, matching the order the ended adapter was given.
        lv_foot_end.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mLiveEndList != null) {

                    GetMyCourseLiveBean.DataBean.PurchaseBean purchaseBean = mLiveEndList.get(i);

                    Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);

                    // This extra marks a course from the ended list; taps on the upper list send
                    // no such extra.
                    intent.putExtra("endLive", "endLive");

                    purchaseBean.getLessonList();

                    Bundle bundle = new Bundle();
                    // The cast needs the held list object to implement Serializable, otherwise it
                    // throws ClassCastException before startActivity.
                    bundle.putSerializable("mWatchLive", (Serializable) mWatchLive);
                    intent.putExtras(bundle);

                    intent.putExtra("purchaseBean", purchaseBean);

                    startActivity(intent);
                }
            }
        });
    }


    /**
     * 重新加载
     */
    @Override
    public void onResume() {
        // With items already held, returning to the fragment only rebuilds adapters from held data
        // and makes no request; with both lists empty it hides the footer and requests afresh.
        super.onResume();

        if (mLiveing_AwaitList == null && mLiveEndList == null) {
            hideFoot();
            mController.sendAsyncMessage(IDiyMessage.ACTION_GETMYCOURSE_LIVE);
        } else {

            if (mLiveing_AwaitList.size() > 0 || mLiveEndList.size() > 0) {

                //直播中 和  待上课
                showLiveing_AwaitList();

                //已结束
                showLiveEndList();
            } else {
                hideFoot();
                mController.sendAsyncMessage(IDiyMessage.ACTION_GETMYCOURSE_LIVE);
            }
        }

    }

    //直播中 和  待上课
    private void showLiveing_AwaitList() {
        if (mLiveing_AwaitList != null) {
            if (mLiveing_AwaitList.size() > 0) {

                MyCourseLiveAdapter liveAdapter = new MyCourseLiveAdapter(getActivity());
                liveAdapter.setDatas(mLiveing_AwaitList);
                liveAdapter.setmWatch(mWatchLive);
                lv_my_live.setAdapter(liveAdapter);
                // This hide is undone by showLiveEndList, which onResume calls right after, when
                // ended items exist; swapping the two calls would hide the footer.
                hideFoot();
            }
        } else {
            hideFoot();
        }
    }

    //已结束
    private void showLiveEndList() {

        // With no ended items the footer is hidden and its list keeps whatever adapter it had.
        if (mLiveEndList != null) {
            if (mLiveEndList.size() > 0) {
                showFoot();
                MyCourseLiveEndAdapter liveAdapter2 = new MyCourseLiveEndAdapter(getActivity());
                liveAdapter2.setDatas(mLiveEndList);
                liveAdapter2.setmWatch(mWatchLive);
                lv_foot_end.setAdapter(liveAdapter2);
            } else {
                hideFoot();
            }
        } else {
            hideFoot();
        }

    }

    /**
     * @ 显示已结束   Foot
     */
    public void showFoot() {
        tv_end.setVisibility(View.VISIBLE);
        tv_end.setText("已结束课程");
        lv_foot_end.setVisibility(View.VISIBLE);
    }

    /**
     * @ 隐藏已结束   Foot
     */
    public void hideFoot() {
        tv_end.setVisibility(View.GONE);
        lv_foot_end.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {
        // Only the network hint registers this listener, so it is the only id handled.
        switch (view.getId()) {
            //点击刷新
            case R.id.rl_network_hint:
                mController.sendAsyncMessage(IDiyMessage.ACTION_GETMYCOURSE_LIVE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

        //跳转详情
        if (mLiveing_AwaitList != null) {
            Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);

            // i indexes the combined live-then-waiting list, in the same order as the adapter set
            // on lv_my_live.
            GetMyCourseLiveBean.DataBean.PurchaseBean purchaseBean = mLiveing_AwaitList.get(i);

            purchaseBean.getLessonList();

            Bundle bundle = new Bundle();
            bundle.putSerializable("mWatchLive", (Serializable) mWatchLive);
            intent.putExtras(bundle);

            intent.putExtra("purchaseBean", purchaseBean);

            startActivity(intent);
        }
    }

}
