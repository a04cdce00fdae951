/*
 * Wraps a full-size SubsamplingScaleImageView as one preview page. When the image reports its
 * size, fitLongImage zooms tall, narrow images to screen width and shows them from the top. Click
 * listeners set on the page go to the image view.
 */
package com.obvazo.cdm.ahjvo.widget.picker;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvazo.cdm.ahjvo.widget.picker.subsamplingview.SubsamplingScaleImageView;

import app.common.ScreenUtils;
import app.preview.subsampling.image.ImageSource;
import app.preview.subsampling.image.OnImageEventListener;

/**
 * 图片预览的控件<br>
 *
 */
public class PicturePreviewPageView extends RelativeLayout {
    /**
     * 中间图片
     */
    public SubsamplingScaleImageView imageView;

    public PicturePreviewPageView(Context context) {
        super(context);
        initView(context);
    }

    public PicturePreviewPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化控件
     *
     * @param context context
     */
    public final void initView(Context context) {
        imageView = new SubsamplingScaleImageView(context);
        // Index 0 puts the image beneath any other children.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(imageView, 0, params);
        imageView.setOnImageEventListener(new OnImageEventListener() {
            @Override
            public void onImageSize(int width, int height) {
                fitLongImage(imageView, width, height);
            }
        });
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Clicks go to the image view, which fills the page, rather than to this layout.
        imageView.setOnClickListener(listener);
    }

    /**
     * 设置图片的来源
     *
     * @param data 数据
     */
    public void setOriginImage(ImageSource data) {
        imageView.setImage(data);
    }

    /**
     * 获取图片控件
     *
     * @return 图片控件
     */
    public SubsamplingScaleImageView getOriginImageView() {
        return imageView;
    }

    public PicturePreviewPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setMaxScale(final float maxScale) {
        imageView.setMaxScale(maxScale);
    }

    /**
     * 长图按屏幕宽度缩放并从顶部显示
     */
    public static void fitLongImage(SubsamplingScaleImageView imageView, int picWidth, int picHeight) {
        // Both tests use ints, so the ratio is truncated: 1000x3200 gives 3 and is fitted, while
        // 1000x2999 gives 2 and is not. On a screen 1080 pixels wide, the fitted scale is 1.08,
        // with the centre at x 540 and y 0.
        if (picHeight >= 1500 && picHeight / picWidth >= 3) {
            int screenWidth = ScreenUtils.screenSize.x;

            float ratio = (float) screenWidth / picWidth;

            int centerX = screenWidth / 2;

            imageView.setScaleAndCenter(ratio, new PointF(centerX, 0));
            // Double-tap zooms to the same width-fitting scale.
            imageView.setDoubleTapZoomScale(ratio);
        }
    }
}
