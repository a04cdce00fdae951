/*
 * Wires a LineSplicingAdapter.ViewHolder to its item layout. The constructor finds three
 * RelativeLayouts and two ImageViews by id in source and assigns them to the holder, and unbind
 * drops the holder reference and nulls all five fields.
 */
package com.obvazo.cdm.ahjvo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvazo.cdm.ahjvo.R;

public class LineSplicingAdapter$ViewHolder_ViewBinding implements Unbinder {
  public LineSplicingAdapter.ViewHolder target;

  @UiThread
  public LineSplicingAdapter$ViewHolder_ViewBinding(LineSplicingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the inflated layout or the view's type
    // differs from the named class, so the layout and the holder must change together.
    target.rl_line = Utils.findRequiredViewAsType(source, R.id.rl_line, "field 'rl_line'", RelativeLayout.class);
    target.rl_main_line = Utils.findRequiredViewAsType(source, R.id.rl_main_line, "field 'rl_main_line'", RelativeLayout.class);
    target.img_line = Utils.findRequiredViewAsType(source, R.id.img_line, "field 'img_line'", ImageView.class);
    target.img_frame = Utils.findRequiredViewAsType(source, R.id.img_frame, "field 'img_frame'", ImageView.class);
    target.rl_sort = Utils.findRequiredViewAsType(source, R.id.rl_sort, "field 'rl_sort'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LineSplicingAdapter.ViewHolder target = this.target;
    // Throws when an earlier call has already released the bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_line = null;
    target.rl_main_line = null;
    target.img_line = null;
    target.img_frame = null;
    target.rl_sort = null;
  }
}
