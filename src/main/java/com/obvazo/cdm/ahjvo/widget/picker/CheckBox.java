/*
 * Draws a round check mark whose whole look comes from one float, progress, where 0 means
 * unchecked and 1 means checked. setChecked and refreshChecked either set progress straight to 0
 * or 1 or, when the view is attached, animate it over 300 ms through animateTo, and each change of
 * progress redraws the view. onDraw paints an optional background disc. It then draws a ring in
 * one offscreen bitmap that fills in during the first half of progress. Last, it draws text or an
 * icon in a second bitmap, revealed from the centre outwards during the second half.
 */
package com.obvazo.cdm.ahjvo.widget.picker;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.obvazo.cdm.ahjvo.R;

import app.common.ScreenUtils;

/**
 * 圆形选择框控件.<br>
 */
public class CheckBox extends View {
    /**
     * 选择的动画
     */
    public ObjectAnimator animator;

    /**
     * 文字笔刷
     */
    public static TextPaint textPaint;

    /**
     * 圆笔刷
     */
    public static Paint circlePaint;

    /**
     * 清除笔刷
     */
    public static Paint clearPaint;

    /**
     * 描边清除笔刷
     */
    public static Paint strokeClearPaint;

    /**
     * 边框笔刷
     */
    public static Paint borderPaint;

    /**
     * 背景色
     */
    public int checkedColor;

    /**
     * 启用时的颜色
     */
    public int normalColor;

    /**
     * 禁用时的颜色
     */
    public int disabledColor;

    /**
     * 边框颜色
     */
    public int strokeColor;

    /**
     * 选中和未选中的进度条
     */
    public float progress;

    /**
     * 选中标记的偏移位置(上下偏移)
     */
    public int checkOffset;

    /**
     * 控件中显示内容区域的图片
     */
    public Bitmap bitmap;

    /**
     * 缓存显示的图片
     */
    public Bitmap cacheBitmap;

    /**
     * 图片的画布
     */
    public Canvas bitmapCanvas;

    /**
     * 缓存画布
     */
    public Canvas cacheCanvas;

    /**
     * 中间显示的图标
     */
    public Drawable icon;

    /**
     * 文字布局，可为空
     */
    public StaticLayout textLayout;

    /**
     * 文字的宽高
     */
    public float textWidth;

    /**
     * 文字的宽高
     */
    public float textHeight;

    /**
     * 是否内缩
     */
    public boolean inset;

    /**
     * 位图尺寸
     */
    public int size;

    /**
     * 是否在未选中的时候隐藏控件
     */
    public boolean hideWhenUnchecked;

    /**
     * 是否是选中状态(选中状态和正在动画到达选中状态的时候为true)
     */
    public boolean checked;

    /**
     * view是否加载到了window上
     */
    public boolean attached;

    /**
     * progress动画的方向
     */
    public boolean forward = true;

    /**
     * 是否绘制背景
     */
    public boolean drawBackground;

