/*
 * Computes each cell's insets from its column in a GridLayoutManager grid, working out the pixel
 * spacing from display density again on every call.
 */
package app.picker.core.module.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal 3dp gaps between the cells of a GridLayoutManager grid, between columns and between rows,
 * none at the outer edges. A row of n columns takes (n - 1) * 3dp, e.g. 6dp for the 3 columns
 * PictureListAdapter sizes its cells for.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spacing = Math.round(3 * parent.getResources().getDisplayMetrics().density);
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Each cell gives up the same share of the row's gaps, so the cells stay equally wide.
        outRect.left = column * spacing / spanCount;
        // With 3 columns and 9px spacing, column 0 gets left 0 and right 6, column 1 gets 3 and 3,
        // and column 2 gets 6 and 0. Each cell gives up 6px and each gap adds up to 9px.
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Only the first row gets no top inset.
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
