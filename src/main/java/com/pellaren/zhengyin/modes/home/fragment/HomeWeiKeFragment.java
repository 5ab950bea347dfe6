/*
 * Shows the home page's micro-course list, split by the role stored in preferences. On a resume
 * with no data yet, it asks the controller for the course list using the saved user id and token.
 * The result reaches handleUIMessage, which either re-logs in or hands the list to getCourseList.
 * That method sorts courses into teacher and student lists by their class value and keeps the
 * status list, then showWeiKe binds the list for the current role. Later resumes rebind from the
 * cached lists after re-reading the role, and item clicks open the course introduction marked
 * bought or not bought.
 */
package com.pellaren.zhengyin.modes.home.fragment;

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
import com.pellaren.zhengyin.activity.SelectRoleActivity;
import com.pellaren.zhengyin.base.BaseFragmentMy;
import com.pellaren.zhengyin.bean.LoginBean;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.listener.IShowSlideshowListener;
import com.pellaren.zhengyin.modes.home.activity.CourseIntroduceActivity;
import com.pellaren.zhengyin.modes.home.adapter.HomeListViewAdapter;
import com.pellaren.zhengyin.modes.home.bean.GetCourseListBean;
import com.pellaren.zhengyin.modes.home.controller.HomeFragmentController;
import com.pellaren.zhengyin.myview.MyListView;
import com.pellaren.zhengyin.uitls.ActivityUtil;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.LoginUtil;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页、微课
 */