    public CheckBox(Context context) {
        this(context, null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // refreshChecked animates only while this is true; otherwise it sets progress directly.
        this.attached = true;
    }

    /**
     * 取消动画
     *
     * @return 无
     */
    public final void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * 设置文字
     *
     * @param text 文字
     * @return 无
     */
    public void setText(String text) {
        // Null or empty text keeps whatever layout was set before rather than clearing it.
        if (!TextUtils.isEmpty(text)) {
            // Lines wrap at 100dp, but only the first line's width and bottom are kept below, so
            // onDraw centres on that line alone.
            textLayout = new StaticLayout(text, textPaint, ScreenUtils.dpToPx(100), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
            if (textLayout.getLineCount() > 0) {
                @SuppressWarnings("unused")
                float left = textLayout.getLineLeft(0);
                textWidth = textLayout.getLineWidth(0);
                textHeight = textLayout.getLineBottom(0);
                invalidate();
            } else {
                // A layout with no lines is dropped, so onDraw falls back to the icon.
                textLayout = null;
            }
        }
    }

    /**
     * 获取选中状态
     *
     * @return 选中状态
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * 获取进度条
     *
     * @return 进度条
     */
    public float getProgress() {
        return progress;
    }

    /**
     * 设置进度条
     *
     * @param progress 进度条
     * @return 无
     */
    public void setProgress(float progress) {
        // The animator calls this on every frame, and callers can call it directly; invalidate
        // makes onDraw pick up the new value.
        this.progress = progress;
        invalidate();
    }

    /**
     * 设置普通颜色
     *
     * @param color 普通颜色
     * @return 无
     */
    public void setNormalColor(int color) {
        // No redraw is requested here, so the new colour shows on the next invalidate.
        this.normalColor = color;
    }

    /**
     * 构造控件
     *
     * @param context 上下文
     * @param attrs   属性列表
     */
    public CheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造控件
     *
     * @param context      上下文
     * @param attrs        属性列表
     * @param defStyleAttr 默认样式属性
     */
    public CheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each attribute falls back to the default shown when the XML leaves it out. All are read
        // before initBitmaps, which uses size and strokeColor.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CheckBox);

        normalColor = array.getColor(R.styleable.CheckBox_cb_1_normal_color, getResources().getColor(R.color.color_48baf3));
        checkedColor = array.getColor(R.styleable.CheckBox_cb_7_checked_color, getResources().getColor(R.color.transparent_70_white));

        disabledColor = array.getColor(R.styleable.CheckBox_cb_4_disabled_color, getResources().getColor(R.color.color_058363));

        strokeColor = array.getColor(R.styleable.CheckBox_cb_0_stroke_color, Color.WHITE);

        size = array.getDimensionPixelSize(R.styleable.CheckBox_cb_2_size, ScreenUtils.dpToPx(22));
        hideWhenUnchecked = array.getBoolean(R.styleable.CheckBox_cb_5_hide_when_unchecked, false);

        icon = array.getDrawable(R.styleable.CheckBox_cb_3_icon);
        inset = array.getBoolean(R.styleable.CheckBox_cb_6_inset, false);

        array.recycle();

        initBitmaps();
    }

    /**
     * 初始化笔刷和画布
     *
     * @return 无
     */
    public final void initBitmaps() {
        // The paints are static and shared by every CheckBox, and they are built only when the
        // first one is constructed. borderPaint's colour is set again by each box before it draws
        // its border.
        if (circlePaint == null) {
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(ScreenUtils.dpToPx(15));

            circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            clearPaint.setColor(Color.TRANSPARENT); // 全透明
            // CLEAR sets the pixels it covers to transparent instead of painting them, so drawing
            // with it cuts holes in the offscreen bitmaps.
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            strokeClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokeClearPaint.setColor(Color.TRANSPARENT); // 全透明
            strokeClearPaint.setStyle(Paint.Style.STROKE);
            // onDraw replaces this 28dp width with the radius before each use.
            strokeClearPaint.setStrokeWidth(ScreenUtils.dpToPx(28));
            strokeClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(ScreenUtils.dpToPx(1.5f));
        }

        borderPaint.setColor(strokeColor);

        setCheckOffset(ScreenUtils.dpToPx(1.5f));
        // Every new box draws its background; after setDrawBackground(false), onDraw skips a box
        // whose progress is 0.
        setDrawBackground(true);

        // Both bitmaps are size by size and are built only here, so setSize afterwards doesn't
        // resize them.
        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        bitmapCanvas = new Canvas(bitmap);

        cacheBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        cacheCanvas = new Canvas(cacheBitmap);
    }

    /**
     * 设置选中标记的偏移位置(上下偏移)
     *
     * @param checkOffset 上下偏移
     * @return 无
     */
    public void setCheckOffset(int checkOffset) {
        this.checkOffset = checkOffset;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getVisibility() != VISIBLE) {
            return;
        }
        // With no background and progress 0 there is nothing to show, because at that point the
        // ring and the content are both fully cleared.
        if (!drawBackground && progress == 0) {
            return;
        }
        // The bitmap is reused on every frame, so its old pixels are wiped before the ring is
        // drawn again.
        bitmap.eraseColor(Color.TRANSPARENT); // 清空所有内容

        final int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // width / 2 is integer division, so an odd width of 45 gives cx 22.0. r is the largest
        // circle that fits the content box, and left and top place its 2r square in the centre of
        // that box.
        final float cx = width / 2;
        final float cy = height / 2;

        final float r = Math.min(cx, cy);
        final float left = getPaddingLeft() + width / 2 - r;
        final float top = getPaddingTop() + height / 2 - r;

        // Progress is split into halves. marginRatio goes from 0 to 1 over 0..0.5 and then stays
        // 1; textRatio stays 0 until 0.5 and then goes from 0 to 1. At progress 0.25 they are 0.5
        // and 0, and at 0.75 they are 1 and 0.5.
        final float marginRatio = progress >= 0.5f ? 1 : progress / 0.5f;
        final float textRatio = progress < 0.5f ? 0 : (progress - 0.5f) / 0.5f;

        float margin = 0;
        float innerR = r;

        // Reversing the value for backward animations plays the pulse at the start of either
        // direction. The margin rises to 2dp as effectiveProgress goes from 0 to 0.2, falls back
        // to 0 by 0.4 and stays 0 after that. At 0.1 or 0.3 it is 1dp, so innerR is r minus 1dp.
        float effectiveProgress = forward ? progress : 1 - progress;
        if (effectiveProgress < 0.2f) {
            margin = ScreenUtils.dpToPx(2) * effectiveProgress / 0.2f;
            innerR = r - margin;
        } else if (effectiveProgress < 0.4f) {
            margin = ScreenUtils.dpToPx(2) - ScreenUtils.dpToPx(2) * (effectiveProgress - 0.2f) / 0.2f;
            innerR = r - margin;
        }

        // draw background
        if (drawBackground) {
            // The background disc sits 1.5dp inside innerR, so it shrinks with the pulse. The
            // border is drawn only while unchecked, which covers the whole backward animation
            // because setChecked flips checked before the animation starts.
            circlePaint.setColor(checkedColor);
            canvas.drawCircle(left + r, top + r, innerR - ScreenUtils.dpToPx(1.5f), circlePaint);
            if (!checked) {
                borderPaint.setColor(strokeColor);
                canvas.drawCircle(left + r, top + r, innerR - ScreenUtils.dpToPx(1.5f), borderPaint);
            }
        }

        // draw inner circle
        circlePaint.setColor(isEnabled() ? normalColor : disabledColor);
        // A full disc is drawn in the normal or disabled colour, and then a centred disc of radius
        // r*(1-marginRatio) is cleared. This leaves a ring that thickens until marginRatio reaches
        // 1 and nothing is cleared. With inset, both radii use r minus 1.2dp.
        bitmapCanvas.drawCircle(r, r, inset ? r - ScreenUtils.dpToPx(1.2f) : r, circlePaint);
        bitmapCanvas.drawCircle(r, r, inset ? (r - ScreenUtils.dpToPx(1.2f)) * (1 - marginRatio) : r * (1 - marginRatio), clearPaint);
        canvas.drawBitmap(bitmap, left, top, null);

        // 清除内容
        cacheBitmap.eraseColor(Color.TRANSPARENT); // 清空所有内容

        // draw text
        if (textLayout != null) {
            cacheCanvas.save();
            cacheCanvas.translate(r - textWidth / 2, r - textHeight / 2);
            textLayout.draw(cacheCanvas);
            cacheCanvas.restore();
        } else if (icon != null) {
            final int w = icon.getIntrinsicWidth();
            final int h = icon.getIntrinsicHeight();
            // The icon is centred on the view's measured size rather than on r, and is shifted
            // down by checkOffset.
            int l = (getMeasuredWidth() - w) / 2;
            int t = (getMeasuredHeight() - h) / 2;
            icon.setBounds(l, t + checkOffset, l + w, t + h + checkOffset);
            icon.draw(cacheCanvas);
        }

        // 裁剪一个圆
        strokeClearPaint.setStrokeWidth(r);
        // A stroke of width r around radius r/2 + textRatio*r clears a band from textRatio*r out
        // to r + textRatio*r. At textRatio 0 the band is 0 to r, which hides all content. At 1 it
        // is r to 2r, which clears only outside the circle and so clips the content to a disc.
        cacheCanvas.drawCircle(r, r, r / 2 + textRatio * r, strokeClearPaint);
        canvas.drawBitmap(cacheBitmap, left, top, null);
    }

