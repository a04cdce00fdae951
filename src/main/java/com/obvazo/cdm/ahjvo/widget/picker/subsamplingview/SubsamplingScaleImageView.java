package com.obvazo.cdm.ahjvo.widget.picker.subsamplingview;

import android.content.Context;

import app.preview.subsampling.image.ImageSource;

/**
 * 可缩放的大图控件: the preview page's zoomable image, built on the served subsampling-scale-image-view.
 * It takes the app's ImageSource and tells the app's OnImageEventListener the image's width and height
 * once the image is ready.
 */
public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public void setImage(ImageSource imageSource) {
        setImage(imageSource.source);
    }

    /**
     * Replaces any earlier listener, as the served view does. The app's listener type is named in full:
     * inside this class the simple name means the served view's nested OnImageEventListener.
     */
    public void setOnImageEventListener(final app.preview.subsampling.image.OnImageEventListener listener) {
        setOnImageEventListener(new DefaultOnImageEventListener() {
            @Override
            public void onReady() {
                listener.onImageSize(getSWidth(), getSHeight());
            }
        });
    }
}
