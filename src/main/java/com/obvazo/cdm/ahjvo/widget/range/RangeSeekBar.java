/*
 * Draws a bar whose value runs from minValue to maxValue, with the thumb on a line near the bottom
 * of the view and the formatted value above it. Every value change, from touch or from code, goes
 * through setValue, which clamps the value, redraws and notifies the listener. onDraw and valueAt
 * use the same track ends, inset one thumb radius from the padding, so the thumb position and the
 * touch position map to each other exactly.
 */
package com.obvazo.cdm.ahjvo.widget.range;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.shot.core.kit.widget.range.OnRangeChangedListener;

import java.text.DecimalFormat;

/**
 * 单滑块进度条 (0..100): a track with one thumb and its value drawn above it. Dragging moves the thumb
 * and reports onStartTrackingTouch, onRangeChanged(..., true) and onStopTrackingTouch; setProgress moves
 * it from code and reports onRangeChanged(..., false). With one thumb, left and right value are the same.
 */
public class RangeSeekBar extends View {

    public float minValue = 0;
    public float maxValue = 100;
    public float progress;
    public DecimalFormat indicatorTextDecimalFormat = new DecimalFormat("0");
    public OnRangeChangedListener listener;

    /**
     * Field initializers run after super(context, attrs), so getResources is already available
     * here.
     */
    public final float density = getResources().getDisplayMetrics().density;
    /**
     * The radius is 10dp, which is 30px on a density-3 screen.
     */
    public final float thumbRadius = 10 * density;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFD8D8D8);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF3C7BFF);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(0xFF3C7BFF);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** 指示器文字的格式, e.g. "0" shows whole numbers */
    public void setIndicatorTextDecimalFormat(String formatPattern) {
        indicatorTextDecimalFormat = new DecimalFormat(formatPattern);
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** 设置当前值 (kept within 0..100) */
    public void setProgress(float value) {
        setValue(value, false);
    }

    public final void setValue(float value, boolean isFromUser) {
        // The value is clamped to the range. A touch left of the track gives a negative value,
        // which becomes 0; one past the right end becomes 100.
        progress = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
        // The listener hears every call, even when the clamped value equals the old one. Both
        // range ends receive the same value.
        if (listener != null) {
            listener.onRangeChanged(this, progress, progress, isFromUser);
        }
    }

    public final float trackLeft() {
        // The track starts one thumb radius inside the padding, so the thumb circle at the minimum
        // value stays within the view.
        return getPaddingLeft() + thumbRadius;
    }

    public final float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height the bar is as tall as the thumb plus the value text above it.
        int height = (int) (2 * thumbRadius + textPaint.getTextSize() + 4 * density) + getPaddingTop() + getPaddingBottom();
        // resolveSize uses this height up to the limit under AT_MOST and ignores it under EXACTLY.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The thumb centre sits one radius above the bottom padding, which leaves the space above
        // it for the value text.
        float centerY = getHeight() - getPaddingBottom() - thumbRadius;
        // For example, a track from 30 to 330 with progress 50 puts the thumb at 30 + 300 × 0.5 =
        // 180.
        float thumbX = trackLeft() + (trackRight() - trackLeft()) * (progress - minValue) / (maxValue - minValue);
        canvas.drawLine(trackLeft(), centerY, trackRight(), centerY, trackPaint);
        canvas.drawLine(trackLeft(), centerY, thumbX, centerY, progressPaint);
        canvas.drawCircle(thumbX, centerY, thumbRadius, thumbPaint);
        // The text baseline is 4dp above the top edge of the thumb.
        canvas.drawText(indicatorTextDecimalFormat.format(progress), thumbX, centerY - thumbRadius - 4 * density, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start is reported before the first value, so listeners see the touch begin
                // before any change.
                if (listener != null) listener.onStartTrackingTouch(this, true);
                setValue(valueAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setValue(valueAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel set no value; the position from the last down or move stands.
                if (listener != null) listener.onStopTrackingTouch(this, true);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** 触摸位置对应的数值 */
    public final float valueAt(float x) {
        // This is the inverse of onDraw's mapping. With the track at 30..330, x = 180 gives 50;
        // results outside the range are clamped later by setValue.
        return minValue + (x - trackLeft()) / (trackRight() - trackLeft()) * (maxValue - minValue);
    }
}
