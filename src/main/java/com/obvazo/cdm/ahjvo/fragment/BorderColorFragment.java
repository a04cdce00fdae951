/*
 * Builds a fixed list of eight swatch and colour pairs each time the view is created, and hands it
 * to a horizontal BorderColorAdapter. The adapter, not this fragment, reacts to taps. List order
 * is the order shown on screen.
 */
package com.obvazo.cdm.ahjvo.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvazo.cdm.ahjvo.R;
import com.obvazo.cdm.ahjvo.adapter.BorderColorAdapter;

import app.base.fragment.BaseReceiverFragment;
import app.home.model.IntPairBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 边框颜色 tab of ImageSplitterActivity. BorderColorAdapter broadcasts the tapped colour (IntPairBean.y) as
 * BORDER_C; x is the swatch drawing. White comes first, as it is the activity's default.
 */
@SuppressLint("NonConstantResourceId")
public class BorderColorFragment extends BaseReceiverFragment {

    @BindView(R.id.rv_border_color)
    public RecyclerView rv_border_color;
    /**
     * Kept on the fragment, so a rebuilt view refills this same list.
     */
    public List<IntPairBean> borderColors = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_border_color;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Cleared first so a second initView on this instance gives eight entries, not sixteen.
        borderColors.clear();
        borderColors.add(newColor(R.drawable.ic_border_color_white, Color.WHITE));
        borderColors.add(newColor(R.drawable.ic_border_color_black, Color.BLACK));
        // Opaque ARGB ints: the top byte FF is full alpha.
        borderColors.add(newColor(R.drawable.ic_border_color_red, 0xFFF44336));
        borderColors.add(newColor(R.drawable.ic_border_color_orange, 0xFFFF9800));
        borderColors.add(newColor(R.drawable.ic_border_color_yellow, 0xFFFFEB3B));
        borderColors.add(newColor(R.drawable.ic_border_color_green, 0xFF4CAF50));
        borderColors.add(newColor(R.drawable.ic_border_color_blue, 0xFF2196F3));
        borderColors.add(newColor(R.drawable.ic_border_color_purple, 0xFF9C27B0));
        rv_border_color.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv_border_color.setAdapter(new BorderColorAdapter(getActivity(), borderColors));
    }

    /**
     * x holds the drawable resource and y the colour int, both set directly on a new IntPairBean.
     */
    public static IntPairBean newColor(int swatch, int color) {
        IntPairBean borderColor = new IntPairBean();
        borderColor.x = swatch;
        borderColor.y = color;
        return borderColor;
    }
}
