/*
 * Shows FileItemBean images as rows whose layout depends on a mode. In normal mode the first item
 * keeps its full height, and each later item is capped at a fraction (heightRatio, 0.1 by default)
 * of the first item's height. In sort mode every item is capped at 68dp, a drag handle is shown
 * and the frame is hidden. A press on the handle passes the holder to dragListener, and moveItem
 * reorders the list and reports the move to RecyclerView.
 */
package com.obvazo.cdm.ahjvo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvazo.cdm.ahjvo.R;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import app.home.model.FileItemBean;
import app.picker.touch.DragCallback;

import java.util.Collections;
import java.util.List;

public class LineSplicingAdapter extends RecyclerView.Adapter<LineSplicingAdapter.ViewHolder> {

    public Context context;
    public List<FileItemBean> lines;
    public boolean sortMode;
    public boolean hideFrames;
    public DragCallback dragListener;
    public float heightRatio;
    /**
     * Height of position 0 from the last time that position was bound. It stays 0 until position 0
     * has been bound once.
     */
    public int referenceHeight;

    public LineSplicingAdapter(Context context, List<FileItemBean> lines) {
        this.context = context;
        this.lines = lines;
        this.heightRatio = 0.1f;
    }

    @Override
    public int getItemCount() {
        if (lines == null) {
            return 0;
        }
        return lines.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FileItemBean line = lines.get(position);

        //第一拼图图片的高度
        if (position == 0) {
            referenceHeight = line.height;
        }

        // params keeps the item's full size for rl_line, and gets a negative top margin only when
        // rl_main_line is cut shorter.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(line.width, line.height);
        holder.rl_main_line.setLayoutParams(new RelativeLayout.LayoutParams(line.width, line.height));

        if (!sortMode) {
            if (position != 0) {
                // Example: a first item 1000px high with ratio 0.1 gives a 100px cap. A 400px item
                // makes rl_main_line 100px high and sets rl_line's top margin to -300, so
                // rl_line's last 100px line up with the shortened box. Items at or under the cap
                // keep their full height and no margin.
                if (line.height > referenceHeight * heightRatio) {
                    holder.rl_main_line.setLayoutParams(new RelativeLayout.LayoutParams(line.width, (int) (referenceHeight * heightRatio)));
                    params.setMargins(0, (int) (-line.height + referenceHeight * heightRatio), 0, 0);
                }
            }
            holder.rl_sort.setVisibility(View.GONE);
            holder.img_frame.setVisibility(View.VISIBLE);

        } else {
            // Same clipping against the fixed height SizeUtils.dp2px(68F): the inner view is shifted up by the
            // excess.
            if (line.height > SizeUtils.dp2px(68F)) {
                holder.rl_main_line.setLayoutParams(new RelativeLayout.LayoutParams(line.width, SizeUtils.dp2px(68F)));
                params.setMargins(0, -line.height + SizeUtils.dp2px(68F), 0, 0);
            }

            holder.rl_sort.setVisibility(View.VISIBLE);
            holder.img_frame.setVisibility(View.GONE);
        }
        // Applied after both branches, so rl_line gets the margin chosen above, or none, replacing
        // what a recycled view had.
        holder.rl_line.setLayoutParams(params);

        holder.rl_sort.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A press on the handle starts the drag and sets the "move" flag, and release, or the
                // cancel sent once the drag takes the gesture, clears the flag. Returning false lets
                // other handlers also see the touch.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    SPUtils.getInstance().put("move", true);
                    // setDragListener must have been called before the first handle press reaches
                    // here.
                    dragListener.onItemSelected(holder);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    SPUtils.getInstance().put("move", false);
                }
                return false;
            }
        });

        // Checked after the mode branches, so it overrides the frame shown in normal mode.
        // hideFrames has no setter and is set directly.
        if (hideFrames) {
            holder.img_frame.setVisibility(View.GONE);
        }

        //加载图片
        Glide.with(context).load(lines.get(position).path).into(holder.img_line);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_line_splicing, parent, false));
    }

    /**
     * Moves one item by swapping neighbours in turn, so the items in between shift one place
     * toward oldPos. With [A,B,C,D], moveItem(1,3) gives [A,C,B,D] and then [A,C,D,B]. Equal
     * positions swap nothing.
     */
    public void moveItem(int oldPos, int newPos) {
        if (oldPos < newPos) {
            for (int i = oldPos; i < newPos; i++) {
                Collections.swap(lines, i, i + 1);
            }
        } else {
            for (int i = oldPos; i > newPos; i--) {
                Collections.swap(lines, i, i - 1);
            }
        }
        notifyItemMoved(oldPos, newPos);
    }

    /**
     * Stores the ratio without notifying, so bound rows change only on their next bind.
     */
    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
    }

    /**
     * Only stores the mode. Items already bound keep their layout until they are bound again.
     */
    public void setSortMode(boolean sortMode) {
        this.sortMode = sortMode;
    }

    public void setDragListener(DragCallback dragListener) {
        this.dragListener = dragListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_line)
        public RelativeLayout rl_line;
        @BindView(R.id.rl_main_line)
        public RelativeLayout rl_main_line;
        @BindView(R.id.img_line)
        public ImageView img_line;
        @BindView(R.id.img_frame)
        public ImageView img_frame;
        @BindView(R.id.rl_sort)
        public RelativeLayout rl_sort;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
