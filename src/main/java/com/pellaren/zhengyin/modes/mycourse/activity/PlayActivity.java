/*
 * Plays a purchased course's lessons in an embedded video player above a lesson list, and only
 * lets a lesson open once the lessons before it have been watched. onCreate requests permissions,
 * creates the PlayController, binds views and runs initData, which reads the course, lesson list
 * and watch records from the launching Intent and finishes the activity if the course info or the
 * lesson list is missing. getMaxSort finds the highest watched lesson sort for this course.
 * inFirstPaly and WatchPlay then pick a lesson, restore its saved playback position and start it.
 * When a video ends, message 146 goes to the controller, and its reply reaches handlerUIMessage,
 * which marks the lesson watched and may advance maxLessonsort and the progress ring. Playback
 * positions live in shared preferences under an MD5 of the phone key plus the lesson path.
 */
package com.pellaren.zhengyin.modes.mycourse.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import chuangyuan.ycj.videolibrary.listener.LoadModelType;
import chuangyuan.ycj.videolibrary.listener.OnGestureBrightnessListener;
import chuangyuan.ycj.videolibrary.listener.OnGestureProgressListener;
import chuangyuan.ycj.videolibrary.listener.OnGestureVolumeListener;
import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.video.ManualPlayer;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.DataSource;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.modes.mine.bean.GetUserInfoBean;
import com.pellaren.zhengyin.modes.mycourse.adapter.PlayAdapter;
import com.pellaren.zhengyin.modes.mycourse.bean.CourseInfoSerMycourse;
import com.pellaren.zhengyin.modes.mycourse.bean.GetMyCourseBean;
import com.pellaren.zhengyin.modes.mycourse.bean.UpdateWatchrecordBean;
import com.pellaren.zhengyin.modes.mycourse.controller.PlayController;
import com.pellaren.zhengyin.myview.view.RoundProgressBarWidthNumber;
import com.pellaren.zhengyin.uitls.ActivityUtil;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.MD5Utils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayActivity extends BaseActivityMy implements View.OnClickListener, AdapterView.OnItemClickListener {

    private RelativeLayout layout_top_back;
    private ViewGroup include_kecheng;
    /**
     * Lessons from the Intent. A position in this list is the adapter row, while each lesson's
     * sort is what gets compared with maxLessonsort.
     */
    private List<GetMyCourseBean.DataBean.PurchaseBean.LessonListBean> mKeShiList;
    private PlayAdapter playAdapter;
    private ImageView iv_back,iv_help;
    private ListView mylist_view;
    private RelativeLayout rl_jindu;
    private RoundProgressBarWidthNumber go_jindu;
    private TextView tv_study,tv_zhanwei,tv_course_title,
            tv_time,tv_frequency,tv_author;

    /**
     * Course details copied from the serialized course info. mCourseid stays null when the info's
     * id is empty or "0", and then the help screen is never opened and no watch record matches in
     * getMaxSort.
     */
    private String mCoursename, mTeacherid, mClass2, mCourseid,
            mTeachername,mCoursestartdate, mLessoncount, mSuitgrade,
            mCourseenddate,mProgressName,mLessonpath;
    private ManualPlayer exoPlayerManager;
    private VideoPlayerView videoPlayerView;
    //在线欣赏
    public static final String VIEW_NAME_HEADER_IMAGE = "456";

    /**
     * Becomes true once the user's learnlevel reaches mSortPurchase, and is then handed to the
     * adapter; nothing in this class sets it back to false.
     */
    private boolean is_next = false;
    /**
     * Watch records from the Intent. While this is null, inFirstPaly and WatchPlay return without
     * playing anything.
     */
    private List<GetMyCourseBean.DataBean.WatchBean> mWatch;
    /**
     * mPosition is the list row now playing, mLessonsort and mLessonid describe that lesson, and
     * lessonCount is the divisor for the progress ring.
     */
    private int mSortPurchase,mPosition,mLessonsort,mLessonid,lessonCount,
    mCourseidKeShi;
    /**
     * Highest lesson sort watched so far. A lesson is playable when its sort is at most
     * maxLessonsort + 1, so with a value of 3, sort 4 opens and sort 5 is refused.
     */
    private int maxLessonsort = 0;
    /**
     * Lesson chosen last by inFirstPaly or WatchPlay. It is set even when that lesson is then
     * refused, and onPlayEnd reads it.
     */
    GetMyCourseBean.DataBean.PurchaseBean.LessonListBean mLessonListBean;
    private RelativeLayout rl_time;

    private static final int REQUEST_CODE_PERMISSION_MULTI = 101;
    private static final int REQUEST_CODE_SETTING = 300;
    private ImageView videoAudioImg, videoBrightnessImg, exo_player_watermark;
    private TextView exo_video_dialog_pro_text;
    private ProgressBar videoAudioPro, videoBrightnessPro;

    /**
     * Replies from the controller arrive here. A String payload means the request failed on the
     * network, and a bean payload is the server's answer.
     */
    @Override
    protected void handlerUIMessage(Message msg) {
        switch (msg.what) {
            case IDiyMessage.ACTION_GETUSERINFO:
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...",Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof GetUserInfoBean) {
                        getUserInfoResult((GetUserInfoBean) msg.obj);
                    }
                }
                break;


            // Same message code that onPlayEnd sends, so this is the reply to the watch-record
            // update.
            case 146:
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof UpdateWatchrecordBean) {
                        Result((UpdateWatchrecordBean) msg.obj);
                    }
                }
                break;


        }
    }

    /**
     * On success, marks the playing row as watched. On failure, shows the server's message, and
     * for Constants.ERROR_CODE clears the saved first_login flag and opens the login screen.
     */
    private void Result(UpdateWatchrecordBean obj) {
        if (obj != null) {
            if (obj.isSuccess()) {
                //更新观看记录成功后刷新列表
                playAdapter.sethasWatched(mPosition);
                // maxLessonsort only moves forward. Finishing an earlier lesson again leaves both
                // the unlock limit and the progress ring unchanged. mLessonsort is the sort of the
                // lesson that played; a tap on a locked lesson moves mLessonListBean to that lesson.
                if (mLessonsort>=maxLessonsort){
                    maxLessonsort = mLessonsort;
                    LogUtils.e("xiao  更新成功后最大播放权限 maxLessonsort-->",maxLessonsort+"");
                    // The float cast keeps the fraction: with maxLessonsort 4 and lessonCount 10
                    // this gives 0.4, drawn as 40; integer division would give 0 for any value
                    // below lessonCount.
                    float progress = maxLessonsort / (float)lessonCount;
                    go_jindu.setProgress((int) (progress * 100));
                }

            }else {
                if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                    Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                //当错误码454跳转到登录页面
                if (obj.getErrorCode() == Constants.ERROR_CODE) {
                    SPUtils.deleData(this, "first_login");
                    ActivityUtil.start(this, LoginActivity.class, true);
                }
            }
        }
    }

    /************************************************** 权限适配 ***************************************************/

    /**
     * 多个权限监听器。
     */
    @PermissionYes(REQUEST_CODE_PERMISSION_MULTI)
    private void getMultiYes(@NonNull List<String> grantPermissions) {
    }

    /**
     * 失败回调的方法用@PermissionNo注解。
     */
    @PermissionNo(REQUEST_CODE_PERMISSION_MULTI)
    private void getMultiNo(@NonNull List<String> deniedPermissions) {
        // 没有不再提示并拒绝的权限时，用自定义的提示语提示去设置。
        if (!AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            // Offers a dialog that leads to the app's settings, tagged with REQUEST_CODE_SETTING.
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING)
                    .setTitle(R.string.title_dialog)
                    .setMessage(R.string.message_permission_failed)
                    .setPositiveButton(R.string.ok)
                    .setNegativeButton(R.string.no, null)
                    .show();
        }

    }


    /**
     * Asks for microphone and storage access. callback(this) routes the result to the annotated
     * methods above through request code 101.
     */
    private void initPermission() {
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_MULTI)
                .permission(

                        Permission.MICROPHONE   //麦克风

                        , Permission.STORAGE   //安卓系统内存权限

                        , Permission.STORAGE
                )

                .callback(this)
                // rationale作用是：用户拒绝一次权限，再次申请时先征求用户同意，再打开授权对话框；
                // 这样避免用户勾选不再提示，导致以后无法申请权限。
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // 这里的对话框可以自定义，只要调用rationale.resume()就可以继续申请。
                        AndPermission.rationaleDialog(PlayActivity.this, rationale).show();
                    }
                })
                .start();
    }

    /****************************************************************************************/

    private void getUserInfoResult(GetUserInfoBean obj) {
        if (obj != null) {
            if (obj.isSuccess()) {
                GetUserInfoBean.DataBean data = obj.getData();
                if (data != null) {
                    int learnlevel = data.getLearnlevel();

                    if (learnlevel >= mSortPurchase){
                        is_next = true;
                        playAdapter.setIs_next(is_next);
                    }
                }
            }else{
                if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                    Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                //当错误码454跳转到登录页面
                if (obj.getErrorCode() == Constants.ERROR_CODE) {
                    SPUtils.deleData(this, "first_login");
                    ActivityUtil.start(this, LoginActivity.class, true);
                }
            }
        }
    }


    /**
     * The order matters: initData needs the views bound by initUI and builds the adapter and
     * player itself. If initData calls finish(), the rest of onCreate still runs to its end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        initPermission();
        initController();
        initUI();
        initEvent();
        initData();

    }

    /**
     * 初始化提交控制器
     */
    @Override
    protected void initController() {
        // Registers this activity as the controller's listener, so the controller's replies come
        // back to this class.
        mController = new PlayController(PlayActivity.this);
        mController.setIModelChangeListener(this);
    }

    /**
     * 播放视频界面
     */
    @Override
    protected void initUI() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        layout_top_back = (RelativeLayout) findViewById(R.id.layout_top_back);
        include_kecheng = (ViewGroup) findViewById(R.id.include_kecheng);
        // The progress ring and course info views live inside the included course header, so they
        // are looked up from include_kecheng rather than from the activity root.
        rl_jindu = (RelativeLayout) include_kecheng.findViewById(R.id.rl_jindu);
        go_jindu = (RoundProgressBarWidthNumber) include_kecheng.findViewById(R.id.go_jindu);
        tv_study = (TextView) include_kecheng.findViewById(R.id.tv_study);
        rl_jindu.setVisibility(View.VISIBLE);
        rl_time = (RelativeLayout) include_kecheng.findViewById(R.id.rl_time);
        tv_zhanwei = (TextView) include_kecheng.findViewById(R.id.tv_zhanwei);
        tv_course_title = (TextView) include_kecheng.findViewById(R.id.tv_course_title);
        tv_course_title.getPaint().setFakeBoldText(true);//设置字体加粗
        tv_time = (TextView) include_kecheng.findViewById(R.id.tv_time);
        tv_frequency = (TextView) include_kecheng.findViewById(R.id.tv_frequency);
        tv_author = (TextView) include_kecheng.findViewById(R.id.tv_author);
        mylist_view = (ListView) findViewById(R.id.mylist_view);
        mylist_view.setFocusable(false);
        iv_help = (ImageView) findViewById(R.id.iv_help);
    }

    /**
     * Intent extras default to 0 when absent. The remaining work happens only when both the course
     * info and the lesson list are present.
     */
    private void initData() {

        tv_study.setText("学习进度");

        Intent intent = getIntent();
        mLessonid = intent.getIntExtra("lessonid", 0);
        mSortPurchase = intent.getIntExtra("sortPurchase", 0);
        mLessonsort = intent.getIntExtra("lessonsort", 0);
        lessonCount = intent.getIntExtra("lessonCount", 0);
        CourseInfoSerMycourse mCourseInfoSerMycourse = (CourseInfoSerMycourse) intent.getSerializableExtra("CourseInfoSerPlay");
        if (mCourseInfoSerMycourse != null){
            // A course id of "0" is treated like a missing one, which leaves mCourseid null.
            if (!TextUtils.isEmpty(mCourseInfoSerMycourse.getCourseid()) && !mCourseInfoSerMycourse.getCourseid().equals("0")) {
                mCourseid = mCourseInfoSerMycourse.getCourseid();
            }
            mCoursename = mCourseInfoSerMycourse.getCoursename();
            mCoursestartdate = mCourseInfoSerMycourse.getCoursestartdate();
            mCourseenddate = mCourseInfoSerMycourse.getCourseenddate();
            mLessoncount = mCourseInfoSerMycourse.getLessoncount();
            mSuitgrade = mCourseInfoSerMycourse.getSuitgrade();
            mTeachername = mCourseInfoSerMycourse.getTeachername();
            mTeacherid = mCourseInfoSerMycourse.getTeacherid();
            mClass2 = mCourseInfoSerMycourse.getClass2();
            // Unchecked casts: the extras are expected to hold lists of these bean types.
            mKeShiList = (List<GetMyCourseBean.DataBean.PurchaseBean.LessonListBean>) intent.getSerializableExtra("lessonList");
            mWatch = (List<GetMyCourseBean.DataBean.WatchBean>) intent.getSerializableExtra("mWatch");
            if (mKeShiList != null) {
                // showDataUI creates the adapter and initPlayer creates exoPlayerManager, and both
                // must exist before inFirstPaly uses them.
                showDataUI();
                initPlayer();

                // This local shadows the field of the same name and is used only to get the course
                // id. The saved row index is stored under that id.
                GetMyCourseBean.DataBean.PurchaseBean.LessonListBean mLessonListBean = mKeShiList.get(0);
                mCourseidKeShi = mLessonListBean.getCourseid();
                int position = SPUtils.getInt(PlayActivity.this, mCourseidKeShi + "");
                //根据观看记录的最大sort 播放下个
                getMaxSort();
                inFirstPaly(position, true);

            }else{
                finish();
            }
        }else{
            finish();
        }

    }

    /************************************************************** 初始化播放器*******************************************************************************/

    private void initPlayer(){
        // Binds the player view and the overlay views that the gesture listeners below fill in.
        videoPlayerView = findViewById(R.id.exo_play_context_id);
        exo_video_dialog_pro_text = findViewById(R.id.exo_video_dialog_pro_text);

        //手势声音
        videoAudioImg = findViewById(R.id.exo_video_audio_img);
        videoAudioPro = findViewById(R.id.exo_video_audio_pro);

        //手势亮度
        videoBrightnessImg = findViewById(R.id.exo_video_brightness_img);
        videoBrightnessPro = findViewById(R.id.exo_video_brightness_pro);

        exo_player_watermark = findViewById(R.id.exo_player_watermark);


        // Gives the player view the shared-element transition name defined by
        // VIEW_NAME_HEADER_IMAGE.
        ViewCompat.setTransitionName(videoPlayerView, VIEW_NAME_HEADER_IMAGE);
        //播放视频第一步
        exoPlayerManager = new ManualPlayer(this, videoPlayerView, new DataSource(getApplication()));

        videoPlayerView.setOpenLock(false);                             //是否开启锁屏
        // The back arrow on the replay screen follows the same rule as the activity's back press:
        // it finishes only when the player's onBackPressed returns true.
        videoPlayerView.getReplayLayout().findViewById(R.id.iv_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (exoPlayerManager.onBackPressed()) {
                            finish();
                        }
                    }
                });

        // Shows the brightness overlay and sets its bar to the gesture's current level out of its
        // maximum.
        exoPlayerManager.setOnGestureBrightnessListener(new OnGestureBrightnessListener() {
            @Override
            public void setBrightnessPosition(int currMax, int currIndex) {
                videoPlayerView.getGestureBrightnessLayout().setVisibility(View.VISIBLE);
                videoBrightnessPro.setMax(currMax);
                videoBrightnessImg.setImageResource(R.drawable.ic_brightness_6_white_48px);
                videoBrightnessPro.setProgress(currIndex);
            }//滑动改变亮度
        });

        // Shows the seek overlay as "current/total" in red while the user drags.
        exoPlayerManager.setOnGestureProgressListener(new OnGestureProgressListener() {
            @Override
            public void showProgressDialog(long newPosition, long max, String currStr, String maxStr) {
                videoPlayerView.getGestureProgressLayout().setVisibility(View.VISIBLE);
                exo_video_dialog_pro_text.setTextColor(Color.RED);
                exo_video_dialog_pro_text.setText(currStr+"/"+maxStr);
            }//滑动进度

        });

        // Shows the volume overlay and sets its bar the same way as brightness.
        exoPlayerManager.setOnGestureVolumeListener(new OnGestureVolumeListener() {
            @Override
            public void setVolumePosition(int currMax, int currIndex) {
                //currIndex为0时显示静音图标
                videoPlayerView.getGestureAudioLayout().setVisibility(View.VISIBLE);
                videoAudioPro.setMax(currMax);
                videoAudioPro.setProgress(currIndex);
                videoAudioImg.setImageResource(currIndex == 0 ?
                       R.drawable.ic_volume_off_white_48px
                        : R.drawable.ic_volume_up_white_48px);
            }
        });

        // 隐藏水印
        exo_player_watermark.setVisibility(View.GONE);

        //播放的状态
        exoPlayerManager.setVideoInfoListener(new MyVideoInfoListener());
    }
    //播放Listener
    class MyVideoInfoListener implements VideoInfoListener {
        @Override
        public void onPlayStart() {
        }

        @Override
        public void onLoadingChanged() {

        }

        @Override
        public void onPlayerError(@Nullable ExoPlaybackException e) {
        }

        /**
         * Reports the finished lesson to the controller with the course id, lesson id and lesson
         * sort. The reply is handled by Result through message 146.
         */
        @Override
        public void onPlayEnd() {
            LogUtils.e("xiao -->","视频播放完毕");
            // 播放完一个视频，更新观看记录，设置为已播放状态
            if (mLessonListBean.getSort()==mKeShiList.size()){
                mController.sendAsyncMessage(146,mCourseid, mLessonid,mLessonsort);
            }else {
                mController.sendAsyncMessage(146,mCourseid, mLessonid,mLessonsort);
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void isPlaying(boolean playWhenReady) {

        }
    }
    /*****************************************************************************************************************/

    private void showDataUI() {
        tv_course_title.setText(mCoursename);
        if (!TextUtils.isEmpty(mClass2)){
            String character = SPUtils.getCharacter(PlayActivity.this);
            if (!TextUtils.isEmpty(character)) {
                if (Integer.parseInt(character) == 1) {
                    rl_time.setVisibility(View.GONE);
                    tv_zhanwei.setVisibility(View.VISIBLE);
                }else if(Integer.parseInt(character) == 2){
                    if (!TextUtils.isEmpty(mClass2)){
                        tv_time.setText(SPUtils.gradeClass(Integer.parseInt(mClass2)));
                    }else{
                        rl_time.setVisibility(View.GONE);
                        tv_zhanwei.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                if (!TextUtils.isEmpty(mClass2)) {
                    tv_time.setText(SPUtils.gradeClass(Integer.parseInt(mClass2)));
                }else{
                    rl_time.setVisibility(View.GONE);
                    tv_zhanwei.setVisibility(View.VISIBLE);
                }
            }
        }else{
            rl_time.setVisibility(View.GONE);
            tv_zhanwei.setVisibility(View.VISIBLE);
        }
        // The lesson count is shown with the "课时" suffix appended.
        tv_frequency.setText(mLessoncount + "课时");
        tv_author.setText(mTeachername);
        //-----------------------------------课时----------------------------------------------------------
        playAdapter = new PlayAdapter(this);
        playAdapter.setDatas(mKeShiList);
        playAdapter.setIs(mKeShiList);
        playAdapter.setIsHasWatchData(mKeShiList);
        mylist_view.setAdapter(playAdapter);
    }

    private void initEvent() {
        layout_top_back.setOnClickListener(this);
        layout_top_back.setVisibility(View.GONE);
        iv_help.setOnClickListener(this);
        mylist_view.setOnItemClickListener(this);
    }

    /**
     * The help screen opens only when the course name, teacher id and course id are all non-empty;
     * otherwise the tap does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_top_back:
                finish();
                break;
            case R.id.iv_help:
                 if (TextUtils.isEmpty(mCoursename)||TextUtils.isEmpty(mTeacherid)||TextUtils.isEmpty(mCourseid)){
                 }else {
                     Intent intent = new Intent(this, HelpActivity.class);
                     intent.putExtra("coursename", mCoursename);
                     intent.putExtra("teacherid", mTeacherid);
                     intent.putExtra("courseid", mCourseid);
                     startActivity(intent);
                 }
                break;
        }
    }

    /**
     * Saves the position of the lesson still loaded before switching. This must happen before
     * WatchPlay replaces mLessonpath, since the key is built from the old path.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        long currentPosition = exoPlayerManager.getCurrentPosition();
        // 保存本次播放的视频已播放的位置
        if(currentPosition > 0) {
            String phone_key = SPUtils.getPhoneKey(UIUtils.getContext());
            String newProgressName = MD5Utils.Md5Utils(phone_key + mLessonpath);
            SPUtils.putlong(UIUtils.getContext(), newProgressName, currentPosition);
        }
        WatchPlay(position, true);
    }

    /**
     * 获取列表最大的sort
     */
    private void getMaxSort() {

        if (mWatch != null && mWatch.size() > 0) {
            ArrayList<Integer> mLessonsort = new ArrayList<Integer>();
            if (maxLessonsort == 0) {
                for (GetMyCourseBean.DataBean.WatchBean watchBean: mWatch) {
                    if (!TextUtils.isEmpty(mCourseid)&&mCourseid.equals(watchBean.getCourseid()+"")){
                        mLessonsort.add(watchBean.getLessonsort());
                        maxLessonsort = Collections.max(mLessonsort);
                    }
                }
            }
        }
    }


  /**
     * 观看记录有内容
   *  第一次播放视频
   *  position 列表的第几个
   *  is_play 第一次播放是否播放
     */
  private void inFirstPaly(int position, boolean is_play){

      // Starts the lesson at the row index saved for this course. An index beyond the list is
      // clamped to the last row, so a saved 7 with 5 lessons becomes 4. If the saved lesson fails
      // the sort gate, the saved index is deleted and row 0 is played through WatchPlay instead.
      if (mWatch != null) {

          // Draws the ring from the watch records before any lesson plays, using the same
          // percentage formula as Result.
          float progress = maxLessonsort/ (float)lessonCount;
          go_jindu.setProgress((int) (progress*100));

          if (position >= mKeShiList.size()) {
              position = mKeShiList.size() - 1;
          }
          mLessonListBean = mKeShiList.get(position);
          int courseid = mLessonListBean.getCourseid();
          //当前课时是否允许播放
          if (mLessonListBean.isAllowPlay()) {

              // Sort gate: the lesson's sort may be at most one past the highest watched sort.
              if (mKeShiList.get(position).getSort()<=(maxLessonsort+1)){
                  mLessonid = mLessonListBean.getLessonid();
                  mLessonsort = mLessonListBean.getSort();
                  mProgressName = mCourseid + "progress" + mLessonid;
                  mLessonListBean.getLessonimg();
                  String lessonname = mLessonListBean.getLessonname();
                  mLessonpath = mLessonListBean.getLessonpath();
                  if (!TextUtils.isEmpty(lessonname) && !TextUtils.isEmpty(mLessonpath)) {

                      if (is_play) {

                          // The key is an MD5 of the phone key plus the lesson path, the same key
                          // that onPause, onBackPressed and onItemClick write to, so each lesson
                          // resumes where it was left.
                          String phone_key = SPUtils.getPhoneKey(UIUtils.getContext());
                          String newProgressName = MD5Utils.Md5Utils(phone_key + mLessonpath);
                          long playCurrentPosition = SPUtils.getlong(UIUtils.getContext(), newProgressName);

                          exoPlayerManager.setPosition(playCurrentPosition);
                          // Titles count from 1, so row 0 shows as "1 " followed by the lesson
                          // name.
                          exoPlayerManager.setTitle((position + 1) + " " + lessonname);

                          mPosition = position;
                          // Highlights the row in the adapter and scrolls it to the top of the
                          // list.
                          playAdapter.onItemClick(position);
                          mylist_view.setSelectionFromTop(position, 0);

                          // The path is set only after the start position, title and load mode,
                          // and the player is started after all of them.
                          exoPlayerManager.setLoadModel(LoadModelType.PERCENR);
                          exoPlayerManager.setPlayUri(mLessonpath);

                          // Tapping the player's play control starts playback again.
                          exoPlayerManager.setOnPlayClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                  exoPlayerManager.startPlayer();
                              }
                          });

                          exoPlayerManager.startPlayer();
                          LogUtils.e("xiao-->","开始播放");
                          //记录该课程最后播放的课时位置
                          SPUtils.putInt(PlayActivity.this, courseid + "", position);
                      }

                  } else {
                      Toast.makeText(UIUtils.getContext(), "找不到视频地址", Toast.LENGTH_SHORT).show();
                  }

              }else {
                  // The saved index points at a locked lesson, so it is discarded and playback
                  // falls back to the first row.
                  SPUtils.deleData(PlayActivity.this, courseid + "");
                  WatchPlay(0, true);
              }

          } else {
              if (!TextUtils.isEmpty(mLessonListBean.getNotAllowMessage())) {
                  Toast.makeText(UIUtils.getContext(), mLessonListBean.getNotAllowMessage(), Toast.LENGTH_SHORT).show();
              }
          }
      }
  }

    /**
     * 观看记录有内容
     *  播放视频
     * @param position
     * @param is_play
     */

    private void WatchPlay(int position, boolean is_play) {

        if (mWatch != null) {
            float progress = maxLessonsort/ (float)lessonCount;
            go_jindu.setProgress((int) (progress*100));

            // Clamps the index in the same way as inFirstPaly.
            if (position >= mKeShiList.size()) {
                position = mKeShiList.size() - 1;
            }
            mLessonListBean = mKeShiList.get(position);
            //当前课时是否允许播放
            if (mLessonListBean.isAllowPlay()) {
                if (mKeShiList.get(position).getSort()<=(maxLessonsort+1)){

                    int courseid = mLessonListBean.getCourseid();
                    mLessonid = mLessonListBean.getLessonid();
                    mLessonsort = mLessonListBean.getSort();
                    mProgressName = mCourseid + "progress" + mLessonid;
                    mLessonListBean.getLessonimg();
                    String lessonname = mLessonListBean.getLessonname();
                    mLessonpath = mLessonListBean.getLessonpath();
                    if (!TextUtils.isEmpty(lessonname) && !TextUtils.isEmpty(mLessonpath)) {

                        if (is_play) {

                            String phone_key = SPUtils.getPhoneKey(UIUtils.getContext());
                            String newProgressName = MD5Utils.Md5Utils(phone_key + mLessonpath);
                            long playCurrentPosition = SPUtils.getlong(UIUtils.getContext(), newProgressName);
                            exoPlayerManager.setPosition(playCurrentPosition);

                            exoPlayerManager.setTitle((position + 1) + " " + lessonname);
                            mPosition = position;
                            playAdapter.onItemClick(position);
                            mylist_view.setSelectionFromTop(position, 0);


                            exoPlayerManager.setLoadModel(LoadModelType.PERCENR);
                            exoPlayerManager.setPlayUri(mLessonpath);

                            exoPlayerManager.setOnPlayClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    exoPlayerManager.startPlayer();
                                }
                            });


                            exoPlayerManager.startPlayer();
                            LogUtils.e("xiao-->","开始播放");

                            SPUtils.putInt(PlayActivity.this, courseid + "", position);
                        }

                    } else {
                        Toast.makeText(UIUtils.getContext(), "找不到视频地址", Toast.LENGTH_SHORT).show();
                    }

                }else {
                    // Shown when the lesson's sort is more than one past maxLessonsort.
                    Toast.makeText(this, "请学完上个视频，再进行该视频学习", Toast.LENGTH_SHORT).show();
                }

            }else {
                // Lessons the bean marks as not allowed show the bean's own message, if it has
                // one, and nothing plays.
                if (!TextUtils.isEmpty(mLessonListBean.getNotAllowMessage())) {
                    Toast.makeText(UIUtils.getContext(), mLessonListBean.getNotAllowMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * If onCreate finishes the activity, onResume and onPause are skipped, so only onDestroy has
     * to cope with a player that was never created.
     */
    @Override
    public void onResume() {
        super.onResume();
        exoPlayerManager.onResume();
    }

    /**
     * A position of 0 is not written, so an earlier saved position survives a pause that happens
     * before playback moves.
     */
    @Override
    public void onPause() {
        super.onPause();
        long currentPosition = exoPlayerManager.getCurrentPosition();
        // 保存当前的播放位置
        if(currentPosition > 0) {
            String phone_key = SPUtils.getPhoneKey(UIUtils.getContext());
            String newProgressName = MD5Utils.Md5Utils(phone_key + mLessonpath);
            SPUtils.putlong(UIUtils.getContext(), newProgressName, currentPosition);
        }
        exoPlayerManager.onPause();
    }

    @Override
    protected void onDestroy() {
        // 缺少课程数据时在初始化播放器前就已 finish
        if (exoPlayerManager != null) {
            exoPlayerManager.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Lets the player adjust to the new configuration before the base class handles it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        exoPlayerManager.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Unlike onPause, this saves the position even when it is 0, and then finishes only when the
     * player's onBackPressed returns true.
     */
    @Override
    public void onBackPressed() {
        String phone_key = SPUtils.getPhoneKey(UIUtils.getContext());
        long currentPosition = exoPlayerManager.getCurrentPosition();
        String newProgressName = MD5Utils.Md5Utils(phone_key + mLessonpath);
        SPUtils.putlong(UIUtils.getContext(), newProgressName, currentPosition);

        if (exoPlayerManager.onBackPressed()) {
            finish();
        }

    }


}
