/*
 * Lists the user's purchased micro-courses and opens PlayActivity for one after checking the
 * user's role and level. onResume fetches the list with ACTION_GETMYCOURSE, using the token and
 * userid from preferences, unless mData is already loaded; in that case it rebinds a new adapter.
 * Tapping a row stores that course in mPurchaseBean and mClass2 and requests ACTION_GETUSERINFO;
 * getUserInfoResult then uses character and learnlevel to decide whether nextActivity runs.
 * Replies with ERROR_CODE log in again through LoginUtil, and a successful ACTION_LOGIN reply
 * refetches the list. Replies with ERROR_OFF_LINE clear first_login and go to LoginActivity.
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
import com.pellaren.zhengyin.activity.SelectRoleActivity;
import com.pellaren.zhengyin.base.BaseFragmentMy;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.bean.LoginBean;
import com.pellaren.zhengyin.modes.mine.bean.GetUserInfoBean;
import com.pellaren.zhengyin.modes.mycourse.activity.PlayActivity;
import com.pellaren.zhengyin.modes.mycourse.adapter.MyCourseAdapter;
import com.pellaren.zhengyin.modes.mycourse.bean.CourseInfoSerMycourse;
import com.pellaren.zhengyin.modes.mycourse.bean.GetMyCourseBean;
import com.pellaren.zhengyin.modes.mycourse.controller.MyCourseController;
import com.pellaren.zhengyin.myview.MyListView;
import com.pellaren.zhengyin.uitls.ActivityUtil;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.LoginUtil;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.ToastUtil;
import com.pellaren.zhengyin.uitls.UIUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 我的课程 --微课
 */
public class MyWeiKeFragment extends BaseFragmentMy implements AdapterView.OnItemClickListener, View.OnClickListener {

    private MyListView lv_my_course;
    /**
     * Purchases from the last successful reply. Null means nothing has loaded yet, which makes
     * onResume fetch from the network.
     */
    private List<GetMyCourseBean.DataBean.PurchaseBean> mData;
    private TextView tv_placeholder;
    private RelativeLayout rl_network_hint;

    /**
     * Watch records from the same reply; they are passed both to the adapter and to PlayActivity.
     */
    private List<GetMyCourseBean.DataBean.WatchBean> mWatch;

    /**
     * Set in onItemClick and read when the user-info reply arrives, so the tapped course's level
     * survives the async request.
     */
    private String mClass2;
    /**
     * The tapped course, kept for nextActivity once the role and level check passes.
     */
    private GetMyCourseBean.DataBean.PurchaseBean mPurchaseBean;

    @Override
    protected void handleUIMessage(Message msg) {
        switch (msg.what) {
            // A String obj means the login request failed on the network. A LoginBean is saved
            // through LoginUtil.saveToke before its success flag is checked.
            case IDiyMessage.ACTION_LOGIN:    //登录请求的handler
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        //网路出现异常
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof LoginBean) {
                        LoginBean loginBean = (LoginBean) msg.obj;
                        LoginUtil.saveToke(loginBean);
                        // After a successful re-login the list is requested again with the token
                        // that was just saved.
                        if (loginBean.isSuccess()) {
                            if (loginBean == null) {
                                return;
                            }
                            //登录成功--重新请求页面
                            initWeiKeNewwork();
                        }
                    }
                }

