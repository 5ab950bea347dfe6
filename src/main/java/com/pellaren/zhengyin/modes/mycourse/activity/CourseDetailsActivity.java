/*
 * Shows one purchased course's lessons in three lists (in progress, upcoming and finished) and
 * lets the user enter a lesson's live room. onCreate requests permissions, builds
 * CourseDetailsController, finds views, and reads the "purchaseBean" extra, whose lessons initData
 * sorts by status. When the in-progress adapter reports a tap through onInlive, the tapped
 * lesson's times and id are stored in fields. Then either a join request goes out at once, or the
 * server time is fetched first. Replies arrive in handlerUIMessage, and a successful join result
 * opens the Gensee live room.
 */
package com.pellaren.zhengyin.modes.mycourse.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.listener.IInLiveListener;
import com.pellaren.zhengyin.modes.mycourse.adapter.UnderwayCourseAdapter;
import com.pellaren.zhengyin.modes.mycourse.adapter.UnderwayCourseingAdapter;
import com.pellaren.zhengyin.modes.mycourse.bean.GetMyCourseLiveBean;
import com.pellaren.zhengyin.modes.mycourse.bean.GetServiceTimeBean;
import com.pellaren.zhengyin.modes.mycourse.bean.GoToClassBean;
import com.pellaren.zhengyin.modes.mycourse.controller.CourseDetailsController;
import com.pellaren.zhengyin.myview.MyListView;
import com.pellaren.zhengyin.uitls.ActivityUtil;
import com.pellaren.zhengyin.uitls.DateUtils;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;
import com.gensee.invoke.GenseeInvoke;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CourseDetailsActivity extends BaseActivityMy implements View.OnClickListener, IInLiveListener {
    private ViewGroup id_include_course_description2;
    private ImageView goback;
    private TextView tv_title;
    private RelativeLayout ll_tit_all;
    private TextView tv_course_title;
    private TextView tv_time;
    private TextView tv_grade;
    private TextView tv_author;
    private MyListView lv_underway_listview;
    private LinearLayout ll_h_tit;
    private LinearLayout ll_zhanwei_three;
    private LinearLayout ll_await;
    public TextView tv_await;
    public View view_await;
    private LinearLayout ll_studied;
    public TextView tv_studied;
    public View view_studied;
    public MyListView list_await;
    public MyListView list_studied;
    private ScrollView sv_scrollview;
    private ImageView iv_help;

    /**
     * Filled in initData by lesson status: nowDataBean backs lv_underway_listview, awaitDataBean
     * backs list_await, and endDataBean backs list_studied.
     */
    private ArrayList<GetMyCourseLiveBean.DataBean.PurchaseBean.LessonListBean> nowDataBean;
    private ArrayList<GetMyCourseLiveBean.DataBean.PurchaseBean.LessonListBean> awaitDataBean;
    private ArrayList<GetMyCourseLiveBean.DataBean.PurchaseBean.LessonListBean> endDataBean;
    private List<GetMyCourseLiveBean.DataBean.PurchaseBean.LessonListBean> mLessonListLive;
    private String mNow;
    /**
     * Set from the tapped lesson in onInlive and read later by getServiceTimeResult and the join
     * request. A reply therefore applies to whichever lesson was tapped last.
     */
    private String mStarttime;
    private String mEndtime;
    private String mLessonid;


    /**
     * A String payload means a network failure and only shows a toast. The typed beans go to their
     * own result methods. A null payload or an unknown id does nothing.
     */
    @Override
    protected void handlerUIMessage(Message msg) {

        switch (msg.what) {
            case IDiyMessage.ACTION_GOTOCLASS:

                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(this, "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (msg.obj instanceof GoToClassBean) {
                        getGoClassResult((GoToClassBean) msg.obj);
                    }
                }
                break;

            case IDiyMessage.ACTION_GETSERVICETIME:
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(this, "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (msg.obj instanceof GetServiceTimeBean) {
                        getServiceTimeResult((GetServiceTimeBean) msg.obj);
                    }
                }
                break;

        }
    }

    /**
     * Compares the server's clock, not the device's, against the tapped lesson's start and end.
     * Each time string has "T" replaced by a space before DateUtils.getStringToDate turns it into
     * a long. An unsuccessful answer or an empty time does nothing.
     */
    private void getServiceTimeResult(GetServiceTimeBean obj) {
        if (obj.isSuccess()) {
            String now = obj.getData();
            if (!TextUtils.isEmpty(now)) {

                String StartDate = mStarttime.replaceAll("T", " ");
                String endtime = mEndtime.replaceAll("T", " ");
                String nowtime = now.replaceAll("T", " ");

                long startLong = DateUtils.getStringToDate(StartDate);
                long endtimeLong = DateUtils.getStringToDate(endtime);
                long nowtimeLong = DateUtils.getStringToDate(nowtime);

                if (nowtimeLong < startLong) {
                    //直播还没开始,但是可以提前十分钟进入
                    long fen = (startLong - nowtimeLong) / 1000 / 60;
                    LogUtils.e("xiao  in-->", "离开课还有" + fen + "分钟");
                    if (fen >= 0 && fen <= 10) {

                        mController.sendAsyncMessage(IDiyMessage.ACTION_GOTOCLASS, mLessonid);

                    } else {

                        Toast.makeText(UIUtils.getContext(), "直播未开始,请稍后", Toast.LENGTH_SHORT).show();

                    }

                } else if (nowtimeLong >= startLong && nowtimeLong < endtimeLong) {
                    //到达直播时间,直播未结束
                    mController.sendAsyncMessage(IDiyMessage.ACTION_GOTOCLASS, mLessonid);


                } else if (nowtimeLong >= endtimeLong) {
                    Toast.makeText(UIUtils.getContext(), "直播课已结束", Toast.LENGTH_SHORT).show();
                }

            }

        }

    }

    /**
     * Joins the live room; without a real name, the literal "username" is passed instead. A refusal
     * shows the server's message (e.g. the lesson ended meanwhile); error 454 clears "first_login"
     * and opens login.
     */
    private void getGoClassResult(GoToClassBean obj) {
        if (obj != null) {
            if (obj.isSuccess()) {
                GoToClassBean.DataBean data = obj.getData();
                // A successful answer with null data joins nothing and shows nothing.
                if (data != null) {
                    String usertruename = data.getUsertruename();
                    String domian = data.getDomian();
                    String number = data.getNumber();
                    String joinPwd = data.getJoinPwd();

                    if (!TextUtils.isEmpty(usertruename)) {

                        GenseeInvoke.goToGenseeStartLive(UIUtils.getContext(), usertruename, domian, number, joinPwd);//加入教室

                    } else {
                        GenseeInvoke.goToGenseeStartLive(UIUtils.getContext(), "username", domian, number, joinPwd);

                    }
                }


            } else {
                if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                    Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                // Only Constants.ERROR_CODE sends the user to login here. Any other error code
                // stops after the toast.
                if (obj.getErrorCode() == Constants.ERROR_CODE) {
                    //token超时或失效，前往登录界面
                    SPUtils.deleData(this, "first_login");
                    ActivityUtil.start(this, LoginActivity.class, true);

                }
            }
        }


    }

    private static final int REQUEST_CODE_PERMISSION_MULTI = 101;
    private static final int REQUEST_CODE_SETTING = 300;

    /**
     * Runs when a requested permission is refused. The settings dialog is shown only when
     * AndPermission.hasAlwaysDeniedPermission returns false for the refused list; otherwise
     * nothing is shown.
     */
    @PermissionNo(REQUEST_CODE_PERMISSION_MULTI)
    private void getMultiNo(@NonNull List<String> deniedPermissions) {
        if (!AndPermission.hasAlwaysDeniedPermission(CourseDetailsActivity.this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING)
                    .setTitle(R.string.title_dialog)
                    .setMessage(R.string.message_permission_failed)
                    .setPositiveButton(R.string.ok)
                    .setNegativeButton(R.string.no, null)
                    .show();
        }
    }

    /**
     * A grant needs no follow-up here; the live room is entered later through onInlive.
     */
    @PermissionYes(REQUEST_CODE_PERMISSION_MULTI)
    private void getMultiYes(@NonNull List<String> deniedPermissions) {
    }

    /**
     * Asks for microphone, storage and camera together. callback(this) routes the outcome to the
     * annotated methods above. The rationale listener shows AndPermission's own rationale dialog
     * when the system asks for one.
     */
    private void initPermission() {
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_MULTI)
                .permission(
                        Permission.MICROPHONE,
                        Permission.STORAGE,
                        Permission.CAMERA)
                .callback(this)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(CourseDetailsActivity.this, rationale).show();
                    }
                })
                .start();

    }

    /**
     * The order of these calls matters. initUI must create the three lesson lists and find the
     * views before initEvent sets listeners and initData fills adapters. initController must run
     * before a tap can reach onInlive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        initPermission();
        initController();
        initUI();
        initEvent();
        initData();

    }


    @Override
    protected void initController() {
        mController = new CourseDetailsController(this);
        mController.setIModelChangeListener(this);
    }

    @Override
    protected void initUI() {

        // The lists are created here so initData can add to them.
        nowDataBean = new ArrayList<>();
        awaitDataBean = new ArrayList<>();
        endDataBean = new ArrayList<>();
        sv_scrollview = (ScrollView) findViewById(R.id.sv_scrollview);

        id_include_course_description2 = (ViewGroup) findViewById(R.id.id_include_course_description2);
        goback = (ImageView) id_include_course_description2.findViewById(R.id.goback);
        tv_title = (TextView) id_include_course_description2.findViewById(R.id.tv_title);
        ll_tit_all = (RelativeLayout) findViewById(R.id.ll_tit_all);
        tv_course_title = (TextView) findViewById(R.id.tv_course_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        tv_author = (TextView) findViewById(R.id.tv_author);
        lv_underway_listview = (MyListView) findViewById(R.id.lv_underway_listview);
        ll_h_tit = (LinearLayout) findViewById(R.id.ll_h_tit);
        ll_zhanwei_three = (LinearLayout) findViewById(R.id.ll_zhanwei_three);
        ll_await = (LinearLayout) findViewById(R.id.ll_await);
        tv_await = (TextView) findViewById(R.id.tv_await);
        view_await = findViewById(R.id.view_await);
        ll_studied = (LinearLayout) findViewById(R.id.ll_studied);
        tv_studied = (TextView) findViewById(R.id.tv_studied);
        view_studied = findViewById(R.id.view_studied);
        list_await = (MyListView) findViewById(R.id.list_await);
        list_studied = (MyListView) findViewById(R.id.list_studied);
        // The finished list starts hidden. Only the endLive path in initData or a tap on
        // ll_studied shows it.
        list_studied.setVisibility(View.GONE);
        iv_help = (ImageView) findViewById(R.id.iv_help);

    }

    /**
     * Copied from the purchase in initData. iv_help opens HelpActivity only when all three are
     * non-empty.
     */
    private String mCoursename;
    private String mTeacherid;
    private String mCourseid;


    private void initData() {
        tv_title.setText("课程详情");
        Intent intent = getIntent();

        // Without this extra, finish() is called but initData does not return, so the endLive
        // check below still runs on empty lists.
        GetMyCourseLiveBean.DataBean.PurchaseBean purchaseBean = (GetMyCourseLiveBean.DataBean.PurchaseBean) intent.getSerializableExtra("purchaseBean");
        if (purchaseBean != null) {
            mCoursename = purchaseBean.getCoursename();
            mTeacherid = purchaseBean.getTeacherid();
            mCourseid = purchaseBean.getCourseid();
            tv_course_title.setText(purchaseBean.getCoursename());
            tv_time.setText(purchaseBean.getTimequantum());
            // The lesson count uses every lesson, including ones the loop below places in no list.
            tv_grade.setText(purchaseBean.getLessonList().size() + "课时");
            tv_author.setText(purchaseBean.getTeachername());

            mLessonListLive = purchaseBean.getLessonList();
            // Status 1 goes to nowDataBean, 2 to endDataBean and 3 to awaitDataBean. A blank
            // status or any other number places the lesson in no list.
            for (GetMyCourseLiveBean.DataBean.PurchaseBean.LessonListBean lessonListBean : mLessonListLive) {
                if (!TextUtils.isEmpty(lessonListBean.getStatus())) {
                    int status = Integer.parseInt(lessonListBean.getStatus());

                    if (status == 1) {
                        nowDataBean.add(lessonListBean);

                    } else if (status == 2) {
                        endDataBean.add(lessonListBean);

                    } else if (status == 3) {
                        awaitDataBean.add(lessonListBean);

                    }
                }

            }

            // When nothing is in progress, the first upcoming lesson moves to the in-progress
            // list, so it can be tapped through the in-progress adapter. For example, statuses 3,
            // 3, 2 give now=[first 3], await=[second 3] and end=[2].
            if (awaitDataBean != null && awaitDataBean.size() > 0 && nowDataBean.size() < 1) {
                //正在直播没有，即将直播里面有数据,添加第一条
                GetMyCourseLiveBean.DataBean.PurchaseBean.LessonListBean lessonListBean = awaitDataBean.get(0);
                nowDataBean.add(lessonListBean);
                awaitDataBean.remove(lessonListBean);
            }
        } else {
            finish();
        }

        // A non-empty "endLive" extra switches to a finished-only view. The upcoming tab is
        // hidden, ll_zhanwei_three is shown, the finished tab is highlighted, and only the
        // finished adapter is set; lv_underway_listview gets no adapter.
        String endLive = intent.getStringExtra("endLive");


        if (!TextUtils.isEmpty(endLive)) {
            ll_await.setVisibility(View.GONE);
            list_await.setVisibility(View.INVISIBLE);
            ll_zhanwei_three.setVisibility(View.VISIBLE);

            changeIndicator(tv_studied, view_studied);
            list_studied.setVisibility(View.VISIBLE);
            showEndLive();
            sv_scrollview.smoothScrollTo(0, 0);

        } else {
            ll_await.setVisibility(View.VISIBLE);
            ll_zhanwei_three.setVisibility(View.GONE);
            showAwaitAndNowLive();
            sv_scrollview.smoothScrollTo(0, 0);

        }


    }

    /**
     * Builds new adapters for all three lists. Only the in-progress adapter gets this activity as
     * its IInLiveListener, so only its rows can reach onInlive.
     */
    private void showAwaitAndNowLive() {
          /*正在直播,即将直播*/
        if (awaitDataBean != null) {

            UnderwayCourseAdapter awaitAdapter = new UnderwayCourseAdapter(CourseDetailsActivity.this);
            awaitAdapter.setDatas(awaitDataBean);
            list_await.setAdapter(awaitAdapter);
            awaitAdapter.notifyDataSetChanged();
        }

        if (nowDataBean != null) {

            UnderwayCourseingAdapter nowAdapter = new UnderwayCourseingAdapter(CourseDetailsActivity.this);
            nowAdapter.setInLiveListener(this);
            nowAdapter.setDatas(nowDataBean);
            lv_underway_listview.setAdapter(nowAdapter);
            nowAdapter.notifyDataSetChanged();
        }


        if (endDataBean != null) {
            UnderwayCourseAdapter endAdapter = new UnderwayCourseAdapter(CourseDetailsActivity.this);
            endAdapter.setDatas(endDataBean);
            list_studied.setAdapter(endAdapter);
            endAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Used only by the endLive view, where the upcoming and in-progress lists stay empty of
     * adapters.
     */
    private void showEndLive() {
        if (endDataBean != null) {
            UnderwayCourseAdapter endAdapter = new UnderwayCourseAdapter(CourseDetailsActivity.this);
            endAdapter.setDatas(endDataBean);
            list_studied.setAdapter(endAdapter);
            endAdapter.notifyDataSetChanged();
        }

    }

    private void initEvent() {

        goback.setOnClickListener(this);
        ll_await.setOnClickListener(this);
        ll_studied.setOnClickListener(this);
        iv_help.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.iv_help:
                //助教
                if (TextUtils.isEmpty(mCoursename)) {
                    return;
                }
                if (TextUtils.isEmpty(mTeacherid)) {
                    return;
                }
                if (TextUtils.isEmpty(mCourseid)) {
                    return;
                }
                Intent intent = new Intent(this
                        ,
                        HelpActivity
                                .class);
                intent.putExtra("coursename", mCoursename);
                intent.putExtra("teacherid", mTeacherid);
                intent.putExtra("courseid", mCourseid);
                startActivity(intent);
                break;
            // Both tab lists already have adapters from initData, so switching tabs only changes
            // visibility and the highlight.
            case R.id.ll_await:
                changeIndicator(tv_await, view_await);
                list_await.setVisibility(View.VISIBLE);
                list_studied.setVisibility(View.GONE);
                sv_scrollview.smoothScrollTo(0, 0);
                break;
            case R.id.ll_studied:
                changeIndicator(tv_studied, view_studied);
                list_studied.setVisibility(View.VISIBLE);
                list_await.setVisibility(View.GONE);
                sv_scrollview.smoothScrollTo(0, 0);
                break;

            default:
                break;
        }
    }

    /**
     * Resets both tab labels and underlines to the inactive color and hides both underlines. It
     * then colors and shows only the passed pair, so exactly one tab looks selected.
     */
    private void changeIndicator(TextView tv, View view) {
        tv_await.setTextColor(Color.parseColor("#9e9e9f"));
        tv_studied.setTextColor(Color.parseColor("#9e9e9f"));
        view_await.setBackgroundColor(Color.parseColor("#9e9e9f"));
        view_studied.setBackgroundColor(Color.parseColor("#9e9e9f"));
        view_await.setVisibility(View.INVISIBLE);
        view_studied.setVisibility(View.INVISIBLE);
        tv.setTextColor(Color.parseColor("#ff922d"));
        view.setBackgroundColor(Color.parseColor("#ff922d"));
        view.setVisibility(View.VISIBLE);
    }


    /**
     * Called by UnderwayCourseingAdapter with a row position inside nowDataBean. The lesson's
     * fields are stored before any request, because the later server-time reply reads them. number
     * 1 joins with no time check. number 2 first fetches server time so getServiceTimeResult can
     * apply the early-entry window. Any other number stores the fields and sends nothing.
     */
    @Override
    public void onInlive(int number, int position) {
        //number==1 直接进入直播, number==2 点名签到


        if (nowDataBean != null && nowDataBean.size() > 0) {

            GetMyCourseLiveBean.DataBean.PurchaseBean.LessonListBean lessonListBean = nowDataBean.get
                    (position);

            mNow = lessonListBean.getNow();
            mStarttime = lessonListBean.getStarttime();
            mEndtime = lessonListBean.getEndtime();
            mLessonid = lessonListBean.getLessonid();
            if (1 == number) {
                //直接进入
                mController.sendAsyncMessage(IDiyMessage.ACTION_GOTOCLASS, mLessonid);

            } else if (2 == number) {
                //点名签到,先获取服务器时间决定是否可以进入直播间
                mController.sendAsyncMessage(IDiyMessage.ACTION_GETSERVICETIME);

            }

        }

    }


    /**
     * Opens the URL stream and decodes it into a Drawable on the calling thread. DownloadImageTask
     * calls it from doInBackground, off the main thread, where Android forbids network access. An
     * IOException is logged and null is returned, and the null check only logs which case
     * occurred.
     */
    private Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromStream(new URL(imageUrl).openStream(), null);
        } catch (IOException e) {
            LogUtils.e("skythinking", e.getMessage());
        }

        if (drawable == null) {
            LogUtils.e("skythinking", "null drawable");
        } else {
            LogUtils.e("skythinking", "not null drawable");
        }
        return drawable;
    }


    /**
     * Downloads params[0] in the background and, on the main thread, sets the result as
     * ll_tit_all's background. A null result removes that background.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {


        @Override
        protected Drawable doInBackground(String... params) {
            return loadImageFromNetwork(params[0]);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            ll_tit_all.setBackgroundDrawable(result);
        }
    }
}
