/*
 * Last guide screen. Tapping the play image plays a bundled video and hides the cover and play
 * images, and onCompletion shows them again when playback ends. Going forward opens the login
 * screen and going back opens Setup2Activity, through the base class's swipes or buttons. initView
 * must run before initEvent, because the listeners are attached to views that initView looks up.
 */
package com.pellaren.zhengyin.modes.home.guide;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.LoginActivity;

/**
 * 引导页第三页
 */
public class Setup3Activity extends BaseSetupActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener {

    private ImageView iv_src;
    private ImageView iv_play;
    private VideoView vv;
    private RelativeLayout rl_background;
    private String uri;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_setup3);
        rl_background = (RelativeLayout) findViewById(R.id.rl_background);
        iv_src = (ImageView) findViewById(R.id.iv_src);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        vv = (VideoView) findViewById(R.id.videoView);
    }

    @Override
    protected void initData() {
        uri = "android.resource://" + getPackageName() + "/" + R.raw.guide;
    }

    @Override
    protected void initEvent() {
        // Adds standard playback controls; completion is reported back to onCompletion.
        vv.setMediaController(new MediaController(this));
        vv.setOnCompletionListener(this);

        iv_play.setOnClickListener(this);
    }

    @Override
    public void showNext() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Starts login without finishing this screen, so it stays in the back stack and in the
        // application's activity list.
        startActivity(intent);
    }

    @Override
    public void showPre() {
        Intent intent = new Intent(this, Setup2Activity.class);
        startActivity(intent);
    }

    // 播放完成..回调
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Runs when playback ends; it restores the images that onClick hid.
        Toast.makeText(this, "播放完了", Toast.LENGTH_SHORT).show();

        iv_src.setVisibility(View.VISIBLE);
        iv_play.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                // The source is set again on every tap, so the play image also works for replaying
                // after completion.
                vv.setVideoURI(Uri.parse(uri));
                vv.start(); // 开始播放

                // Hidden while the video plays; onCompletion makes them visible again.
                iv_src.setVisibility(View.GONE);
                iv_play.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
}
