/*
 * Callback that reports the RecyclerView holder whose item was selected.
 */
package app.picker.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface DragCallback {
    void onItemSelected(RecyclerView.ViewHolder viewHolder);
}
