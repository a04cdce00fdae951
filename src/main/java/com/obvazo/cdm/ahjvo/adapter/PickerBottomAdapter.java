/*
 * Shows picked image files, given as path strings, as thumbnails loaded through ImageLoader from
 * file-scheme URIs. The item whose path equals selectedPath gets a frame. Taps on the delete icon
 * or on the item are only passed to listener as onDelete or onSelect with the holder's current
 * position, so removal and selection are left to the listener.
 */
package com.obvazo.cdm.ahjvo.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvazo.cdm.ahjvo.R;
import com.makeramen.roundedimageview.RoundedImageView;

import com.blankj.utilcode.util.SizeUtils;
import app.media.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

public class PickerBottomAdapter extends RecyclerView.Adapter<PickerBottomAdapter.ViewHolder> {

    public ArrayList<String> paths;
    public OnPickerActionListener listener;
    /**
     * Null until setSelectedPath is called, and equals against null is false, so no item is
     * framed. If several paths equal it, all of them are framed.
     */
    public String selectedPath;

    public PickerBottomAdapter(Context context, ArrayList<String> paths) {
        this.paths = paths;
    }

    @Override
    public int getItemCount() {
        if (paths == null) {
            return 0;
        }
        return paths.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (paths.get(position).equals(selectedPath)) {
            holder.img_frame.setVisibility(View.VISIBLE);
        } else {
            holder.img_frame.setVisibility(View.GONE);
        }

        // Padding goes on ll_picker: 8dp on the outer edges and 1.5dp on the inner sides, giving
        // 3dp between neighbours. A single item takes the first branch and gets 8dp left and 1.5dp
        // right.
        if (position == 0) {
            holder.ll_picker.setPadding(SizeUtils.dp2px(8F), 0, SizeUtils.dp2px(1.5F), 0);
        } else if (position == paths.size() - 1) {
            holder.ll_picker.setPadding(SizeUtils.dp2px(1.5F), 0, SizeUtils.dp2px(8F), 0);
        } else {
            holder.ll_picker.setPadding(SizeUtils.dp2px(1.5F), 0, SizeUtils.dp2px(1.5F), 0);
        }
        // Wraps the raw path in a Uri with the file scheme for the loader.
        ImageLoader.getInstance().getLoader().loadImage(holder.img_content, new Uri.Builder().scheme("file").path(paths.get(position)).build());

        holder.img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition gives the item's index at tap time, which stays right
                    // after moveItem. It is RecyclerView.NO_POSITION (-1) if the holder is no
                    // longer tied to an item.
                    listener.onDelete(holder.getAdapterPosition());
                }

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps do nothing.
                if (listener != null) {
                    listener.onSelect(holder.getAdapterPosition());
                }

            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picker_bottom, parent, false));
    }

    /**
     * Moves one path by adjacent swaps, shifting the paths in between one place toward oldPos. For
     * example, moveItem(2,0) on [a,b,c] gives [a,c,b] and then [c,a,b].
     */
    public void moveItem(int oldPos, int newPos) {
        if (oldPos < newPos) {
            for (int i = oldPos; i < newPos; i++) {
                Collections.swap(paths, i, i + 1);
            }
        } else {
            for (int i = oldPos; i > newPos; i--) {
                Collections.swap(paths, i, i - 1);
            }
        }
        notifyItemMoved(oldPos, newPos);
    }

    public void setSelectedPath(String path) {
        selectedPath = path;
        // Rebinds every item because both the old and the new framed items must redraw, and their
        // positions are not tracked.
        notifyDataSetChanged();
    }

    public void setListener(OnPickerActionListener listener) {
        this.listener = listener;
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_picker)
        public RelativeLayout rl_picker;
        @BindView(R.id.img_content)
        public RoundedImageView img_content;
        @BindView(R.id.img_frame)
        public ImageView img_frame;
        @BindView(R.id.img_del)
        public ImageView img_del;
        @BindView(R.id.ll_picker)
        public LinearLayout ll_picker;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnPickerActionListener {
        void onDelete(int position);
        void onSelect(int position);
    }
}
