/*
 * Connects a BorderColorAdapter.ViewHolder to its item layout. The constructor finds the frame and
 * grid image views by id in source and stores them on the holder, and unbind clears the stored
 * holder and both view fields.
 */
package com.obvazo.cdm.ahjvo.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvazo.cdm.ahjvo.R;

public class BorderColorAdapter$ViewHolder_ViewBinding implements Unbinder {
  public BorderColorAdapter.ViewHolder target;

  @UiThread
  public BorderColorAdapter$ViewHolder_ViewBinding(BorderColorAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.img_frame = Utils.findRequiredViewAsType(source, R.id.img_frame, "field 'img_frame'", ImageView.class);
    target.img_grid = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'img_grid'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BorderColorAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_frame = null;
    target.img_grid = null;
  }
}
