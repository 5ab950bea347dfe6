/*
 * Plays an intro clip chosen by the stored character value, then sends the user on to
 * PretestActivity when the button is tapped. onCreate asks for permissions on Android 6.0 and
 * later, binds the views, wires the click listener, sets the second text line's visibility and
 * starts playback. The player is kept in mPlayer and shared by player(), onClick and onDestroy,
 * and is_close_player records whether onClick has already released it.
 */
package com.pellaren.zhengyin.pretest.activity;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.pretest.original.PretestActivity;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;

public class PretestActivity0 extends BaseActivityMy implements View.OnClickListener{
    /**
    * 权限组*/
    public static final String[] permissions =
            new String[] {
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
    private ImageView iv_hint;
    private TextView tv_content,tv_content2;
    private Button but_know;
    /**
     * mp3播放对象*/
    private MediaPlayer mPlayer;
    /**
     * 退出时是否需要停止并释放播放器
     * */
    private boolean is_close_player=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pretest0);
        // Runtime permission requests exist only from API 23 (M); older versions grant manifest
        // permissions at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(permissions, 1);
        }

        initController();
        initUI();
        initEvent();
        initData();
        //开始播放
        player();
    }
    /**
     * 音频播放
     * */
    private void player(){
        // MediaPlayer.create returns a separate, already prepared instance, so this bare player is
        // held in first and released once it has been replaced.
        mPlayer = new MediaPlayer();
        MediaPlayer first = mPlayer;
        try{
            mPlayer.reset();
            String character = SPUtils.getCharacter(this);
            if (!TextUtils.isEmpty(character)) {
                // 1 picks the teacher clip and 2 the student clip; a non-numeric value makes
                // parseInt throw NumberFormatException, which the catch below only logs.
                if (1 == Integer.parseInt(character)) {
                    mPlayer = MediaPlayer.create(this, R.raw.teacher);
                } else if (2 == Integer.parseInt(character)) {
                    mPlayer = MediaPlayer.create(this, R.raw.student);
                }
            } else {
                mPlayer = MediaPlayer.create(this, R.raw.student);
            }
            // For any other number mPlayer is still the placeholder, so it is kept rather than
            // released.
            if (mPlayer != first) {
                first.release();   // replaced by the clip's own player
            }
            mPlayer.start();
            LogUtils.e("xiao -->", "开始播放");
            // Only changes the button background when the clip ends.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtils.e( "播放结束了");
                    //播放结束后按钮颜色改变
                    but_know.setBackgroundResource(R.mipmap.button_next);

                }
            });
        }catch (Exception e){
            LogUtils.e( "xiao -->", "播放失败");
        }
    }
    @Override
    protected void initController() {

    }

    @Override
    protected void initUI() {
        iv_hint=(ImageView)findViewById(R.id.iv_hint);
        tv_content=(TextView)findViewById(R.id.tv_content);
        tv_content2=(TextView)findViewById(R.id.tv_content2);
        but_know=(Button)findViewById(R.id.but_know);
        //禁用
        but_know.setClickable(false);
    }
    private void initData(){
        String character = SPUtils.getCharacter(this);
        // 1 hides the second line with INVISIBLE, which keeps its space in the layout; 2 shows it;
        // an empty or other value leaves the layout's default.
        if (!TextUtils.isEmpty(character)) {
            if ("1".equals(character)){
                tv_content2.setVisibility(View.INVISIBLE);
            }else if ("2".equals(character)){
                tv_content2.setVisibility(View.VISIBLE);
            }
        }

    }
    private void initEvent() {
        but_know.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_know:
                if (mPlayer != null) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();
                    }
                    mPlayer.release();
                }
                // finish() below leads to onDestroy, which must not touch the released player
                // again.
                is_close_player=false;
                Intent intent = new Intent(this, PretestActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        if(is_close_player){
            //关闭mp3播放
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                mPlayer.release();
            }
        }
        super.onDestroy();
    }
}
