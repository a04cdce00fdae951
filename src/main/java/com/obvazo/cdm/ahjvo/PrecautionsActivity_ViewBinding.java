package com.obvazo.cdm.ahjvo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * 【注意事项】
 */
public class PrecautionsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the binding as cleared.
   */
  public PrecautionsActivity target;

  /**
   * tvCopyright is required; its absence or another view type in the layout throws.
   */
  @UiThread
  public PrecautionsActivity_ViewBinding(PrecautionsActivity target, View source) {
    this.target = target;

    target.tvCopyright = Utils.findRequiredViewAsType(source, R.id.tvCopyright, "field 'tvCopyright'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrecautionsActivity target = this.target;
    // Unbinding twice throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCopyright = null;
  }
}
