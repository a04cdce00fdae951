/*
 * Fills CropActivity's view fields from the inflated layout and clears them again on unbind.
 */
package com.obvazo.cdm.ahjvo;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.theartofdev.edmodo.cropper.CropImageView;

public class CropActivity_ViewBinding implements Unbinder {
    public CropActivity target;

    @UiThread
    public CropActivity_ViewBinding(CropActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when a view is missing or has the wrong type, so a layout
        // without these ids fails here.
        target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
        target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
        target.scrollView_below = Utils.findRequiredViewAsType(source, R.id.scrollView_below, "field 'scrollView_below'", ScrollView.class);
        target.img_below = Utils.findRequiredViewAsType(source, R.id.img_below, "field 'img_below'", ImageView.class);
        // view_mask is a plain View, so no type check is needed.
        target.view_mask = Utils.findRequiredView(source, R.id.view_mask, "field 'view_mask'");
    }

    @CallSuper
    @Override
    public void unbind() {
        CropActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the view references are dropped only once.
        this.target = null;
        target.tv_save = null;
        target.cropImageView = null;
        target.scrollView_below = null;
        target.img_below = null;
        target.view_mask = null;
    }
}