                break;
            case IDiyMessage.ACTION_GETMYCOURSE:    //我的课程界面-请求网络的handler

                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        // On network failure the placeholder is hidden and the retry hint is
                        // shown; tapping the hint calls initWeiKeNewwork again.
                        tv_placeholder.setVisibility(View.GONE);
                        rl_network_hint.setVisibility(View.VISIBLE);
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof GetMyCourseBean) {
                        GetMyCourseBean getMyCourseBean = (GetMyCourseBean) msg.obj;
                        myCourseResult(getMyCourseBean);
                    }
                }

                break;

            case IDiyMessage.ACTION_GETUSERINFO: //获取用户信息

                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    }

                    if (msg.obj instanceof GetUserInfoBean) {
                        GetUserInfoBean getUserInfoBean = (GetUserInfoBean) msg.obj;
                        getUserInfoResult(getUserInfoBean);
                    }
                }

                break;
        }
    }

    /**
     * The user's level from the last user-info reply; it is compared with the tapped course's
     * mClass2.
     */
    private int mLearnlevel;

    private void getUserInfoResult(GetUserInfoBean obj) {
        if (obj != null) {
            if (obj.isSuccess()) {
                GetUserInfoBean.DataBean data = obj.getData();
                if (data != null) {
                    mLearnlevel = data.getLearnlevel();
                    int character = data.getCharacter();
                    // character 0 does nothing, 1 plays at once, and 2 needs a level check. Any
                    // other value sends the user to SelectRoleActivity and finishes this activity.
                    if (0 == character) {
                        //没有角色时不做处理
                    } else if (1 == character) {
                        nextActivity(mPurchaseBean);
                    } else if (2 == character) {
                        if (!TextUtils.isEmpty(mClass2)) {  //学习等级
                            //等级足够--直接进入播放
                            if (mLearnlevel >= Integer.parseInt(mClass2)) {
                                nextActivity(mPurchaseBean);
                            } else {    //学习等级不够
                                ToastUtil.getShortToastByString(UIUtils.getContext(), "请您先进行" + studyLearnlevel(mLearnlevel) + "课程的学习");
                            }
                        }
                    } else {    //转菜单选择身份
                        LogUtils.e("没有获取到角色信息");
                        Intent intent = new Intent(getActivity(), SelectRoleActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }

                }

            } else {
                if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                    LogUtils.e("xiao 错误信息-->", obj.getErrorMsg());
                }
                // ERROR_CODE triggers a fresh login; its reply lands in the ACTION_LOGIN case
                // above.
                if (obj.getErrorCode() == Constants.ERROR_CODE) {  //Token无效,重新登录
                    LoginUtil.login(mController, getContext());
                }
                //此时清空用户账号信息并跳转登录
                if (obj.getErrorCode() == Constants.ERROR_OFF_LINE && getActivity() != null) {
                    SPUtils.deleData(UIUtils.getContext(), "first_login");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();

                }
            }
        }
    }

    public void nextActivity(GetMyCourseBean.DataBean.PurchaseBean obj) {
        Intent intent = new Intent(getActivity(), PlayActivity.class);
        CourseInfoSerMycourse courseInfoSerMycourse = new CourseInfoSerMycourse();
        List<GetMyCourseBean.DataBean.PurchaseBean.LessonListBean> lessonList = obj.getLessonList();
        // The lesson and watch lists, plus the first lesson's sort, are added only for a non-empty
        // lessonList. The count, sort and lesson id are always added. The casts need the runtime
        // lists to be Serializable.
        if (lessonList != null && lessonList.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("lessonList", (Serializable) lessonList);
            bundle.putSerializable("mWatch", (Serializable) mWatch);
            intent.putExtras(bundle);
            intent.putExtra("lessonsort", lessonList.get(0).getSort());
        }
        intent.putExtra("lessonCount", obj.getLessoncount());
        intent.putExtra("sortPurchase", obj.getSort());
        intent.putExtra("lessonid", obj.getLessonid());
        // Course id and lesson count are turned into Strings by concatenation, because the setters
        // take Strings.
        courseInfoSerMycourse.setCourseid("" + obj.getCourseid());//课程ID
        courseInfoSerMycourse.setCoursename(obj.getCoursename());//课程名称
        courseInfoSerMycourse.setCoursestartdate(obj.getCoursestartdate());//课程开始日期
        courseInfoSerMycourse.setCourseenddate(obj.getCourseenddate());//课程截至日期
        courseInfoSerMycourse.setLessoncount("" + obj.getLessoncount());//课程课时数
        courseInfoSerMycourse.setSuitgrade(obj.getSuitgrade());// 课程学习等级
        courseInfoSerMycourse.setTeachername(obj.getTeachername());//老师姓名
        courseInfoSerMycourse.setTeacherid(obj.getTeacherid());//老师id
        courseInfoSerMycourse.setClass2(obj.getClass2());//课程等级
        intent.putExtra("CourseInfoSerPlay", courseInfoSerMycourse);
        startActivity(intent);
    }

    private void myCourseResult(GetMyCourseBean obj) {
        if (obj != null) {
            if (obj.isSuccess()) {
                GetMyCourseBean.DataBean data = obj.getData();
                // A null data block means no purchased micro-courses. Non-null data with a null
                // purchase list leaves the views as they were.
                if (data == null) {
                    //未购买微课课程--没有微课回放
                    tv_placeholder.setVisibility(View.VISIBLE);
                    tv_placeholder.setText("暂无微课");
                    rl_network_hint.setVisibility(View.GONE);
                } else {
                    mData = data.getPurchase();
                    mWatch = data.getWatch();
                    if (mData != null) {
                        tv_placeholder.setVisibility(View.GONE);
                        rl_network_hint.setVisibility(View.GONE);
                        // With no activity the adapter isn't built, but mData is still kept, so
                        // the next onResume binds it without a new request.
                        if (getActivity() != null) {
                            MyCourseAdapter myCourseAdapter = new MyCourseAdapter(getActivity());
                            myCourseAdapter.setDatas(mData);
                            myCourseAdapter.setmWatch(mWatch);
                            lv_my_course.setAdapter(myCourseAdapter);
                        }
                    }
                }


            } else {
                if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                    LogUtils.e("xiao 错误信息-->", obj.getErrorMsg());
                }
                if (obj.getErrorCode() == Constants.ERROR_CODE) {  //Token无效,重新登录
                    LoginUtil.login(mController, getContext());
                }
                //此时清空用户账号信息并跳转登录
                if (obj.getErrorCode() == Constants.ERROR_OFF_LINE && getActivity() != null) {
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
        View view = inflater.inflate(R.layout.fragment_my_course_weike, container, false);
        if (view != null) {
            lv_my_course = (MyListView) view.findViewById(R.id.lv_my_course);
            rl_network_hint = (RelativeLayout) view.findViewById(R.id.rl_network_hint);
            tv_placeholder = (TextView) view.findViewById(R.id.tv_placeholder);
            // The placeholder shows until the first reply hides it or replaces its text.
            tv_placeholder.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initController runs first so that the listeners wired in initEvnt reach a ready
        // mController.
        initController();
        initUI();
        initData();
        initEvnt();
    }

    @Override
    protected void initController() {
        mController = new MyCourseController(getActivity());
        mController.setIModelChangeListener(this);
    }

    private void initUI() {

    }

    private void initData() {
    }

    private void initEvnt() {
        lv_my_course.setOnItemClickListener(this);
        rl_network_hint.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty but non-null mData binds nothing and does not trigger a new fetch.
        if (mData != null) {
            if (mData.size() > 0) {
                MyCourseAdapter myCourseAdapter = new MyCourseAdapter(getActivity());
                myCourseAdapter.setDatas(mData);
                myCourseAdapter.setmWatch(mWatch);
                lv_my_course.setAdapter(myCourseAdapter);
            }
        } else {
            initWeiKeNewwork();
        }

    }

    private void initWeiKeNewwork() {
        String userid = SPUtils.getString(UIUtils.getContext(), "Userid");
        String Token = SPUtils.getToken(getActivity());
        // Both the userid and the token are required. If either is missing, first_login is cleared
        // and LoginActivity is started instead.
        if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(Token)) {
            mController.sendAsyncMessage(IDiyMessage.ACTION_GETMYCOURSE, Token, userid);
        } else {
            SPUtils.deleData(getActivity(), "first_login");
            ActivityUtil.start(getActivity(), LoginActivity.class, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (null != mData) {
            // position indexes mData directly, which relies on the adapter's rows matching mData's
            // order.
            GetMyCourseBean.DataBean.PurchaseBean purchaseBean = mData.get(position);
            mClass2 = purchaseBean.getClass2();
            mPurchaseBean = purchaseBean;
            // Playback is decided only after this user-info reply comes back in handleUIMessage.
            mController.sendAsyncMessage(IDiyMessage.ACTION_GETUSERINFO);
        }


    }


    public String studyLearnlevel(int studyLearnlevel) {
        String studylevel;
        // Maps 1, 2 and 3 to the three level names; any other value, including 0, falls back to
        // the level-1 name. Example: 3 gives "高阶".
        switch (studyLearnlevel) {
            case 1: //1初级，2中级，3高级
                studylevel = "初阶";
                break;
            case 2:
                studylevel = "中阶";
                break;
            case 3:
                studylevel = "高阶";
                break;
            default:
                studylevel = "初阶";
                break;
        }
        return studylevel;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry tap on the network hint re-sends the course-list request.
            case R.id.rl_network_hint:
                initWeiKeNewwork();
                break;
        }
    }
}
