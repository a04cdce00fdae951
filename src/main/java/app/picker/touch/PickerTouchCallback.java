/*
 * ItemTouchHelper callback that reorders PickerBottomAdapter items by long press in any direction,
 * with swiping off. When a drag starts, it dims the cell and shrinks its rl_picker view. Each pass
 * over another item moves the item in the adapter with a 50 ms vibration. When the gesture ends,
 * clearView restores the opacity and size and broadcasts master_long_screenshots_pic_data_update
 * to any receiver registered for that action.
 */
package app.picker.touch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.cdm.ahjvo.adapter.PickerBottomAdapter;

import com.blankj.utilcode.util.SizeUtils;

public class PickerTouchCallback extends ItemTouchHelper.Callback {
    public PickerBottomAdapter adapter;
    public Context context;

    public PickerTouchCallback(Context context, PickerBottomAdapter adapter) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The swipe flags are 0, which is why onSwiped can stay empty.
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView.setAlpha(0.5f);
            // This cast holds only while the adapter's holders are PickerBottomAdapter.ViewHolder
            // instances.
            PickerBottomAdapter.ViewHolder holder = (PickerBottomAdapter.ViewHolder) viewHolder;
            // While dragging, the cell is set to SizeUtils.dp2px(80) on each side. clearView sets it back to
            // SizeUtils.dp2px(88).
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(80), SizeUtils.dp2px(80));
            holder.rl_picker.setLayoutParams(layoutParams);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int srcPos = viewHolder.getAdapterPosition();
        int targetPos = target.getAdapterPosition();
        // A position of -1 means the holder has no adapter position, for example while it is being
        // removed; such moves are refused.
        if (srcPos < 0 || targetPos < 0) {
            return false;
        }
        adapter.moveItem(srcPos, targetPos);
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Unlike LineSplicingTouchCallback, a long press here starts the drag with no startDrag
        // call.
        return true;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setAlpha(1); //还原
        PickerBottomAdapter.ViewHolder holder = (PickerBottomAdapter.ViewHolder) viewHolder;
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(88), SizeUtils.dp2px(88));
        holder.rl_picker.setLayoutParams(layoutParams);
        // This is sent at the end of every drag, even one that ends where it began, because
        // clearView runs whenever the interaction finishes. A BaseReceiverFragment that registers
        // this action gets it in onReceived.
        Intent intent = new Intent();
        intent.setAction("master_long_screenshots_pic_data_update");
        context.sendBroadcast(intent);
        super.clearView(recyclerView, viewHolder);
    }
}
