/*
 * Connects the activity's five view fields to their views in the layout, looking each one up by id
 * in the constructor, and clears them again in unbind.
 */
package com.obvazo.cdm.ahjvo;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvazo.cdm.ahjvo.widget.CropFrameView;
import com.google.android.material.tabs.TabLayout;
import com.yalantis.ucrop.view.UCropView;

public class ImageSplitterActivity_ViewBinding implements Unbinder {
  public ImageSplitterActivity target;

  @UiThread
  public ImageSplitterActivity_ViewBinding(ImageSplitterActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is absent or has another type, naming the field in the
    // message, so a layout change surfaces at bind time.
    target.mUCropView = Utils.findRequiredViewAsType(source, R.id.ucrop, "field 'mUCropView'", UCropView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.v_ban_click = Utils.findRequiredView(source, R.id.v_ban_click, "field 'v_ban_click'");
    target.cropFrameView = Utils.findRequiredViewAsType(source, R.id.view_crop_frame, "field 'cropFrameView'", CropFrameView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ImageSplitterActivity target = this.target;
    // A second unbind throws, because target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUCropView = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.v_ban_click = null;
    target.cropFrameView = null;
  }
}
