/*
 * Fills and clears the two view fields of an ImageSplitterAdapter$MyViewHolder. The constructor
 * looks up img_splitter as an ImageView and ll_splitter as a LinearLayout by id in source, and
 * unbind releases the holder and both fields.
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

public class ImageSplitterAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public ImageSplitterAdapter$MyViewHolder target;

  @UiThread
  public ImageSplitterAdapter$MyViewHolder_ViewBinding(ImageSplitterAdapter$MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the named class.
    target.img_splitter = Utils.findRequiredViewAsType(source, R.id.img_splitter, "field 'img_splitter'", ImageView.class);
    target.ll_splitter = Utils.findRequiredViewAsType(source, R.id.ll_splitter, "field 'll_splitter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageSplitterAdapter$MyViewHolder target = this.target;
    // After the first unbind target is null, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_splitter = null;
    target.ll_splitter = null;
  }
}
