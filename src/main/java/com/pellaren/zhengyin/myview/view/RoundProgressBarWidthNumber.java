/*
 * Draws a determinate ProgressBar as a square ring with its percentage in the middle. The
 * constructor forces the horizontal, non-indeterminate style and a 3dp ring. onMeasure keeps the
 * view square. onDraw works out the fraction from getProgress and getMax, paints a grey full
 * circle, overlays a blue arc from the top, then draws the truncated percent text. One Paint is
 * reused, switched between stroke and fill.
 */
package com.pellaren.zhengyin.myview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * 圆环进度条, 中间显示百分比. 进度用ProgressBar的setProgress/getProgress/setMax(默认100)
 */
public class RoundProgressBarWidthNumber extends ProgressBar {

    private static final int DEFAULT_SIZE_DP = 40;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private final int mRingWidth;
    private final int mReachedColor = Color.parseColor("#009fe8");
    private final int mUnReachedColor = Color.parseColor("#dddddd");
    private final int mTextColor = Color.parseColor("#009fe8");

    public RoundProgressBarWidthNumber(Context context) {
        this(context, null);
    }

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        // 水平样式: 确定进度, 不转圈
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        mRingWidth = dp2px(3);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int def = dp2px(DEFAULT_SIZE_DP);
        // resolveSize uses 40dp unless the parent limits or fixes the size, and the smaller side
        // wins; for example, an exact 200 by 120 spec gives 120 by 120.
        int w = resolveSize(def, widthMeasureSpec);
        int h = resolveSize(def, heightMeasureSpec);
        int size = Math.min(w, h);
        setMeasuredDimension(size, size);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Padding is subtracted so the ring fits the content area; with no room left nothing is
        // drawn.
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + size / 2f;
        float cy = getPaddingTop() + size / 2f;
        // The stroke is centred on the path, so half its width is taken off the radius to keep it
        // inside the square; size 120 with a 3px ring gives radius 58.5.
        float radius = (size - mRingWidth) / 2f;
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        int max = getMax();
        // Progress is clamped to 0..max, and max 0 yields 0 without dividing. For example,
        // progress 37 of 100 gives 0.37, a sweep of 133.2 degrees.
        int progress = Math.max(0, Math.min(getProgress(), max));
        float percent = max > 0 ? progress * 1f / max : 0;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setColor(mUnReachedColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(mReachedColor);
        // -90 starts the arc at twelve o'clock, and the positive sweep runs clockwise.
        canvas.drawArc(mArcRect, -90, percent * 360, false, mPaint);

        // The cast truncates, so 0.999 shows 99% and only a full bar shows 100%.
        String text = (int) (percent * 100) + "%";
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(size / 4f);
        // ascent is negative, so subtracting half of descent plus ascent from cy centres the
        // glyphs vertically on cy.
        float baseline = cy - (mPaint.descent() + mPaint.ascent()) / 2;
        canvas.drawText(text, cx, baseline, mPaint);
    }

    /**
     * The cast truncates toward zero; for example, 3dp at density 2.75 is 8.25, which becomes 8px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
