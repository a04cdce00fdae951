/*
 * Binds GridStyleFragment's RecyclerView from the inflated view in the constructor and clears it
 * in unbind.
 */
package com.obvazo.cdm.ahjvo.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvazo.cdm.ahjvo.R;

/**
 * Wires GridStyleFragment's list to the inflated layout.
 */
public class GridStyleFragment_ViewBinding implements Unbinder {
  public GridStyleFragment target;

  @UiThread
  public GridStyleFragment_ViewBinding(GridStyleFragment target, View source) {
    this.target = target;

    // initView uses this public field directly, so it must be set before initView runs.
    target.rv_grid_style = Utils.findRequiredViewAsType(source, R.id.rv_grid_style, "field 'rv_grid_style'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridStyleFragment target = this.target;
    // A repeated unbind throws because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_grid_style = null;
  }
}