public class HomeWeiKeFragment extends BaseFragmentMy implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Made non-focusable in getSuerFragment_Top so it does not pull the enclosing scroll view away
     * from the top.
     */
    private MyListView lv_course_listview;
    private RelativeLayout rl_network_hint;
    private TextView tv_placeholder;
    private HomeListViewAdapter mAdapter;
    /**
     * Course list from the last successful reply; null until then, which makes onResume fetch from
     * the network instead of rebinding.
     */
    private List<GetCourseListBean.DataBean.CourseBean> mData;
    /**
     * Courses whose class value is 1, shown for role "1"; created once in initUI and cleared
     * before each refill.
     */
    private List<GetCourseListBean.DataBean.CourseBean> mTeacher;
    /**
     * Courses whose class value is 2, shown for role "2"; filled the same way as mTeacher.
     */
    private List<GetCourseListBean.DataBean.CourseBean> mStudent;
    private IShowSlideshowListener mIShowSlideshowListener;
    private GetCourseListBean.DataBean mDataBean;
    /**
     * Course ids as strings; a clicked course whose id is in this list opens as bought.
     */
    private List<String> mStatus;
    /**
     * Role copied from preferences when the list is built or the fragment resumes; decides both
     * which list is bound and which list clicks index.
     */
    private String mCharacter;

    /**
     * The listener, if set, is told to show its slideshow when the network hint is tapped, just
     * before the list is requested again.
     */
    public void setSlideshowListener(IShowSlideshowListener listener) {
        mIShowSlideshowListener = listener;
    }
    /**
     * 所以消息在此处汇总并处理
     */
    @Override
    protected void handleUIMessage(Message msg) {
        // Only the login and course-list actions are handled; any other message is ignored.
        switch (msg.what) {

            // A String obj means the login request failed; a LoginBean is saved and, on success,
            // the course list is requested again.
            case IDiyMessage.ACTION_LOGIN:
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof LoginBean) {
                        LoginBean bean = (LoginBean) msg.obj;

                        // Runs before the success check; the user id and token read below come
                        // from preferences after this call.
                        LoginUtil.saveToke(bean);

                        if (bean.isSuccess() && bean != null) {

                            String userid = SPUtils.getString(UIUtils.getContext(), "Userid");
                            String Token = SPUtils.getToken(UIUtils.getContext());

                            // Both values must be non-empty to retry; otherwise the first_login
                            // entry is deleted and the login screen is started instead.
                            if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(Token)) {

                                mController.sendAsyncMessage(IDiyMessage.ACTION_GETCOURSELIST, userid, Token);

                            } else {
                                // A detached fragment has no activity to start from, so the
                                // redirect is skipped.
                                if (getActivity() != null) {
                                    SPUtils.deleData(UIUtils.getContext(), "first_login");
                                    ActivityUtil.start(getActivity(), LoginActivity.class, true);
                                }
                            }

                        }
                    }
                }
                break;

            case IDiyMessage.ACTION_GETCOURSELIST:
                if (msg.obj != null) {
                    // A String obj carries the error text: the placeholder is hidden and the
                    // tappable network hint shown so the user can retry.
                    if (msg.obj instanceof String) {
                        tv_placeholder.setVisibility(View.GONE);
                        rl_network_hint.setVisibility(View.VISIBLE);
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                        LogUtils.e("xiao -->", (String) msg.obj);
                    } else if (msg.obj instanceof GetCourseListBean) {
                        getCourseList((GetCourseListBean) msg.obj);
                    }
                }
                break;
        }
    }

    /**
     * 展示微课
     */

    private void getCourseList(GetCourseListBean bean) {

        if (bean != null) {

            if (bean.isSuccess()) {

                LogUtils.e("xiao  首页数据--->", bean.toString());
                // Both fields are replaced on every successful reply; mData becomes non-null even
                // when the list is empty, so onResume will rebind rather than refetch.
                mData = bean.getData().getCourse();
                mDataBean = bean.getData();

                if (mData != null) {

                    // An empty list takes the same placeholder path as a null one.
                    if (mData.size() > 0) {

                        mCharacter = SPUtils.getCharacter(UIUtils.getContext());
                        // Clearing first keeps a repeated reply from duplicating entries.
                        mTeacher.clear();
                        mStudent.clear();

                        //根据用用户选择的角色来区分数据
                        for (GetCourseListBean.DataBean.CourseBean courseBean : mData) {

                            // Class 1 goes to the teacher list, class 2 to the student list, and
                            // any other value to neither; for example classes 1, 2, 3 give one
                            // course in each list and drop the third.
                            int courseClass = courseBean.getClass1();

                            if (1 == courseClass) {
                                mTeacher.add(courseBean);
                            } else if (2 == courseClass) {
                                mStudent.add(courseBean);
                            }
                        }
                        // Status is only taken when there are courses, so an empty reply leaves
                        // the previous status list in place.
                        mStatus = bean.getData().getStatus();
                        //加载listview
                        showWeiKe();

                    } else {
                        tv_placeholder.setVisibility(View.VISIBLE);
                        rl_network_hint.setVisibility(View.GONE);
                        tv_placeholder.setText("暂无微课");
                        LogUtils.e("xiao -->首页listview是空的");
                    }
                } else {

                    tv_placeholder.setVisibility(View.VISIBLE);
                    rl_network_hint.setVisibility(View.GONE);
                    tv_placeholder.setText("暂无微课");
                    LogUtils.e("xiao -->首页listview是空的");

                }
            } else {
                // Failure path: both error codes below are checked independently of each other.
                if (!TextUtils.isEmpty(bean.getErrorMsg())) {
                    LogUtils.e("xiao 错误信息-->", bean.getErrorMsg());
                }
                // Starts a login through this fragment's controller; when a LoginBean reply
                // arrives as ACTION_LOGIN, the case above requests the list again.
                if (bean.getErrorCode() == Constants.ERROR_CODE) {
                    LoginUtil.login(mController, getContext());
                }

                // Off-line code clears first_login, opens the login screen and finishes the host
                // activity, so the user must log in again.
                if (bean.getErrorCode() == Constants.ERROR_OFF_LINE && getActivity() != null) {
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

        // Only inflates the layout; its views are looked up later in initUI, through the activity.
        View view = inflater.inflate(R.layout.fragment_home_weike, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: the controller must exist before any request, and initEvent needs the
        // views found by initUI; the first network request comes from onResume, which follows this
        // call.
        super.onActivityCreated(savedInstanceState);

        //初始化数据
        initController();

        initUI();

        initEvent();

        initData();
    }

    @Override
    protected void initController() {
        // The controller gets the host activity and reports results back to this fragment as its
        // model-change listener.
        mController = new HomeFragmentController(getActivity());
        // 设置网络模块的回调
        mController.setIModelChangeListener(this);
    }

    private void initUI() {
        // Lists are created once here so getCourseList can clear and refill them without null
        // checks.
        mTeacher = new ArrayList<>();
        mStudent = new ArrayList<>();

        if (getActivity() != null) {
            // Views are found through the activity, so the fragment's layout must already be
            // attached to the activity's hierarchy.
            lv_course_listview = (MyListView) getActivity().findViewById(R.id.lv_course_listview);
            rl_network_hint = (RelativeLayout) getActivity().findViewById(R.id.rl_network_hint);
            tv_placeholder = (TextView) getActivity().findViewById(R.id.tv_placeholder);
            // Placeholder starts hidden; it is shown only when a successful reply has no courses.
            tv_placeholder.setVisibility(View.GONE);
        }

    }

    private void initEvent() {
        lv_course_listview.setOnItemClickListener(this);

        rl_network_hint.setOnClickListener(this);

    }

    private void initData() {
        getSuerFragment_Top();
    }

    /**
     * 让ScrollView自动置顶
     */
    private void getSuerFragment_Top() {

        if (getActivity() != null) {

            // The parent home fragment is found by its tag and its scroll view is moved to the
            // top; if it is not found, nothing scrolls.
            HomeFragment homefragment = (HomeFragment) getActivity().getSupportFragmentManager().findFragmentByTag("HomeFragment");

            if (homefragment != null) {
                homefragment.sv_scrollview.smoothScrollTo(0, 0);
                LogUtils.e("xiao -->", "sv_scrollview 起作用了");

            }
        }


        // A focusable list can take focus and scroll the enclosing ScrollView down to itself,
        // undoing the scroll above.
        lv_course_listview.setFocusable(false);

    }

    @Override
    public void onResume() {
        super.onResume();

        // With cached data only the role is re-read, so a role changed elsewhere switches lists
        // without a network call.
        if (mData != null) {
            mCharacter = SPUtils.getCharacter(UIUtils.getContext());
            showWeiKe();
        } else {
            // No successful reply yet, so the list is requested, or the user is sent to login or
            // role selection.
            initNetwork();
        }
    }

    /**
     * 根据用户选择的角色来展示微课
     */
    private void showWeiKe() {
        // Role "1" shows the teacher list, with the adapter told to hide its first item. Role "2"
        // shows the student list, even when it is empty, so clicks index the list that is shown.
        // Any other or empty role opens role selection and finishes the host activity.
        if (!TextUtils.isEmpty(mCharacter)) {

            if ("1".equals(mCharacter)) {

                if (mTeacher != null) {

                    tv_placeholder.setVisibility(View.GONE);
                    rl_network_hint.setVisibility(View.GONE);
                    // A new adapter is built on every bind, carrying the current status list.
                    mAdapter = new HomeListViewAdapter(mTeacher, getActivity());
                    mAdapter.setStatus(mStatus);
                    // Only the teacher adapter is asked to hide its first item.
                    mAdapter.setIsHideFirst(true);
                    lv_course_listview.setAdapter(mAdapter);
                    getSuerFragment_Top();
                }
            } else if ("2".equals(mCharacter)) {

                if (mStudent != null) {

                    tv_placeholder.setVisibility(View.GONE);
                    rl_network_hint.setVisibility(View.GONE);

                    mAdapter = new HomeListViewAdapter(mStudent, getActivity());
                    mAdapter.setStatus(mStatus);
                    lv_course_listview.setAdapter(mAdapter);
                    getSuerFragment_Top();
                }

            } else {
                LogUtils.e("没有获取到角色信息");
                // Roles other than "1" and "2" reach this branch, which replaces the host activity
                // with role selection.
                Intent intent = new Intent(getActivity(), SelectRoleActivity.class);
                startActivity(intent);
                getActivity().finish();
            }


        } else {
            LogUtils.e("没有获取到角色信息");
            Intent intent = new Intent(getActivity(), SelectRoleActivity.class);
            startActivity(intent);
            getActivity().finish();
        }

    }

    private void initNetwork() {

        // Reads the role fresh from preferences rather than using mCharacter, which may not be set
        // yet.
        String character = SPUtils.getCharacter(UIUtils.getContext());


        if (!TextUtils.isEmpty(character)) {

            // Only roles "1" and "2" lead to a request; the list itself is split later in
            // getCourseList.
            if ("1".equals(character) || "2".equals(character)) {

                String userid = SPUtils.getString(UIUtils.getContext(), "Userid");
                String Token = SPUtils.getToken(UIUtils.getContext());

                if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(Token)) {

                    mController.sendAsyncMessage(IDiyMessage.ACTION_GETCOURSELIST, userid, Token);

                } else {
                    // Missing user id or token: first_login is deleted and the login screen is
                    // started.
                    SPUtils.deleData(UIUtils.getContext(), "first_login");
                    ActivityUtil.start(getActivity(), LoginActivity.class, true);
                }
            } else {
                // Unknown role: role selection opens, but unlike showWeiKe the host activity is
                // not finished.
                Intent intent = new Intent(getActivity(), SelectRoleActivity.class);
                getActivity().startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getActivity(), SelectRoleActivity.class);
            getActivity().startActivity(intent);
        }


    }

    /**
     * listview 的点击事件处理
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Uses the role from the last bind; role "0" ignores clicks, and any other unknown role
        // does nothing.
        if (!TextUtils.isEmpty(mCharacter)) {

            if ("0".equals(mCharacter)) {
                return;
            }

            if ("1".equals(mCharacter)) {
                inNextActivity(mTeacher, position);
            } else if ("2".equals(mCharacter)) {
                inNextActivity(mStudent, position);
            }

        }

    }

    /**
     * 进入下一个界面
     */
    public void inNextActivity(List<GetCourseListBean.DataBean.CourseBean> data, int position) {

        if (data != null) {
            // The raw list position indexes the role's list directly.
            GetCourseListBean.DataBean.CourseBean dataBean = data.get(position);

            if (mStatus != null) {


                // Status holds ids as strings, so the id is turned into a string first; for
                // example course id 12 opens as bought when the status list contains "12".
                if (mStatus.contains("" + dataBean.getCourseid())) {
                    //noBuy  buy
                    Intent intent = new Intent(getActivity(), CourseIntroduceActivity.class);
                    intent.putExtra("courseid", dataBean.getCourseid());
                    intent.putExtra("buy", "buy");
                    intent.putExtra("productisneed", dataBean.getProductisneed());
                    startActivity(intent);
                } else {

                    Intent intent = new Intent(getActivity(), CourseIntroduceActivity.class);
                    intent.putExtra("courseid", dataBean.getCourseid());
                    intent.putExtra("buy", "noBuy");
                    intent.putExtra("productisneed", dataBean.getProductisneed());
                    startActivity(intent);
                }
            } else {
                // Without a status list every course opens as noBuy.
                Intent intent = new Intent(getActivity(), CourseIntroduceActivity.class);
                intent.putExtra("courseid", dataBean.getCourseid());
                intent.putExtra("buy", "noBuy");
                intent.putExtra("productisneed", dataBean.getProductisneed());
                startActivity(intent);
            }
        }


    }

    /**
     * 重新加载按钮的点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_network_hint:
                if (mIShowSlideshowListener != null) {
                    mIShowSlideshowListener.onShowSlideshow();
                }

                // After notifying the listener, the request is sent again along the same path as a
                // first resume.
                initNetwork();

                break;
        }
    }
}
