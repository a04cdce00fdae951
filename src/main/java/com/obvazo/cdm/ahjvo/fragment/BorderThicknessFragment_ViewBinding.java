/*
 * Looks up the thickness SeekBar and its value TextView in the inflated view and stores them on
 * BorderThicknessFragment. unbind nulls both fields and may run only once.
 */
package com.obvazo.cdm.ahjvo.fragment;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvazo.cdm.ahjvo.R;

/**
 * Wires BorderThicknessFragment's SeekBar and value text to the inflated layout.
 */
public class BorderThicknessFragment_ViewBinding implements Unbinder {
  public BorderThicknessFragment target;

  @UiThread
  public BorderThicknessFragment_ViewBinding(BorderThicknessFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and its
    // message names the quoted field.
    target.sb_border_thickness = Utils.findRequiredViewAsType(source, R.id.sb_border_thickness, "field 'sb_border_thickness'", SeekBar.class);
    target.tv_border_thickness = Utils.findRequiredViewAsType(source, R.id.tv_border_thickness, "field 'tv_border_thickness'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BorderThicknessFragment target = this.target;
    // target is cleared before the fields, so a repeated unbind reaches this throw instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sb_border_thickness = null;
    target.tv_border_thickness = null;
  }
}
