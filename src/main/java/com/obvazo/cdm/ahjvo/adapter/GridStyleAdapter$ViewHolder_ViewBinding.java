/*
 * Connects a GridStyleAdapter.ViewHolder to its item layout. The constructor finds the frame
 * image, grid image and style container by id in source and stores them on the holder, and unbind
 * nulls the holder reference and all three view fields.
 */
package com.obvazo.cdm.ahjvo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvazo.cdm.ahjvo.R;

public class GridStyleAdapter$ViewHolder_ViewBinding implements Unbinder {
  public GridStyleAdapter.ViewHolder target;

  @UiThread
  public GridStyleAdapter$ViewHolder_ViewBinding(GridStyleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing from source or the view has another
    // type.
    target.img_frame = Utils.findRequiredViewAsType(source, R.id.img_frame, "field 'img_frame'", ImageView.class);
    target.img_grid = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'img_grid'", ImageView.class);
    target.ll_style = Utils.findRequiredViewAsType(source, R.id.ll_style, "field 'll_style'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridStyleAdapter.ViewHolder target = this.target;
    // Throws on a second unbind because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_frame = null;
    target.img_grid = null;
    target.ll_style = null;
  }
}