    /**
     * 设置是否绘制背景
     *
     * @param draw 是否绘制背景
     * @return 无
     */
    public void setDrawBackground(boolean draw) {
        this.drawBackground = draw;
    }

    /**
     * 设置尺寸
     *
     * @param size 尺寸
     * @return 无
     */
    public void setSize(int size) {
        this.size = size;
    }

    /**
     * 执行动画
     *
     * @param forward 是否是朝前的动画
     * @return 无
     */
    public final void animateTo(boolean forward) {
        this.forward = forward;
        // ObjectAnimator drives "progress" through setProgress and getProgress by name, so
        // renaming them stops the animation. It starts from the current progress, once any
        // earlier animation is stopped.
        cancelAnimator();
        animator = ObjectAnimator.ofFloat(this, "progress", forward ? 1 : 0);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * 设置选中状态
     *
     * @param checked 选中状态
     * @param anim    是否执行动画
     * @return 无
     */
    public void setChecked(boolean checked, boolean anim) {
        // A call with the current state does nothing, so no animation restarts.
        if (checked == this.checked) {
            return;
        }
        this.checked = checked;
        // Unchecking hides the view only when hideWhenUnchecked is set. INVISIBLE keeps the view's
        // layout space, and onDraw then returns early, so the backward animation isn't seen.
        // Checking always makes the view visible again.
        if (!checked) {
            if (hideWhenUnchecked) {
                setVisibility(INVISIBLE);
            }
        } else {
            setVisibility(VISIBLE);
        }
        refreshChecked(anim);
    }

    /**
     * 更新选中状态
     *
     * @param anim 是否执行动画
     */
    public void refreshChecked(boolean anim) {
        // The box animates only when both asked to and attached. Otherwise any running animation
        // is cancelled first, so it can't overwrite the jump to 0 or 1.
        if (attached && anim) {
            animateTo(checked);
        } else {
            cancelAnimator();
            setProgress(checked ? 1 : 0);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
