package com.obvazo.cdm.ahjvo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvazo.cdm.ahjvo.R;

/**
 * Holds the image view and its enclosing linear layout for one item of the crop-preview list,
 * filled in by ButterKnife as soon as the holder is built.
 */
public class PritureLookCropAdapter$MyViewHolder extends RecyclerView.ViewHolder {
   @BindView(R.id.img_splitter)
   public ImageView img_splitter;
   @BindView(R.id.ll_splitter)
   public LinearLayout ll_splitter;

   protected PritureLookCropAdapter$MyViewHolder(View itemView) {
      super(itemView);
      // The binding must happen here, before the adapter touches either field, or both would still
      // be null.
      ButterKnife.bind(this, itemView);
   }
}
