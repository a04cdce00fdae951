/*
 * Binds the navigation bar, title, page counter, container and pager of the multi-image preview
 * screen to a PictureLookItemActivity, and clears them on unbind. Each lookup throws if its id is
 * missing from the inflated view or the view has another class. unbind throws if the bindings were
 * already cleared.
 */
package com.obvazo.cdm.ahjvo;

import android.view.View;
import android.widget.FrameLayout;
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
public class PictureLookItemActivity_ViewBinding implements Unbinder {
  public PictureLookItemActivity target;

  @UiThread
  public PictureLookItemActivity_ViewBinding(PictureLookItemActivity target, View source) {
    this.target = target;

    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_page = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tv_page'", TextView.class);
    // The field containerView is looked up under the id R.id.container, so the field name and
    // layout id differ.
    target.containerView = Utils.findRequiredViewAsType(source, R.id.container, "field 'containerView'", FrameLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", PreviewViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureLookItemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any repeated unbind fail at the check above.
    this.target = null;

    target.navigationView = null;
    target.tv_title = null;
    target.tv_page = null;
    target.containerView = null;
    target.viewPager = null;
  }
}
