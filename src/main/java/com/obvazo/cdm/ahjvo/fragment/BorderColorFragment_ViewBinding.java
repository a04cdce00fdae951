/*
 * Binds and releases BorderColorFragment's one view field: the constructor looks up
 * rv_border_color in the inflated source view and stores it on the fragment, and unbind clears it
 * again.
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
 * Wires BorderColorFragment's list to the inflated layout.
 */
public class BorderColorFragment_ViewBinding implements Unbinder {
  public BorderColorFragment target;

  @UiThread
  public BorderColorFragment_ViewBinding(BorderColorFragment target, View source) {
    this.target = target;

    target.rv_border_color = Utils.findRequiredViewAsType(source, R.id.rv_border_color, "field 'rv_border_color'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BorderColorFragment target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_border_color = null;
  }
}
