/*
 * Connects a PickerBottomAdapter.ViewHolder to its item layout. The constructor looks up the
 * rounded content image, the delete icon, the frame and two container layouts by id in source and
 * stores them, and unbind nulls the holder reference and all five fields.
 */
package com.obvazo.cdm.ahjvo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvazo.cdm.ahjvo.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class PickerBottomAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PickerBottomAdapter.ViewHolder target;

  @UiThread
  public PickerBottomAdapter$ViewHolder_ViewBinding(PickerBottomAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The lookup checks img_content as a RoundedImageView, so the view with that id must be one,
    // not just a plain ImageView.
    target.img_content = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'img_content'", RoundedImageView.class);
    target.img_del = Utils.findRequiredViewAsType(source, R.id.img_del, "field 'img_del'", ImageView.class);
    target.img_frame = Utils.findRequiredViewAsType(source, R.id.img_frame, "field 'img_frame'", ImageView.class);
    target.ll_picker = Utils.findRequiredViewAsType(source, R.id.ll_picker, "field 'll_picker'", LinearLayout.class);
    target.rl_picker = Utils.findRequiredViewAsType(source, R.id.rl_picker, "field 'rl_picker'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickerBottomAdapter.ViewHolder target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_content = null;
    target.img_del = null;
    target.img_frame = null;
    target.ll_picker = null;
    target.rl_picker = null;
  }
}
