/*
 * Lets several app listeners share one library image event. The constructor installs a single
 * listener on the superclass, and its onReady passes the source width and height to every listener
 * collected through setOnImageEventListener. setImage unwraps the app's ImageSource and hands its
 * source to the superclass.
 */
package com.obvazo.cdm.ahjvo.widget.picker.subsamplingview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.preview.subsampling.image.ImageSource;

/**
 * 可缩放的大图控件: the preview page's zoomable image, built on the served subsampling-scale-image-view.
 * It takes the app's ImageSource and tells each of the app's OnImageEventListeners the image's width and
 * height once the image is ready.
 */
public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {

    /** The page's own fit and a screen's listener both hear the size. */
    private final List<app.preview.subsampling.image.OnImageEventListener> listeners = new ArrayList<>();

    public SubsamplingScaleImageView(Context context) {
        super(context);
        // The library listener is installed once here. App listeners added later are called in the
        // order they were added.
        super.setOnImageEventListener(new DefaultOnImageEventListener() {
            @Override
            public void onReady() {
                for (app.preview.subsampling.image.OnImageEventListener listener : listeners) {
                    // getSWidth and getSHeight give the source image's size, not the view's.
                    listener.onImageSize(getSWidth(), getSHeight());
                }
            }
        });
    }

    public void setImage(ImageSource imageSource) {
        setImage(imageSource.source);
    }

    /**
     * Adds the listener to those already set. The app's listener type is named in full: inside this class
     * the simple name means the served view's nested OnImageEventListener.
     */
    public void setOnImageEventListener(final app.preview.subsampling.image.OnImageEventListener listener) {
        // Listeners are never replaced or removed. Adding the same listener twice makes it hear
        // the size twice.
        listeners.add(listener);
    }
}
