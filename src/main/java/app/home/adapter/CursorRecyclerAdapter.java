/*
 * Feeds the rows of a database cursor to a RecyclerView: the cursor's row count becomes the item
 * count, its _id column gives each stable item id, and a subclass fills each holder after the
 * cursor is moved to that row. Two observers are created in init and moved from the old cursor to
 * the new one by swapCursor. The data set observer flips dataValid and refreshes the list, while
 * content changes only reach onContentChanged.
 */
package app.home.adapter;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.widget.CursorAdapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * use a recycleView to show cursor data
 */
public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public Cursor cursor;
    /**
     * False when there is no cursor or it was invalidated; while false the list reports no items
     * and binding throws.
     */
    public boolean dataValid;
    /**
     * Index of _id in the current cursor, or -1 when there is no cursor.
     */
    public int rowIdColumn;
    public CursorContentObserver contentObserver;
    public DataSetObserver changeObserver;
    public Context context;


    public CursorRecyclerAdapter(Context context, Cursor cursor) {
        // 2: register content and data set observers
        init(context, cursor, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
    }

    /**
     * FLAG_REGISTER_CONTENT_OBSERVER in flags creates both observers. Without it the adapter does not
     * follow later cursor changes.
     */
    public void init(Context context, Cursor cursor, int flags) {
        boolean cursorPresent = cursor != null;

        this.cursor = cursor;

        dataValid = cursorPresent;

        this.context = context;
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor has no _id column,
        // so every cursor given here or to swapCursor needs one.
        rowIdColumn = cursorPresent ? cursor.getColumnIndexOrThrow("_id")
                : -1;
        if ((flags & CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER) == CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER) {
            contentObserver = new CursorContentObserver();
            changeObserver = new CursorDataSetObserver();
        } else {
            contentObserver = null;
            changeObserver = null;
        }

        if (cursorPresent) {
            if (contentObserver != null) {
                cursor.registerContentObserver(contentObserver);
            }
            if (changeObserver != null) {
                cursor.registerDataSetObserver(changeObserver);
            }
        }
        // The stable ids come from getItemId, which reads the _id column.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        if (dataValid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    /**
     * Moving the cursor changes its shared position, so this method and onBindViewHolder are
     * synchronized on the adapter to keep one from moving the cursor while the other reads it.
     * With no valid row it returns 0.
     */
    @Override
    public synchronized long getItemId(int position) {
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(rowIdColumn);
        } else {
            return 0;
        }
    }

    @Override
    public synchronized void onBindViewHolder(VH holder, int position) {
        if (!dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        bindCursorToHolder(holder, cursor);
    }

    public abstract void bindCursorToHolder(VH holder, Cursor cursor);


    /**
     * Swaps in a new cursor and returns the old one, or null if the cursor is unchanged.
     */
    public Cursor swapCursor(Cursor newCursor) {
        // Passing in the current cursor again does nothing and returns null, so a null result does
        // not always mean there was no old cursor.
        if (newCursor == cursor) {
            return null;
        }
        // The old cursor is returned without being closed; the observers are taken off it first so
        // it no longer drives this adapter.
        Cursor oldCursor = cursor;
        if (oldCursor != null) {
            if (contentObserver != null) {
                oldCursor.unregisterContentObserver(contentObserver);
            }
            if (changeObserver != null) {
                oldCursor.unregisterDataSetObserver(changeObserver);
            }
        }
        cursor = newCursor;
        if (newCursor != null) {
            if (contentObserver != null) {
                newCursor.registerContentObserver(contentObserver);
            }
            if (changeObserver != null) {
                newCursor.registerDataSetObserver(changeObserver);
            }
            rowIdColumn = newCursor.getColumnIndexOrThrow("_id");
            dataValid = true;
            notifyDataSetChanged();
        } else {
            rowIdColumn = -1;
            dataValid = false;
            notifyDataSetChanged();
            //There is no notifyDataSetInvalidated() method in RecyclerView.Adapter
        }
        return oldCursor;
    }

    /**
     * Called when the {@link ContentObserver} on the cursor receives a change notification.
     * Does nothing by default; may be overridden by sub classes.
     *
     * @see ContentObserver#onChange(boolean)
     */
    public void onContentChanged() {
    }

    public class CursorContentObserver extends ContentObserver {
        public CursorContentObserver() {
            // new Handler() binds to the looper of the thread that constructs it, so the adapter
            // must be created on a thread that has a Looper, such as the main thread, or
            // construction throws.
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Returning true lets onChange run even for notifications this observer's own side
            // caused.
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            onContentChanged();
        }
    }

    public class CursorDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            dataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataValid = false;
            notifyDataSetChanged();
            //There is no notifyDataSetInvalidated() method in RecyclerView.Adapter
        }
    }
}
