/*
 * Binds and releases the two image views of a picture-list holder: the constructor looks up each
 * required view by id inside the item view and assigns it to the holder's field, and unbind clears
 * those fields again.
 */
package com.obvazo.cdm.ahjvo.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvazo.cdm.ahjvo.R;

public class PictureListAdapter$ViewHolder_ViewBinding implements Unbinder {
   public PictureListAdapter.ViewHolder target;

   @UiThread
   public PictureListAdapter$ViewHolder_ViewBinding(PictureListAdapter.ViewHolder holder, View view) {
      this.target = holder;
      holder.img_history = Utils.findRequiredViewAsType(view, R.id.img_history, "field 'img_history'", ImageView.class);
      holder.img_sel = Utils.findRequiredViewAsType(view, R.id.img_sel, "field 'img_sel'", ImageView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      PictureListAdapter.ViewHolder holder = this.target;
      // A null target means unbind already ran, so a second call fails fast instead of silently
      // clearing nothing.
      if (holder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         holder.img_history = null;
         holder.img_sel = null;
      }
   }
}
