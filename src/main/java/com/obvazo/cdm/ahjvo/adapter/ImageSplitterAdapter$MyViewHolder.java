/*
 * Holds the splitter image and its container for one list item. Its constructor has ButterKnife
 * fill both annotated fields from itemView, through the class named with this one's name plus
 * _ViewBinding.
 */
package com.obvazo.cdm.ahjvo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvazo.cdm.ahjvo.R;

public class ImageSplitterAdapter$MyViewHolder extends RecyclerView.ViewHolder {

  protected ImageSplitterAdapter$MyViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  @BindView(R.id.img_splitter)
  public ImageView img_splitter;
  @BindView(R.id.ll_splitter)
  public LinearLayout ll_splitter;
}
