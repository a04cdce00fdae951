/*
 * Lists CropSettingsBean styles as tappable tiles, each showing its style's icon. The tile at
 * selectedPosition is drawn with its frame and its content aligned to the top. A tap makes that
 * tile selected, rebinds every tile through notifyDataSetChanged, and broadcasts the style's grid
 * settings with action graphic_screenshot_cut_grid_style.
 */
package com.obvazo.cdm.ahjvo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvazo.cdm.ahjvo.R;

import com.blankj.utilcode.util.SizeUtils;
import app.home.model.CropSettingsBean;

import java.util.List;

public class GridStyleAdapter extends RecyclerView.Adapter<GridStyleAdapter.ViewHolder> {

    public Context context;
    public List<CropSettingsBean> styles;
    /**
     * Starts at 0, so the first style is shown selected until a tap.
     */
    public int selectedPosition = 0;

    public GridStyleAdapter(Context context, List<CropSettingsBean> styles) {
        this.context = context;
        this.styles = styles;
    }

    @Override
    public int getItemCount() {
        if (styles == null) {
            return 0;
        }
        return styles.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_style, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CropSettingsBean style = styles.get(position);
        // Outer edges get 15dp and inner sides 1dp, so neighbouring tiles sit 2dp apart (1dp +
        // 1dp). A single tile takes the first branch and gets 15dp left and 1dp right.
        if (position == 0) {
            holder.itemView.setPadding(SizeUtils.dp2px(15F), 0, SizeUtils.dp2px(1F), 0);
        } else if (position == styles.size() - 1) {
            holder.itemView.setPadding(SizeUtils.dp2px(1F), 0, SizeUtils.dp2px(15F), 0);
        } else {
            holder.itemView.setPadding(SizeUtils.dp2px(1F), 0, SizeUtils.dp2px(1F), 0);
        }

        //查看当前位置 选中状态
        if (position == selectedPosition) {
            holder.img_frame.setVisibility(View.VISIBLE);
            holder.ll_style.setGravity(Gravity.TOP);
        } else {
            holder.ll_style.setGravity(Gravity.BOTTOM);
            holder.img_frame.setVisibility(View.GONE);
        }

        holder.img_grid.setImageResource(style.icon);

        //单击某一个位置
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();

                Intent intent = new Intent();
                // The four fields of the tapped style travel as extras: rows under NUM_X, columns
                // under NUM_Y, then isRound and aspectRatio under their own keys.
                intent.putExtra("NUM_X", style.rows);
                intent.putExtra("NUM_Y", style.columns);
                intent.putExtra("IS_ROUND", style.isRound);
                intent.putExtra("ASPECT_RATIO", style.aspectRatio);
                intent.setAction("graphic_screenshot_cut_grid_style");
                context.sendBroadcast(intent);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_frame)
        public ImageView img_frame;
        @BindView(R.id.img_grid)
        public ImageView img_grid;
        @BindView(R.id.ll_style)
        public LinearLayout ll_style;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
