/*
 * Shows photo records as a three-column grid of square thumbnails and reports taps to a listener.
 * In normal mode a tap reports the item position. In select mode a tap toggles the photo's id in a
 * shared selection list, redraws the grid and reports the whole list. The selection list lives in
 * the adapter, each bind reads it to pick the checked or unchecked icon, and switching modes
 * starts a fresh empty list.
 */
package com.obvazo.cdm.ahjvo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvazo.cdm.ahjvo.R;

import app.common.FileUtils;
import app.home.model.PhotoRealmBean;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PictureListAdapter extends RecyclerView.Adapter<PictureListAdapter.ViewHolder> {

    public Context context;
    public List<PhotoRealmBean> pictures;
    public boolean selectMode;
    public OnPictureClickListener listener;

    /**
     * A new empty list replaces the old selection, so ids picked earlier are dropped. No redraw is
     * triggered here, so the caller has to refresh the grid for the icon visibility to change.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        selectedIds = new ArrayList<>();
    }
    public interface OnPictureClickListener {
        void onItemClick(int position);
        void onSelectionChanged(List<String> selectedIds);
    }

    public void setListener(OnPictureClickListener listener) {
        this.listener = listener;
    }

    public int itemSize;
    /**
     * Holds photo ids, not positions. Entries are added or removed only by the click toggle, and
     * its contains check keeps any id from appearing twice.
     */
    public List<String> selectedIds;

    public PictureListAdapter(Context context,final List<PhotoRealmBean> dataList){
        this.context=context;
        this.pictures = dataList;
        selectedIds = new ArrayList<>();
        int screenWidth = ScreenUtils.getScreenWidth();
        int totalSpacing = SizeUtils.dp2px(6.0F);
        // The 6 dp of spacing is subtracted once for the whole row before dividing by three; for
        // example, a 1080 px screen where 6 dp is 18 px gives (1080 - 18) / 3 = 354 px per cell.
        itemSize = (screenWidth - totalSpacing) / 3;
    }

    @Override
    public int getItemCount() {
        // A null photo list is shown as an empty grid rather than failing.
        return pictures == null ? 0 : pictures.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        final PhotoRealmBean photo = pictures.get(position);
        // Width and height are both itemSize, so every cell is square whatever the inflated layout
        // specifies.
        viewHolder.itemView.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));

        // The stored url is resolved through FileUtils.getAppPath before Glide loads it into the
        // thumbnail view.
        String path = FileUtils.getAppPath(photo.realmGet$url());
        Glide.with(context)
                .load(path)
                .into(viewHolder.img_history);

        // 根据多选模式显示不同的 UI
        if (selectMode) {
            viewHolder.img_sel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.img_sel.setVisibility(View.GONE);
        }
        // 更新选中状态
        if (selectedIds.contains(photo.getId())) {
            viewHolder.img_sel.setImageResource(R.mipmap.ic_select); // 选中图标
        } else {
            viewHolder.img_sel.setImageResource(R.mipmap.ic_not_select); // 未选中图标
        }

        // 点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) { // 多选模式下的逻辑
                    if (selectedIds.contains(photo.getId())) {
                        selectedIds.remove(photo.getId());
                    } else {
                        selectedIds.add(photo.getId());
                    }
                    // Every row is redrawn, not just the tapped one, so all checked icons stay in
                    // line with selectedIds.
                    notifyDataSetChanged(); // 更新 UI 状态
                    if (listener != null) {
                        // The listener receives the adapter's own list object, so later taps
                        // change the same list it was given.
                        listener.onSelectionChanged(selectedIds); // 通知外部选择状态改变
                    }
                } else { // 正常点击逻辑
                        if (listener != null) {
                            listener.onItemClick(position); // 通知外部点击事件
                        }
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.img_history)
        public ImageView img_history;
        @BindView(R.id.img_sel)
        public ImageView img_sel;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
