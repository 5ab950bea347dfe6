/*
 * Plays one lesson video fixed in landscape and resumes it from a position saved per phone key and
 * lesson path. initData reads the intent extras and finishes if there is no path; otherwise it
 * finds the overlay views, builds a ManualPlayer, seeks to the stored position, sets the title and
 * starts playback. initEvent then links the player's gesture callbacks to the brightness, volume
 * and progress overlays, and returns early when no player was built. The position is written back
 * on pause (only when above 0) and on back press, under the same MD5 key that initData reads, and
 * every lifecycle call is passed on to the player.
 */
package com.pellaren.zhengyin.modes.home.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import chuangyuan.ycj.videolibrary.listener.LoadModelType;
import chuangyuan.ycj.videolibrary.listener.OnGestureBrightnessListener;
import chuangyuan.ycj.videolibrary.listener.OnGestureProgressListener;
import chuangyuan.ycj.videolibrary.listener.OnGestureVolumeListener;
import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.video.ManualPlayer;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.config.DataSource;
import com.pellaren.zhengyin.modes.mycourse.controller.PlayController;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.MD5Utils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;
import com.google.android.exoplayer2.ExoPlaybackException;

public class TryAndSeeActivity extends BaseActivityMy{
    private static final String TAG = "OfficeDetailedActivity";
    private ManualPlayer exoPlayerManager;
    /**
     * Transition name set on the player view in initData; it is public so other code can refer to
     * the same value.
     */
    public static final String VIEW_NAME_HEADER_IMAGE = "123";
    private String mLessonname;
    private String mLessonpath;
    private String mLessonimg;
    private VideoPlayerView videoPlayerView;
    private ImageView exo_controls_back;
    private ImageView exo_player_watermark;
    private ImageView videoAudioImg;
    TextView exo_video_dialog_pro_text;
    private ImageView videoBrightnessImg;
    private ProgressBar videoBrightnessPro;
    private ProgressBar videoAudioPro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_try_and_see);
        // Order matters: initEvent uses the player and views that initData creates, and both rely
        // on mController being set first.
        initController();
        initUI();
        initData();
        initEvent();
    }

    @Override
    protected void initController() {
        // The controller is stored in the inherited mController, and this activity is registered
        // to receive its model changes.
        mController = new PlayController(this);
        mController.setIModelChangeListener(this);
    }

    @Override
    protected void initUI() {

    }

    private void initData() {
        Intent intent = getIntent();
        mLessonpath = intent.getStringExtra("lessonpath");
        mLessonname = intent.getStringExtra("lessonname");
        mLessonimg = intent.getStringExtra("lessonimg");

        // With a null or empty path the activity finishes without finding views or building the
        // player, so exoPlayerManager stays null.
        if (TextUtils.isEmpty(mLessonpath)) {
            finish();
        } else {
            videoPlayerView = (VideoPlayerView) findViewById(R.id.exo_play_context_id);
            exo_video_dialog_pro_text = (TextView) findViewById(R.id.exo_video_dialog_pro_text);
            videoAudioImg = (ImageView) findViewById(R.id.exo_video_audio_img);
            videoAudioPro = (ProgressBar) findViewById(R.id.exo_video_audio_pro);
            videoBrightnessImg = (ImageView) findViewById(R.id.exo_video_brightness_img);
            videoBrightnessPro = (ProgressBar) findViewById(R.id.exo_video_brightness_pro);
            exo_player_watermark = (ImageView) findViewById(R.id.exo_player_watermark);
            exo_controls_back = (ImageView) findViewById(R.id.exo_controls_back);
            ViewCompat.setTransitionName(videoPlayerView, VIEW_NAME_HEADER_IMAGE);

            exoPlayerManager = new ManualPlayer(this, videoPlayerView, new DataSource(getApplication()));
            //播放视频之前判断该视频是否有播放记录，有就从指定位置开始播放
            String phone = SPUtils.getPhoneKey(UIUtils.getContext());  //获取手机号
            // The key hashes the phone key joined to the lesson path, so each user has a separate
            // position for each lesson; onPause and onBackPressed build the same key.
            String keyCurrentPosition = MD5Utils.Md5Utils(phone + mLessonpath);
            long currentPosition = SPUtils.getlong(UIUtils.getContext(), keyCurrentPosition);
            // The saved position is set before the URI is given and before startPlayer, so
            // playback begins from it.
            exoPlayerManager.setPosition(currentPosition);
            videoPlayerView.setOpenLock(false); //播放器总的锁屏是否开启

            //注意：播放列表标题
            if (!TextUtils.isEmpty(mLessonname)){  //有标题显示
                // The title gets a "1 " prefix, so a lesson named "Intro" shows as "1 Intro"; with
                // no name an empty title is set.
                exoPlayerManager.setTitle("1"+" "+mLessonname);
            }else {                                //无标题就赋值为空
                exoPlayerManager.setTitle("");
            }
            exoPlayerManager.setLoadModel(LoadModelType.PERCENR);
            exoPlayerManager.setPlayUri(mLessonpath);

            // Tapping the player's play control calls startPlayer again.
            exoPlayerManager.setOnPlayClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exoPlayerManager.startPlayer();
                }
            });
            //播放器开始播放
            exoPlayerManager.startPlayer();
            //注意：将播放器设置成横屏固定播放
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 横屏
            // The view is told about landscape directly so its layout matches the orientation
            // requested just above.
            videoPlayerView.doOnConfigurationChanged(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void initEvent() {
        // 没有视频地址时界面已关闭，播放器未创建
        if (exoPlayerManager == null) {
            return;
        }
        // The back icon on the replay layout leaves without writing the position here; onPause
        // still runs while finishing and saves it if it is above 0.
        videoPlayerView.getReplayLayout().findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exoPlayerManager.backPlayer();
                finish();
            }
        });
        exoPlayerManager.setOnGestureBrightnessListener(new OnGestureBrightnessListener() {
            @Override
            public void setBrightnessPosition(int mMax, int currIndex) {
                // The overlay is made visible on each callback, and its bar takes the maximum and
                // current index straight from the gesture.
                videoPlayerView.getGestureBrightnessLayout().setVisibility(View.VISIBLE);
                videoBrightnessPro.setMax(mMax);
                videoBrightnessImg.setImageResource(R.drawable.ic_brightness_6_white_48px);
                videoBrightnessPro.setProgress(currIndex);
            }
        });
        exoPlayerManager.setOnGestureProgressListener(new OnGestureProgressListener() {
            @Override
            public void showProgressDialog(long seekTimePosition, long duration, String seekTime, String totalTime) {
                videoPlayerView.getGestureProgressLayout().setVisibility(View.VISIBLE);
                // seekTime and totalTime come already formatted and are shown as "seek/total", for
                // example "01:20/10:00".
                exo_video_dialog_pro_text.setTextColor(Color.RED);
                exo_video_dialog_pro_text.setText(seekTime + "/" + totalTime);
            }
        });
        exoPlayerManager.setOnGestureVolumeListener(new OnGestureVolumeListener() {
            @Override
            public void setVolumePosition(int mMax, int currIndex) {
                videoPlayerView.getGestureAudioLayout().setVisibility(View.VISIBLE);
                videoAudioPro.setMax(mMax);
                videoAudioPro.setProgress(currIndex);
                // A volume index of 0 shows the muted icon; any other value shows the volume-up
                // icon.
                videoAudioImg.setImageResource(currIndex == 0 ? R.drawable.ic_volume_off_white_48px : R.drawable.ic_volume_up_white_48px);
            }
        });
        exo_player_watermark.setVisibility(View.GONE);

        // Only the end-of-play callback does anything, and it only writes a log.
        exoPlayerManager.setVideoInfoListener(new VideoInfoListener() {
            @Override
            public void onPlayStart() {
            }
            @Override
            public void onLoadingChanged() {
            }
            @Override
            public void onPlayerError(ExoPlaybackException error) {
            }
            @Override
            public void onPlayEnd() {
                // 播放结束
                LogUtils.e("xiao -->","播放结束");
            }
            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }
            @Override
            public void isPlaying(boolean isPlaing) {
                // 播放状态
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        exoPlayerManager.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        long currentPosition = exoPlayerManager.getCurrentPosition();
        // A position of 0 is not written, so it cannot overwrite an earlier saved position; for
        // example, a stored 30000 stays if the pause happens at 0.
        if (currentPosition>0){
            //退出后台前保存播放位置
            String phone = SPUtils.getPhoneKey(UIUtils.getContext());  //获取手机号
            String keyCurrentPosition = MD5Utils.Md5Utils(phone + mLessonpath);
            SPUtils.putlong(UIUtils.getContext(),keyCurrentPosition,currentPosition);
        }
        // The position is read before the player is paused, and the player is paused only after it
        // has been saved.
        exoPlayerManager.onPause();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where initData finished early and never built the player.
        if (exoPlayerManager != null) {
            exoPlayerManager.onDestroy();
        }
        super.onDestroy();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The player gets the new configuration before super handles it.
        exoPlayerManager.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        //播放界面退出前保存播放位置
        String phone = SPUtils.getPhoneKey(UIUtils.getContext());  //获取手机号
        // Unlike onPause, this writes the position even when it is 0.
        long currentPosition = exoPlayerManager.getCurrentPosition();
        String keyCurrentPosition = MD5Utils.Md5Utils(phone + mLessonpath);
        SPUtils.putlong(UIUtils.getContext(),keyCurrentPosition,currentPosition);

        // The player is released through backPlayer before the activity finishes.
        exoPlayerManager.backPlayer();
        finish();
    }
}
