/*
 * Drives a ring countdown with a ValueAnimator that runs from 0 to 360 over the set duration; each
 * update stores the angle in mRoundProgress and redraws, and onDraw turns that angle into both the
 * arc and the seconds left. startCountdown and stop hop to the main thread when called elsewhere,
 * and mAnimator holds only the live run, so a stopped or replaced animator cannot clear a newer
 * one or fire finish.
 */
package com.pellaren.zhengyin.uitls.image;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 圆环倒计时控件: 圆环随时间走满一圈, 中间显示剩余秒数.
 * 时间走完时回调 finish(); 调用 stop() 中止时不回调.
 */
public class CountDownView extends View {

    /**
     * start fires synchronously inside startCountdown before the animation begins; finish fires
     * only when the animation ends without being cancelled.
     */
    public interface OnCountDownListener {
        void start();

        void finish();
    }

    /** 圆环已走过的角度 (0 - 360) */
    public int mRoundProgress;

    /**
     * Defaults to 10000 ms. The animator reads it once at start, but onDraw reads it on every
     * frame, so a change mid-run alters the seconds text only.
     */
    private int mCountdownTime = 10 * 1000;
    private OnCountDownListener mListener;
    private ValueAnimator mAnimator;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(3 * density);
        mRingPaint.setColor(Color.parseColor("#DDDDDD"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(3 * density);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#2FBF71"));
        mTextPaint.setColor(Color.parseColor("#2FBF71"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * density);
    }

    /**
     * 倒计时总时长, 毫秒
     */
    public void setCountdownTime(int countdownTime) {
        mCountdownTime = countdownTime;
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        mListener = listener;
    }

    /**
     * 从头开始倒计时 (正在进行的会先中止), 开始时回调 start()
     */
    public void startCountdown() {
        // Animators need a Looper thread and views must be touched on the main thread, so calls
        // from other threads re-post themselves.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    startCountdown();
                }
            });
            return;
        }
        // A running countdown is cancelled first; its listener sees the cancel, so it does not
        // call finish.
        stop();
        mRoundProgress = 0;
        final ValueAnimator animator = ValueAnimator.ofInt(0, 360);
        // Negative times are clamped to 0, and a zero-length animation ends without delay and
        // still reports finish.
        animator.setDuration(Math.max(0, mCountdownTime));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRoundProgress = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Per-run flag: cancel is always followed by end, and this flag lets end tell a stop
            // from a natural finish.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The field is cleared only if it still holds this run, so an old animator ending
                // late cannot wipe a newer one.
                if (mAnimator == animation) {
                    mAnimator = null;
                }
                if (!mCancelled && mListener != null) {
                    mListener.finish();
                }
            }
        });
        // Stored so stop can cancel this run and onAnimationEnd can recognise it.
        mAnimator = animator;
        if (mListener != null) {
            mListener.start();
        }
        animator.start();
    }

    /**
     * 中止倒计时, 不回调 finish(); 圆环停在当前位置
     */
    public void stop() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            });
            return;
        }
        // The field is cleared before cancel, so the end callback that cancel triggers finds
        // nothing to clear; the ring keeps its last angle because mRoundProgress is not reset.
        ValueAnimator animator = mAnimator;
        mAnimator = null;
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach ends the animator, so it does not keep the detached view and listener
        // alive.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mRingPaint.getStrokeWidth();
        // The drawing area is the smaller side of the padded box, so the ring stays circular in
        // views that are not square.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Drawing is skipped when the area is no wider than the stroke, which would give a zero or
        // negative radius.
        if (size <= stroke) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The radius is inset by half the stroke on each side, so the stroke is not clipped at the
        // edges.
        float radius = (size - stroke) / 2f;
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, mRingPaint);
        // -90 starts the arc at twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(mRect, -90, mRoundProgress, false, mProgressPaint);

        // 剩余秒数, 向上取整
        int remainMs = (int) (mCountdownTime * (1 - mRoundProgress / 360f));
        // Adding 999 before dividing rounds up, so 0s shows only once the ring is full. Example:
        // 10000 ms at angle 90 leaves 7500 ms, shown as 8s.
        int remainSec = (remainMs + 999) / 1000;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Offsetting by half of ascent plus descent, where ascent is negative, centres the text
        // vertically on cy.
        canvas.drawText(remainSec + "s", cx, cy - (fm.ascent + fm.descent) / 2f, mTextPaint);
    }
}
