// Stand-in for the yjPlay video library's VideoPlayerView (video renderer): not the real library.
// A plain FrameLayout that renders no video. It builds the library's overlays in code: a top bar
// (back button, title), a play button, a loading text, a watermark, a lock button, the gesture
// overlays for volume, brightness and seeking, and the replay layout shown at the end of play.
// Views the app looks up by id get the app's ids of the same names (exo_controls_back,
// exo_player_watermark, exo_video_audio_img/pro, exo_video_brightness_img/pro,
// exo_video_dialog_pro_text, iv_back) when the app declares them.
package chuangyuan.ycj.videolibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class VideoPlayerView extends FrameLayout {

    private static final int SHADE = 0x99000000;

    private final LinearLayout topBar;
    private final TextView title;
    private final ImageView playButton;
    private final TextView loading;
    private final ImageView lockButton;
    private final View gestureAudioLayout;
    private final View gestureBrightnessLayout;
    private final View gestureProgressLayout;
    private final FrameLayout replayLayout;
    private final ImageView replayButton;

    private boolean locked;
    private boolean landscape;
    private int portraitHeight = Integer.MIN_VALUE;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(SHADE);
        ImageView back = icon(id("exo_controls_back"), android.R.drawable.ic_menu_revert);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        topBar.addView(back);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setSingleLine(true);
        topBar.addView(title);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        playButton = icon(View.NO_ID, android.R.drawable.ic_media_play);
        addView(playButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        loading = new TextView(context);
        loading.setTextColor(Color.WHITE);
        loading.setVisibility(GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        addView(icon(id("exo_player_watermark"), 0),
                new LayoutParams(dp(48), dp(48), Gravity.TOP | Gravity.END));

        lockButton = icon(View.NO_ID, android.R.drawable.ic_lock_lock);
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                locked = !locked;
                lockButton.setAlpha(locked ? 1f : 0.5f);
                topBar.setVisibility(locked ? GONE : VISIBLE);
            }
        });
        lockButton.setAlpha(0.5f);
        addView(lockButton, new LayoutParams(dp(40), dp(40), Gravity.CENTER_VERTICAL | Gravity.START));

        gestureAudioLayout = gestureBox(icon(id("exo_video_audio_img"), 0), bar(id("exo_video_audio_pro")));
        gestureBrightnessLayout = gestureBox(icon(id("exo_video_brightness_img"), 0), bar(id("exo_video_brightness_pro")));
        TextView progressText = new TextView(context);
        progressText.setId(id("exo_video_dialog_pro_text"));
        progressText.setTextColor(Color.WHITE);
        gestureProgressLayout = gestureBox(progressText, null);

        replayLayout = new FrameLayout(context);
        replayLayout.setBackgroundColor(SHADE);
        replayLayout.setVisibility(GONE);
        replayLayout.addView(icon(id("iv_back"), android.R.drawable.ic_menu_revert),
                new LayoutParams(dp(40), dp(40), Gravity.TOP | Gravity.START));
        replayButton = icon(View.NO_ID, android.R.drawable.ic_menu_rotate);
        replayLayout.addView(replayButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));
        addView(replayLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows or hides the lock button that freezes the controls and gestures. */
    public void setOpenLock(boolean openLock) {
        lockButton.setVisibility(openLock ? VISIBLE : GONE);
        if (!openLock) {
            locked = false;
            lockButton.setAlpha(0.5f);
            topBar.setVisibility(VISIBLE);
        }
    }

    public View getReplayLayout() {
        return replayLayout;
    }

    public View getGestureAudioLayout() {
        return gestureAudioLayout;
    }

    public View getGestureBrightnessLayout() {
        return gestureBrightnessLayout;
    }

    public View getGestureProgressLayout() {
        return gestureProgressLayout;
    }

    /**
     * Lays the view out for an ActivityInfo screen orientation: landscape fills the window and
     * hides the status bar, portrait restores the height it had.
     */
    public void doOnConfigurationChanged(int orientation) {
        boolean toLandscape = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && toLandscape != landscape) {
            if (toLandscape) {
                portraitHeight = lp.height;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (portraitHeight != Integer.MIN_VALUE) {
                lp.height = portraitHeight;
            }
            setLayoutParams(lp);
        }
        if (getContext() instanceof Activity) {
            if (toLandscape) {
                ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        landscape = toLandscape;
    }

    // ---- used by ManualPlayer ----

    public boolean isLandscape() {
        return landscape;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** The action of the play button and of the replay button. */
    public void setOnPlayClickListener(OnClickListener listener) {
        playButton.setOnClickListener(listener);
        replayButton.setOnClickListener(listener);
    }

    /** Playing hides the play button and the replay layout; stopping shows the play button. */
    public void showPlaying(boolean playing) {
        playButton.setVisibility(playing ? GONE : VISIBLE);
        if (playing) {
            replayLayout.setVisibility(GONE);
        }
    }

    /** Shown at the end of play. */
    public void showReplay() {
        playButton.setVisibility(GONE);
        replayLayout.setVisibility(VISIBLE);
    }

    /** A loading text, or null to hide it. */
    public void showLoading(String text) {
        loading.setText(text);
        loading.setVisibility(text == null ? GONE : VISIBLE);
    }

    // ---- building ----

    /** The app's id of that name, or a fresh one when the app declares none. */
    private int id(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    private ImageView icon(int id, int drawable) {
        ImageView v = new ImageView(getContext());
        v.setId(id);
        if (drawable != 0) {
            v.setImageResource(drawable);
        }
        v.setLayoutParams(new LinearLayout.LayoutParams(dp(40), dp(40)));
        return v;
    }

    private ProgressBar bar(int id) {
        ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        bar.setId(id);
        bar.setLayoutParams(new LinearLayout.LayoutParams(dp(100), LinearLayout.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    private View gestureBox(View first, View second) {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setBackgroundColor(SHADE);
        box.setPadding(dp(12), dp(12), dp(12), dp(12));
        box.setVisibility(GONE);
        box.addView(first);
        if (second != null) {
            box.addView(second);
        }
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return box;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
