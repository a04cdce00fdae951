/*
 * ItemTouchHelper callback that lets LineSplicingAdapter items be dragged in four directions but
 * never swiped. Long-press drag is off, so the drag must be started by code calling startDrag on
 * the helper. While dragging, the item is dimmed to half opacity. Each pass over another item
 * moves it in the adapter and vibrates briefly, and clearView restores full opacity when the
 * gesture ends.
 */
package app.picker.touch;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Vibrator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.cdm.ahjvo.adapter.LineSplicingAdapter;

public class LineSplicingTouchCallback extends ItemTouchHelper.Callback {
    public LineSplicingAdapter adapter;
    public Context context;

    public LineSplicingTouchCallback(Context context, LineSplicingAdapter adapter) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag flags cover up, down, left and right; the swipe flags are 0, so onSwiped is never
        // triggered.
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // viewHolder is null only in the idle state, so it is touched only inside this drag
            // branch.
            viewHolder.itemView.setAlpha(0.5f);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int srcPos = viewHolder.getAdapterPosition();
        int targetPos = target.getAdapterPosition();
        // A holder being removed or not yet laid out reports -1 (NO_POSITION); refusing the move
        // keeps moveItem from getting an invalid index.
        if (srcPos < 0 || targetPos < 0) {
            return false;
        }
        adapter.moveItem(srcPos, targetPos);
        // Needs the VIBRATE permission; each accepted step buzzes for 50 ms.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setAlpha(1);
        super.clearView(recyclerView, viewHolder);
    }
}
