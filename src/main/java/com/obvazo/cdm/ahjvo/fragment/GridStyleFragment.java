/*
 * Builds a fixed list of six grid styles each time the view is created and shows them in a
 * horizontal RecyclerView through GridStyleAdapter. newStyle fills one CropSettingsBean from an
 * icon, the row and column counts, and the round flag, and it derives the aspect ratio from the
 * counts.
 */
package com.obvazo.cdm.ahjvo.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvazo.cdm.ahjvo.R;
import com.obvazo.cdm.ahjvo.adapter.GridStyleAdapter;

import app.base.fragment.BaseReceiverFragment;
import app.home.model.CropSettingsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 宫格样式 tab of ImageSplitterActivity. GridStyleAdapter broadcasts the tapped style's NUM_X (rows) and
 * NUM_Y (columns). Saving cuts with BitmapGrid.splitBitmap(bitmap, numY, numX, ...), so NUM_X is the row
 * count and NUM_Y the column count, and the ratio (width / height) is columns / rows to keep the cells
 * square. The first style is the activity's default: 3 × 3, round, ratio 1.
 */
@SuppressLint("NonConstantResourceId")
public class GridStyleFragment extends BaseReceiverFragment {

    @BindView(R.id.rv_grid_style)
    public RecyclerView rv_grid_style;
    public List<CropSettingsBean> styles = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_grid_style;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The list is cleared first so that a recreated view does not append a second set of six
        // to the list kept on the fragment.
        styles.clear();
        styles.add(newStyle(R.drawable.ic_grid_3x3_round, 3, 3, true));
        styles.add(newStyle(R.drawable.ic_grid_3x3_square, 3, 3, false));
        styles.add(newStyle(R.drawable.ic_grid_2x2_round, 2, 2, true));
        // This style is one row of three columns, so the ratio is 3 / 1 = 3, a wide strip.
        styles.add(newStyle(R.drawable.ic_grid_3x1_round, 1, 3, true));
        styles.add(newStyle(R.drawable.ic_grid_3x2_round, 2, 3, true));
        // This style is three rows of two columns, so the ratio is 2 / 3 ≈ 0.67, taller than wide.
        styles.add(newStyle(R.drawable.ic_grid_2x3_round, 3, 2, true));
        rv_grid_style.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv_grid_style.setAdapter(new GridStyleAdapter(getActivity(), styles));
    }

    public static CropSettingsBean newStyle(int icon, int rows, int columns, boolean isRound) {
        CropSettingsBean style = new CropSettingsBean();
        style.icon = icon;
        style.rows = rows;
        style.columns = columns;
        style.isRound = isRound;
        // The cast before dividing makes 2 / 3 give 0.667 instead of the integer 0. Every call
        // here passes at least one row.
        style.aspectRatio = (float) columns / rows;
        return style;
    }
}
