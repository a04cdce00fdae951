/*
 * Binds the five views of the save screen (saved preview, complete button, save tip text, look row
 * and content image) to a PictureSaveCropActivity, and nulls them on unbind. Lookups throw when an
 * id is missing or its view has another class. A second unbind throws because target is already
 * null.
 */
package com.obvazo.cdm.ahjvo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * 【保存】
 */
public class PictureSaveCropActivity_ViewBinding implements Unbinder {
  public PictureSaveCropActivity target;

  @UiThread
  public PictureSaveCropActivity_ViewBinding(PictureSaveCropActivity target, View source) {
    this.target = target;

    target.img_save = Utils.findRequiredViewAsType(source, R.id.img_save, "field 'img_save'", ImageView.class);
    target.tv_complete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tv_complete'", TextView.class);
    target.tv_save_tip = Utils.findRequiredViewAsType(source, R.id.tv_save_tip, "field 'tv_save_tip'", TextView.class);
    target.ll_look = Utils.findRequiredViewAsType(source, R.id.ll_look, "field 'll_look'", LinearLayout.class);
    // img_content is bound last, but binding order has no effect because each lookup is
    // independent.
    target.img_content = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'img_content'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureSaveCropActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_save = null;
    target.tv_complete = null;
    target.tv_save_tip = null;
    target.ll_look = null;
    target.img_content = null;
  }
}
