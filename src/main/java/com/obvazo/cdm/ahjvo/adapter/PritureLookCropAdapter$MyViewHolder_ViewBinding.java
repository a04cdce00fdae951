/*
 * Does by hand the lookup work for the crop-preview holder: the constructor finds the image view
 * and the linear layout by id in the item view and stores them on the holder, and unbind drops the
 * holder and clears both fields so the views can be released.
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

public class PritureLookCropAdapter$MyViewHolder_ViewBinding implements Unbinder {
   public PritureLookCropAdapter$MyViewHolder target;

   @UiThread
   public PritureLookCropAdapter$MyViewHolder_ViewBinding(PritureLookCropAdapter$MyViewHolder holder, View view) {
      this.target = holder;
      // findRequiredViewAsType fails if the layout has no view with that id or it is of another
      // type, so a layout change shows up at bind time.
      holder.img_splitter = Utils.findRequiredViewAsType(view, R.id.img_splitter, "field 'img_splitter'", ImageView.class);
      holder.ll_splitter = Utils.findRequiredViewAsType(view, R.id.ll_splitter, "field 'll_splitter'", LinearLayout.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      PritureLookCropAdapter$MyViewHolder holder = this.target;
      if (holder == null) {
         // Calling unbind twice is treated as a usage error.
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // The target is cleared first, so any later call sees null and takes the error branch
         // above.
         this.target = null;
         holder.img_splitter = null;
         holder.ll_splitter = null;
      }
   }
}
