/*
 * Shows the live-course list on the home screen, split by the user's stored role, and opens a
 * course's introduction page when a row is tapped. The fragment asks its controller for the course
 * list, and the reply comes back through handleUIMessage, which hands it to myLiveResult to sort
 * into teacher and student lists before showZhiBo binds the list that matches the role. A failed
 * reply shows a retry hint that re-sends the request on tap. A token error triggers a re-login
 * whose ACTION_LOGIN reply re-sends the request. An offline error sends the user to the login
 * screen.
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
import com.pellaren.zhengyin.modes.home.activity.CourseIntroduceLiveActivity;
import com.pellaren.zhengyin.modes.home.adapter.HomeListViewLiveAdapter;
import com.pellaren.zhengyin.modes.home.bean.GetCourseListLiveBean;
import com.pellaren.zhengyin.modes.home.controller.HomeFragmentController;
import com.pellaren.zhengyin.myview.MyListView;
import com.pellaren.zhengyin.uitls.DateUtils;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.LoginUtil;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeZhiBoKeFragment extends BaseFragmentMy implements AdapterView.OnItemClickListener, View.OnClickListener {

    private MyListView lv_course_listview_live;
    /**
     * Course list from the last successful response. Once it is non-null, onResume rebuilds the
     * list from it instead of making a new request.
     */
    private List<GetCourseListLiveBean.DataBean.CourseBean> mCourse;
    private String mCharacter;
    /**
     * Created once in initUI and cleared and refilled on each successful response, so the adapter
     * and onItemClick index the same list.
     */
    private List<GetCourseListLiveBean.DataBean.CourseBean> mCourseStudent;
    private List<GetCourseListLiveBean.DataBean.CourseBean> mCourseTeacher;

    private HomeListViewLiveAdapter mLiveAdapter;
    private RelativeLayout rl_network_hint;
    private TextView tv_placeholder;
    /**
     * Course ids, as strings, that the reply's status list holds; LiveInNextActivity treats a
     * course as bought when its id is in here.
     */
    private List<String> mLiveStatus;

    @Override
    protected void handleUIMessage(Message msg) {
        // A String in msg.obj marks a failed request, while a bean marks a parsed server reply; a
        // null obj is ignored in both cases.
        switch (msg.what){
            case IDiyMessage.ACTION_LOGIN:
                if(msg.obj!=null){
                    if(msg.obj instanceof String){
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    }else if(msg.obj instanceof LoginBean){
                        LoginBean loginBean = (LoginBean) msg.obj;
                        // The token is saved before the success check. When the re-login succeeds,
                        // the course request is sent again, which closes the loop started by the
                        // token error in myLiveResult.
                        LoginUtil.saveToke(loginBean);
                        if(loginBean.isSuccess()&&loginBean!=null){
                            initNetwork();
                        }

                    }
                }
                break;
            case IDiyMessage.ACTION_GETCOURSELIST_LIVE:
                if(msg.obj!=null){
                    if(msg.obj instanceof String){
                        // Hides the empty placeholder and shows the tappable network hint, whose
                        // click in onClick re-sends the request.
                        tv_placeholder.setVisibility(View.GONE);
                        rl_network_hint.setVisibility(View.VISIBLE);
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    }else if(msg.obj instanceof GetCourseListLiveBean){
                        myLiveResult((GetCourseListLiveBean)msg.obj);
                    }
                }
                break;
        }
    }

    /**
     * Each failure of a non-empty result (no data, null course list, empty course list) shows the
     * same placeholder text and hides the network hint. An unsuccessful reply only logs and acts
     * on the two known error codes; other codes leave the screen unchanged.
     */
    private void myLiveResult(GetCourseListLiveBean obj) {
        if(obj!=null){
            if(obj.isSuccess()){
                GetCourseListLiveBean.DataBean dataBean = obj.getData();
                if(dataBean!=null){
                    mCourse = dataBean.getCourse();
                    if(mCourse!=null){
                        if(mCourse.size()>0){
                            LogUtils.e("xiao  直播课toString-->",mCourse.toString());
                            mLiveStatus = dataBean.getStatus();
                            // The role is re-read here so that showZhiBo picks the list for the
                            // current stored role.
                            mCharacter = SPUtils.getCharacter(UIUtils.getContext());
                            // Clearing before refilling keeps a repeated response from duplicating
                            // rows.
                            mCourseTeacher.clear();
                            mCourseStudent.clear();
                            for (GetCourseListLiveBean.DataBean.CourseBean courseBean : mCourse) {
                                // Courses go into lists by class1: 1 goes to the teacher list, 2
                                // to the student list, and any other value is dropped. For
                                // example, values 1, 2, 3 give one teacher row and one student
                                // row, and the third course is not shown.
                                int class1 = courseBean.getClass1();
                                if(1==class1){
                                    mCourseTeacher.add(courseBean);
                                }else if(2==class1){
                                    mCourseStudent.add(courseBean);
                                }
                            }
                            showZhiBo();
                        }else{
                            rl_network_hint.setVisibility(View.GONE);
                            tv_placeholder.setVisibility(View.VISIBLE);
                           tv_placeholder.setText("敬请期待");
                        }

                    }else{
                        rl_network_hint.setVisibility(View.GONE);
                        tv_placeholder.setVisibility(View.VISIBLE);
                        tv_placeholder.setText("敬请期待");
                    }
                }else{
                    rl_network_hint.setVisibility(View.GONE);
                    tv_placeholder.setVisibility(View.VISIBLE);
                    tv_placeholder.setText("敬请期待");
                }
            }else{
                if(!TextUtils.isEmpty(obj.getErrorMsg())){
                    LogUtils.e("xiao 错误信息-->",obj.getErrorMsg());
                }
                if (obj.getErrorCode() == Constants.ERROR_CODE) {//重新发送获取token请求
                    LoginUtil.login(mController,getContext());
                }
                // Clears the stored first-login flag so the next launch treats the user as not
                // logged in again, then replaces the host activity with LoginActivity. The
                // getActivity check skips this when the fragment is detached.
                if(obj.getErrorCode()==Constants.ERROR_OFF_LINE&&getActivity()!=null){
                    SPUtils.deleData(UIUtils.getContext(),"first_login");//删除是否重新登陆过的标志
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * Role "1" shows the teacher list with setIsHideFirst(true), and role "2" shows the student
     * list, even when it is empty, so clicks index the list that is shown. An empty or unknown role
     * opens SelectRoleActivity and finishes the host activity.
     */
    private void showZhiBo() {
        if(!TextUtils.isEmpty(mCharacter)){
            if("1".equals(mCharacter)){
                if(mCourseTeacher!=null){
                    tv_placeholder.setVisibility(View.GONE);
                    rl_network_hint.setVisibility(View.GONE);
                    // A new adapter is built on each call, so onResume after a role change rebinds
                    // the other list without a network request.
                    mLiveAdapter = new HomeListViewLiveAdapter(mCourseTeacher,getActivity());
                    mLiveAdapter.setStatus(mLiveStatus);
                    mLiveAdapter.setIsHideFirst(true);
                    lv_course_listview_live.setAdapter(mLiveAdapter);
                    getSuerFragment_Top();
                }
            } else if("2".equals(mCharacter)){
                if(mCourseStudent!=null){
                    tv_placeholder.setVisibility(View.GONE);
                    rl_network_hint.setVisibility(View.GONE);
                    mLiveAdapter = new HomeListViewLiveAdapter(mCourseStudent,getActivity());
                    mLiveAdapter.setStatus(mLiveStatus);
                    lv_course_listview_live.setAdapter(mLiveAdapter);
                    getSuerFragment_Top();
                }
            }else{
                //如果是未选择身份
                LogUtils.e("没有获取到角色信息");
                Intent intent = new Intent(getActivity(),SelectRoleActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        }else{
            LogUtils.e("没有获取到角色信息");
            Intent intent = new Intent(getActivity(),SelectRoleActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Looks up the parent HomeFragment by its tag and scrolls its outer scroll view back to the
     * top. If the tag is not found, only the focus change below runs.
     */
    private void getSuerFragment_Top() {
        if(getActivity()!=null){
            HomeFragment homefragment = (HomeFragment)getActivity().getSupportFragmentManager().findFragmentByTag("HomeFragment");
            if(homefragment!=null){
                homefragment.sv_scrollview.smoothScrollTo(0,0);
                LogUtils.e("xiao -->","sv_scrollview 起作用了");
            }
        }
        lv_course_listview_live.setFocusable(false);//scrollview嵌套之后不适用,即第一次进来的时候,默认焦点为listview,滚动窗口到第一屏
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_zhiboke, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The controller must exist before any request is sent. initUI must run before initEvent,
        // because the listeners are attached to the views it finds.
        initController();
        initUI();
        initEvent();
        initData();
    }

    /**
     *初始化Controller
     */
    @Override
    protected void initController() {
        // The fragment registers itself as the controller's listener, which is how replies reach
        // handleUIMessage.
        mController = new HomeFragmentController(getActivity());
        mController.setIModelChangeListener(this);
    }

    private void initUI() {
        //判断老师还是学生
        mCourseStudent = new ArrayList<GetCourseListLiveBean.DataBean.CourseBean>();
        mCourseTeacher = new ArrayList<GetCourseListLiveBean.DataBean.CourseBean>();
        if(getActivity()!=null){
            // Views are looked up through the host activity's view tree, so they exist only once
            // the fragment's layout has been attached, which is why this runs from
            // onActivityCreated.
            lv_course_listview_live = (MyListView)getActivity(). findViewById(R.id.lv_course_listview_live);
            rl_network_hint = (RelativeLayout) getActivity().findViewById(R.id.rl_network_hint);
            tv_placeholder = (TextView) getActivity().findViewById(R.id.tv_placeholder);
            tv_placeholder.setVisibility(View.GONE);
        }
    }


    private void initEvent() {
        lv_course_listview_live.setOnItemClickListener(this);
        //网络检测
        rl_network_hint.setOnClickListener(this);
    }

    /**
     * No data is loaded here. onResume starts the first request, and this only resets the parent's
     * scroll position.
     */
    private void initData() {
        getSuerFragment_Top();
    }

    @Override
    public void onResume() {
        super.onResume();
        //初始化数据
        if(mCourse!=null){
            mCharacter = SPUtils.getCharacter(UIUtils.getContext());//1代表老师，2代表学生
            showZhiBo();
        }else{
            //加载网络数据
            initNetwork();
        }
    }

    /**
     * 网络请求
     */
    private void initNetwork() {
        // The reply is handled under the same action constant in handleUIMessage.
        mController.sendAsyncMessage(IDiyMessage.ACTION_GETCOURSELIST_LIVE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored unless the role is "1" or "2". This matches the only two roles for
        // which showZhiBo binds a list, so position always refers to the list on screen.
        if(!TextUtils.isEmpty(mCharacter)&&!"0".equals(mCharacter)){
            if("1".equals(mCharacter)){
                //老师
                LiveInNextActivity(mCourseTeacher,position);
            }else if("2".equals(mCharacter)){
                LiveInNextActivity(mCourseStudent,position);
            }
        }
    }

    /**
     * The parameter shadows the mCourse field and holds the role-specific list. The intent always
     * carries courseid, a buy flag and productisneed. The buy flag is "buyLive" only when
     * mLiveStatus contains the course id as a string. For example, courseid 42 is looked up as
     * "42". A null status list counts as not bought.
     */
    private void LiveInNextActivity(List<GetCourseListLiveBean.DataBean.CourseBean> mCourse, int position) {
        if(mCourse!=null){
            GetCourseListLiveBean.DataBean.CourseBean bean = mCourse.get(position);
            if(mLiveStatus!=null){
                if(mLiveStatus.contains(bean.getCourseid()+"")){
                    //已经购买了直播课
                    Intent intent = new Intent(getActivity(), CourseIntroduceLiveActivity.class);
                    intent.putExtra("courseid", bean.getCourseid());
                    intent.putExtra("buy", "buyLive");
                    String coursestartdate = bean.getCoursestartdate();
                    String courseenddate = bean.getCourseenddate();
                    // The time extra is added only when both dates are non-empty and DateUtils
                    // returns a non-empty range, so the receiver may get no time extra.
                    if(!TextUtils.isEmpty(coursestartdate)&&!TextUtils.isEmpty(courseenddate)){
                        String timeQuantum = DateUtils.getTimeQuantum(coursestartdate,courseenddate);
                        if(!TextUtils.isEmpty(timeQuantum)){
                            intent.putExtra("time",timeQuantum);
                        }
                    }
                    intent.putExtra("productisneed",bean.getProductisneed());
                    startActivity(intent);
                }else{
                    //没有购买直播课
                    Intent intent = new Intent(getActivity(), CourseIntroduceLiveActivity.class);
                    intent.putExtra("courseid", bean.getCourseid());
                    intent.putExtra("buy", "noBuyLive");
                    String coursestartdate = bean.getCoursestartdate();
                    String courseenddate = bean.getCourseenddate();
                    if(!TextUtils.isEmpty(coursestartdate)&&!TextUtils.isEmpty(courseenddate)){
                        String timeQuantum = DateUtils.getTimeQuantum(coursestartdate,courseenddate);
                        if(!TextUtils.isEmpty(timeQuantum)){
                            intent.putExtra("time",timeQuantum);
                        }
                    }
                    intent.putExtra("productisneed",bean.getProductisneed());
                    startActivity(intent);
                }
            }else{
                //没有购买直播课
                Intent intent = new Intent(getActivity(), CourseIntroduceLiveActivity.class);
                intent.putExtra("courseid", bean.getCourseid());
                intent.putExtra("buy", "noBuyLive");
                String coursestartdate = bean.getCoursestartdate();
                String courseenddate = bean.getCourseenddate();
                // Same date handling as the bought branch. Without a status list, the course is
                // opened as not bought.
                if(!TextUtils.isEmpty(coursestartdate)&&!TextUtils.isEmpty(courseenddate)){
                    String timeQuantum = DateUtils.getTimeQuantum(coursestartdate,courseenddate);
                    if(!TextUtils.isEmpty(timeQuantum)){
                        intent.putExtra("time",timeQuantum);
                    }
                }
                intent.putExtra("productisneed",bean.getProductisneed());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The network hint is the only view wired to this listener. Tapping it re-sends the
            // course request.
            case R.id.rl_network_hint:
                initNetwork();
                break;
        }
    }
}
