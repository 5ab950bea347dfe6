// Stand-in for the yjPlay video library's ManualPlayer (video renderer): not the real library.
// Nothing renders here: it keeps the uri and position it is given and, once started, "plays" for
// PLAY_MILLIS from that position, reporting start and end of play to its VideoInfoListener on the
// main thread. The position moves with the clock while playing. The gesture listeners are kept;
// nothing here swipes.
package chuangyuan.ycj.videolibrary.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import chuangyuan.ycj.videolibrary.listener.DataSourceListener;
import chuangyuan.ycj.videolibrary.listener.LoadModelType;
import chuangyuan.ycj.videolibrary.listener.OnGestureBrightnessListener;
import chuangyuan.ycj.videolibrary.listener.OnGestureProgressListener;
import chuangyuan.ycj.videolibrary.listener.OnGestureVolumeListener;
import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.google.android.exoplayer2.ExoPlaybackException;

public class ManualPlayer {

    /** How long a started video "plays" before it ends. */
    public static final long PLAY_MILLIS = 3000;

    private final Activity activity;
    private final VideoPlayerView view;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String uri;
    private long position;
    private long duration;
    private long startedAt;
    private boolean playing;
    /** Play reached its end; the next start begins again from 0 unless a position is set. */
    private boolean finished;
    private boolean resumeOnResume;
    private LoadModelType loadModel = LoadModelType.SPEED;
    private View.OnClickListener playClickListener;
    private VideoInfoListener videoInfoListener;
    private OnGestureBrightnessListener brightnessListener;
    private OnGestureVolumeListener volumeListener;
    private OnGestureProgressListener progressListener;

    private final Runnable started = new Runnable() {
        @Override
        public void run() {
            view.showLoading(null);
            if (videoInfoListener != null) {
                videoInfoListener.onLoadingChanged();
                videoInfoListener.onPlayStart();
                videoInfoListener.isPlaying(true);
            }
        }
    };

    private final Runnable ended = new Runnable() {
        @Override
        public void run() {
            position = duration;
            playing = false;
            finished = true;
            view.showReplay();
            if (videoInfoListener != null) {
                videoInfoListener.isPlaying(false);
                videoInfoListener.onPlayEnd();
            }
        }
    };

    public ManualPlayer(Activity activity, VideoPlayerView view, DataSourceListener dataSource) {
        this.activity = activity;
        this.view = view;
        view.setOnPlayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playClickListener != null) {
                    playClickListener.onClick(v);
                } else {
                    startPlayer();
                }
            }
        });
    }

    public void setPlayUri(String uri) {
        this.uri = uri;
    }

    /** Where the next start begins, in ms; while playing it seeks there. */
    public void setPosition(long position) {
        this.position = Math.max(0, position);
        finished = false;
        if (playing) {
            duration = Math.max(duration, this.position);
            schedule();
        }
    }

    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
    }

    public void setTitle(String title) {
        view.setTitle(title);
    }

    public void setLoadModel(LoadModelType loadModel) {
        this.loadModel = loadModel;
    }

    /** Replaces what the play and replay buttons do (by default they start the player). */
    public void setOnPlayClickListener(View.OnClickListener listener) {
        this.playClickListener = listener;
    }

    public void setVideoInfoListener(VideoInfoListener listener) {
        this.videoInfoListener = listener;
    }

    public void setOnGestureBrightnessListener(OnGestureBrightnessListener listener) {
        this.brightnessListener = listener;
    }

    public void setOnGestureVolumeListener(OnGestureVolumeListener listener) {
        this.volumeListener = listener;
    }

    public void setOnGestureProgressListener(OnGestureProgressListener listener) {
        this.progressListener = listener;
    }

    /** Plays the uri from the position set; without a uri it reports an error. */
    public void startPlayer() {
        handler.removeCallbacksAndMessages(null);
        if (TextUtils.isEmpty(uri)) {
            playing = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (videoInfoListener != null) {
                        videoInfoListener.onPlayerError(new ExoPlaybackException("no video uri"));
                    }
                }
            });
            return;
        }
        if (playing) {
            position = getCurrentPosition();
        } else if (finished) {
            position = 0;
        }
        finished = false;
        view.showLoading(loadModel == LoadModelType.PERCENR ? "0%" : "0KB/s");
        duration = position + PLAY_MILLIS;
        playing = true;
        view.showPlaying(true);
        schedule();
        handler.post(started);
    }

    public void onPause() {
        resumeOnResume = playing;
        if (playing) {
            stop();
            if (videoInfoListener != null) {
                videoInfoListener.isPlaying(false);
            }
        }
    }

    public void onResume() {
        if (resumeOnResume) {
            resumeOnResume = false;
            playing = true;
            view.showPlaying(true);
            schedule();
            if (videoInfoListener != null) {
                videoInfoListener.isPlaying(true);
            }
        }
    }

    public void onDestroy() {
        stop();
        resumeOnResume = false;
        videoInfoListener = null;
    }

    /** Stops play before the screen closes. */
    public void backPlayer() {
        stop();
        resumeOnResume = false;
    }

    /**
     * Back in full screen returns to portrait and is consumed (false); otherwise play stops and
     * true tells the caller to close.
     */
    public boolean onBackPressed() {
        if (view.isLandscape()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            view.doOnConfigurationChanged(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        }
        backPlayer();
        return true;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        view.doOnConfigurationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Restarts the clock at the current position and sets the end of play. */
    private void schedule() {
        handler.removeCallbacks(ended);
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(ended, duration - position);
    }

    private void stop() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
        }
        handler.removeCallbacksAndMessages(null);
        view.showLoading(null);
        view.showPlaying(false);
    }
}
