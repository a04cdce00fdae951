/*
 * Binds the views of the picture viewing screen to the fields of a PictureLookActivity, and clears
 * them again. The constructor looks up each view by id inside the given root view and stores it on
 * the target. unbind drops the target reference and sets every one of those fields back to null.
 * The constructor runs on the UI thread after the layout is inflated, and unbind may succeed only
 * once per binding.
 */
package com.obvazo.cdm.ahjvo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvazo.cdm.ahjvo.widget.picker.PreviewViewPager;

/**
 * 【查看图片】
 */
public class PictureLookActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is null after unbind, which is how a second unbind is
   * detected.
   */
  public PictureLookActivity target;

  @UiThread
  public PictureLookActivity_ViewBinding(PictureLookActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from source or the view is not of
    // the given class. A layout change that drops or retypes one of these views therefore fails
    // here.
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", RelativeLayout.class);
    target.back_icon = Utils.findRequiredViewAsType(source, R.id.back_icon, "field 'back_icon'", ImageView.class);
    target.tv_complete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tv_complete'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.containerView = Utils.findRequiredViewAsType(source, R.id.container, "field 'containerView'", FrameLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", PreviewViewPager.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
    target.tv_del = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tv_del'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureLookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared right after the check, so any later call to unbind finds null and
    // throws instead of running again.
    this.target = null;

    target.navigationView = null;
    target.back_icon = null;
    target.tv_complete = null;
    target.tv_title = null;
    target.containerView = null;
    target.viewPager = null;
    target.ll_bottom = null;
    target.tv_save = null;
    target.tv_del = null;
  }
}
