/*
 * Shows a cursor of photos as a pickable grid. Each row becomes a PhotoBean whose path is loaded
 * into a square cell. In mode 1 the cell's check box toggles selection, and in mode 2 the check
 * box is hidden. Selection is the ordered selectedPaths list, capped at maxCount, and every bind
 * or toggle draws the check number and gray overlay from that list while reporting changes to a
 * PhotoSelectListener. loadPhotosAsync walks the whole cursor on a background thread to build file
 * URIs for a SelectionListener.
 */
package app.home.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.obvazo.cdm.ahjvo.R;
import com.obvazo.cdm.ahjvo.bean.PhotoBean;
import com.obvazo.cdm.ahjvo.widget.picker.SquareRelativeLayout;

import app.common.ScreenUtils;
import app.media.loader.ImageLoader;
import app.media.loader.SelectionListener;

import java.util.ArrayList;

public class PhotoPickerAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> {

    public final LayoutInflater inflater;
    public PhotoSelectListener listener;
    public int mode;
    /**
     * The default of 1 allows a single pick until setMaxCount raises it.
     */
    public int maxCount = 1;
    /**
     * Order matters: a path's index plus one is the number shown on its check box.
     */
    public ArrayList<String> selectedPaths;

    public PhotoPickerAdapter(Context context, Cursor cursor, int mode, int columnCount) {
        super(context, cursor);
        inflater = LayoutInflater.from(context);
        int columnWidth = ScreenUtils.screenSize.x / columnCount;
        selectedPaths = new ArrayList<String>();
        this.mode = mode;
    }

    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    public boolean isFull() {
        return selectedPaths.size() >= maxCount;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The photo view comes from ImageLoader's loader and is put into the square cell here,
        // before bind loads images into it with Glide.
        View itemView = inflater.inflate(R.layout.picker_photo_item, parent, false);
        SquareRelativeLayout squareRelativeLayout = itemView.findViewById(R.id.photo_cell);
        squareRelativeLayout.setPhotoView(ImageLoader.getInstance().getLoader().createImageView(parent.getContext()));
        return new PhotoViewHolder(itemView);
    }

    public interface PhotoSelectListener {
        void onPhotoSelected(String path);

        void onPhotoDeselected(String path);

        void onItemClick(int position, PhotoBean photo, View view);
    }

    public void setListener(PhotoSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindCursorToHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
        final PhotoBean photo = PhotoBean.fromCursor(cursor);
        final int position = cursor.getPosition();
        Glide.with(context)
                .load(photo.getPath())
                .into(photoHolder.cellLayout.photoView);
        // Any mode other than 1 or 2 neither wires the check box nor hides it.
        if (mode == 1) {
            photoHolder.cellLayout.checkBoxView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(photoHolder.cellLayout, photo);
                }
            });
        } else if (mode == 2) {
            photoHolder.cellLayout.checkBox.setVisibility(View.INVISIBLE);
        }
        photoHolder.cellLayout.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the selection callbacks, this call has no null check, so setListener must
                // run before a photo can be tapped.
                listener.onItemClick(position, photo, holder.itemView);
            }
        });
        // Both branches set the checked state and overlay from selectedPaths, so a recycled cell
        // matches the photo now bound to it. Example: with selectedPaths [a, b, c], the cell for b
        // shows 2.
        if (selectedPaths.contains(photo.getPath())) {
            photoHolder.cellLayout.checkBox.setText(String.valueOf(selectedPaths.indexOf(photo.getPath()) + 1));
            photoHolder.cellLayout.checkBox.setChecked(true, false);
            photoHolder.cellLayout.photoView.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        } else {
            photoHolder.cellLayout.checkBox.setChecked(false, false);
            photoHolder.cellLayout.photoView.clearColorFilter();
        }
        photoHolder.cellLayout.setTag(photo.getPath());
    }

    public final void toggleSelection(final SquareRelativeLayout photoLayout, PhotoBean photo) {
        // Deselecting is always allowed; only adding a new path is refused once the list is full.
        // With maxCount 9 and nine picks, tapping a tenth photo shows the toast with 9 and changes
        // nothing.
        if (isFull() && !selectedPaths.contains(photo.getPath())) {
            showToast(context.getResources().getString(R.string.error_maximun_nine_photos, maxCount));
            return;
        }
        if (selectedPaths.contains(photo.getPath())) {
            // Later selected paths move down one index, and their shown numbers follow at their
            // next bind.
            selectedPaths.remove(photo.getPath());
            photoLayout.checkBox.setChecked(false, true);
            photoLayout.photoView.clearColorFilter();
            if (null != listener) {
                listener.onPhotoDeselected(photo.getPath());
            }
        } else {
            selectedPaths.add(photo.getPath());
            // After add, the list size equals the new path's index plus one, which is the same
            // number bind would show.
            photoLayout.checkBox.setText(String.valueOf(selectedPaths.size()));
            photoLayout.checkBox.setChecked(true, true);
            photoLayout.photoView.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            if (null != listener) {
                listener.onPhotoSelected(photo.getPath());
            }
        }
    }

    public void setSelectedPaths(ArrayList<String> items) {
        // The adapter keeps the caller's list itself rather than a copy, so later toggles also
        // change that list. notifyDataSetChanged then redraws every check from it.
        selectedPaths = items;
        notifyDataSetChanged();
    }

    public void loadPhotosAsync(final SelectionListener selectionListener) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                try {
                    final ArrayList<Uri> uris = new ArrayList<Uri>();
                    // Rewinds before the first row so moveToNext() starts at row 0 wherever the
                    // cursor was left. Binding moves the same cursor, so it waits for the loop.
                    synchronized (PhotoPickerAdapter.this) {
                        cursor.moveToPosition(-1);
                        while (cursor.moveToNext()) {
                            // Each row's path becomes a URI with the file scheme. An exception on
                            // any row sends onSelectionCleared instead of a partial list.
                            uris.add(new Uri.Builder()
                                    .scheme("file")
                                    .path(PhotoBean.fromCursor(cursor).getPath())
                                    .build());
                        }
                    }

                    ScreenUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != selectionListener) {
                                selectionListener.onSelectionChanged(uris);
                            }
                        }
                    });
                } catch (Exception e) {
                    ScreenUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != selectionListener) {
                                selectionListener.onSelectionCleared();
                            }
                        }
                    });
                }
                return null;
            }
        }.execute();
    }

    public void setMaxCount(int maxCount) {
        // The new cap only affects later isFull checks; paths already over a lowered cap stay
        // selected.
        this.maxCount = maxCount;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public SquareRelativeLayout cellLayout;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            // This is the same photo_cell id that onCreateViewHolder gave the photo view to, so
            // cellLayout is that prepared cell.
            cellLayout = itemView.findViewById(R.id.photo_cell);
        }
    }

    public final void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

}
