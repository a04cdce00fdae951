/*
 * Lists IntPairBean entries as tappable tiles, drawing each entry's x as the tile's image
 * resource. Binding shows the frame only on the tile at selectedPosition. A tap moves
 * selectedPosition to that tile, redraws all tiles and sends a broadcast with action
 * graphic_screenshot_cut_border_color, carrying the entry's y as extra BORDER_C.
 */
package com.obvazo.cdm.ahjvo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvazo.cdm.ahjvo.R;

import com.blankj.utilcode.util.SizeUtils;
import app.home.model.IntPairBean;

import java.util.List;

public class BorderColorAdapter extends RecyclerView.Adapter<BorderColorAdapter.ViewHolder> {

    public Context context;
    public List<IntPairBean> borderColors;
    /**
     * Index of the framed tile. It starts at 0, so the first tile is framed before any tap, and
     * only a tap changes it.
     */
    public int selectedPosition = 0;

    public BorderColorAdapter(Context context, List<IntPairBean> borderColors) {
        this.context = context;
        this.borderColors = borderColors;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before its data does.
        if (borderColors == null) {
            return 0;
        }
        return borderColors.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_border_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        IntPairBean borderColor = borderColors.get(position);
        // The first tile gets an 18dp start gap and the last an 18dp end gap. A lone tile is both
        // first and last but takes only the first branch, so it gets the start gap alone. The else
        // branch zeroes padding that a recycled view may keep from an edge position.
        if (position == 0) {
            holder.itemView.setPadding(SizeUtils.dp2px(18F), 0, 0, 0);
        } else if (position == borderColors.size() - 1) {
            holder.itemView.setPadding(0, 0, SizeUtils.dp2px(18F), 0);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }

        //查看当前位置 选中状态
        holder.img_grid.setImageResource(borderColor.x);
        // Both branches set visibility because a recycled view may still show the frame from the
        // item it held before.
        if (position == selectedPosition) {
            holder.img_frame.setVisibility(View.VISIBLE);
        } else {
            holder.img_frame.setVisibility(View.GONE);
        }

        //单击某一个位置
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing the index and then calling notifyDataSetChanged rebinds every tile,
                // which hides the old frame and shows the new one.
                selectedPosition = position;
                notifyDataSetChanged();

                Intent intent = new Intent();
                intent.putExtra("BORDER_C", borderColor.y);
                intent.setAction("graphic_screenshot_cut_border_color");
                context.sendBroadcast(intent);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_frame)
        public ImageView img_frame;
        @BindView(R.id.img_grid)
        public ImageView img_grid;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
