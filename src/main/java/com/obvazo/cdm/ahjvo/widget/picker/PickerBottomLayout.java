/*
 * Bottom bar of a picker that lists selected paths in a horizontal RecyclerView and switches
 * between a prompt, a selection count and paid-upgrade views. The host calls setActivity and then
 * setUris with its own list and listener. As the selection changes, it calls refreshAdapter,
 * setSelUri and updateSelectCount. showLayout and hideLayout slide the bar in and out. Which views
 * show depends on AdHelper.isVip() each time updateSelectCount or hideVipViews runs.
 */
package com.obvazo.cdm.ahjvo.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.cdm.ahjvo.R;
import com.obvazo.cdm.ahjvo.adapter.PickerBottomAdapter;
import com.obvazo.cdm.ahjvo.base.BaseActivity;

import app.common.AdHelper;
import app.common.PayDialog;
import app.picker.touch.PickerTouchCallback;

import java.util.ArrayList;

/**
 * 底部选中控件
 */
public class PickerBottomLayout extends FrameLayout {
    /**
     * 未选中布局
     */
    public LinearLayout notSelectLayout;

    /**
     * 已选中布局
     */
    public LinearLayout selectLayout;

    /**
     * 我是vip的布局
     */
    public LinearLayout vipLayout;

    /**
     * 列表
     */
    public RecyclerView recyclerView;

    /**
     * 滑动控件
     */
    public ItemTouchHelper touchHelper;

    /**
     * 适配器（recycleview）
     */
    public PickerBottomAdapter adapter;

    /**
     * 已选中数控件
     */
    public TextView selectText;

    /*Activity*/
    public BaseActivity activity;

    /**
     * 绑定Activity
     */
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public PickerBottomLayout(Context context) {
        this(context, null);
    }

    public PickerBottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 控件初始化
     *
     * @param context context
     */
    public final void initView(final Context context) {
        // The layout is inflated into this FrameLayout itself, so the views found below are
        // children of this bar.
        inflate(context, R.layout.picker_bottom_layout, this);
        notSelectLayout = (LinearLayout) findViewById(R.id.ll_picker_not_select);
        selectLayout = findViewById(R.id.ll_picker_select);
        recyclerView = findViewById(R.id.picker_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Until setUris runs, the list is empty and this adapter isn't set on the RecyclerView;
        // setUris replaces both.
        selectedUris = new ArrayList<>();
        adapter = new PickerBottomAdapter(getContext(), selectedUris);
        selectText = findViewById(R.id.tv_select);
        vipLayout = (LinearLayout) findViewById(R.id.ll_vip);
        notSelectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both click listeners use activity, so setActivity must be called before the
                // first tap. The context given to the constructor must be a BaseActivity for the
                // cast.
                activity.trackEvent("023_2.0.0_function14");
                PayDialog.getInstance().showPayDialog((BaseActivity) context, 5);
            }
        });
        vipLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.trackEvent("023_2.0.0_function14");
                PayDialog.getInstance().showPayDialog((BaseActivity) context, 5);
            }
        });
        // This only hides views for VIPs; showing them for other users is left to
        // updateSelectCount.
        hideVipViews();
    }

    /**
     * 设置数据
     *
     * @param paths 选中的路径
     */
    public void setUris(ArrayList<String> paths, PickerBottomAdapter.OnPickerActionListener listener) {
        // The caller's list is kept by reference, and the adapter and touch helper are rebuilt on
        // each call, the old helper detached. Later edits to paths show up after refreshAdapter.
        this.selectedUris = paths;
        adapter = new PickerBottomAdapter(getContext(), selectedUris);
        adapter.setListener(listener);
        PickerTouchCallback callback = new PickerTouchCallback(getContext(), adapter);
        // Detaching the old helper stops it from handling touches on the same RecyclerView
        // alongside the new one.
        if (touchHelper != null) touchHelper.attachToRecyclerView(null);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 更新adapter
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 滑动列表到某个位置
     *
     * @param position 位置
     */
    public void setScrollPosition(int position) {
        // Positions at or past the end of the list are ignored.
        if (selectedUris.size() > position) {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * 选中的路径列表
     */
    public ArrayList<String> selectedUris;

    /**
     * 选中列表
     *
     * @param selUri 选中
     */
    public void setSelUri(String selUri) {
        if (adapter != null) {
            adapter.setSelectedPath(selUri);
        }
    }

    /**
     * 设置已选中数量
     *
     * @param selectSize 选中
     * @param totalSize  总数
     */
    public void updateSelectCount(int selectSize, int totalSize) {
        // Example: a non-VIP with 1 of 10 selected. Both upgrade views are first shown; the count
        // branch then hides the prompt, shows the selection layout and replaces the text with the
        // least_num hint for 2. With 0 selected, the selection layout is hidden and non-VIPs see
        // the prompt.
        if (AdHelper.isVip()) {
            notSelectLayout.setVisibility(GONE);
            vipLayout.setVisibility(GONE);
            selectText.setText(getResources().getString(R.string.select_all_num, selectSize));
        } else {
            notSelectLayout.setVisibility(VISIBLE);
            vipLayout.setVisibility(VISIBLE);
            selectText.setText(String.format(getResources().getString(R.string.select_num), selectSize, totalSize));
        }
        if (selectSize == 0) {
            selectLayout.setVisibility(GONE);
            if (!AdHelper.isVip()) {
                notSelectLayout.setVisibility(VISIBLE);
            }
        } else {
            notSelectLayout.setVisibility(GONE);
            selectLayout.setVisibility(VISIBLE);
            // One selection is below the minimum of 2, so the count text becomes a hint instead.
            if (selectSize < 2) {
                selectText.setText(getResources().getString(R.string.least_num, 2));
            }
        }
    }

    public void hideVipViews() {
        if (AdHelper.isVip()) {
            notSelectLayout.setVisibility(GONE);
            vipLayout.setVisibility(GONE);
        }
    }

    /**
     * 显示控件
     */
    public void showLayout() {
        // Only translationY is animated, and visibility doesn't change. hideLayout slides the bar
        // down by its current height, which is 0 before layout.
        PickerBottomLayout.this.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
    }

    /**
     * 隐藏控件
     */
    public void hideLayout() {
        PickerBottomLayout.this.animate().translationY(getHeight()).setInterpolator(new AccelerateInterpolator(2));
    }
}
