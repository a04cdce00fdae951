/*
 * Binds the four views that PhotoPickerActivity uses, looking each one up by id in the source
 * view, and clears them again in unbind. Utils.findRequiredViewAsType fails when a view is missing
 * or of another type. unbind nulls target first, so a second call throws IllegalStateException.
 */
package com.obvazo.cdm.ahjvo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PhotoPickerActivity_ViewBinding implements Unbinder {
  public PhotoPickerActivity target;

  @UiThread
  public PhotoPickerActivity_ViewBinding(PhotoPickerActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.picker_bottom = Utils.findRequiredViewAsType(source, R.id.picker_bottom, "field 'picker_bottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoPickerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_next = null;
    target.recyclerView = null;
    target.picker_bottom = null;
  }
}
