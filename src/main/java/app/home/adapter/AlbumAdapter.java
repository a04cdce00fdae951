/*
 * Lists photo albums from a cursor, with each row showing the album name and count, a cover image
 * and a mark on the chosen album. getView builds each row itself from the current cursor row
 * through AlbumBean.fromCursor, while newView and bindView fill a tagged AlbumViewHolder instead.
 * setSelectedAlbum changes which row carries the mark and redraws the list.
 */
package app.home.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvazo.cdm.ahjvo.R;
import com.obvazo.cdm.ahjvo.bean.AlbumBean;

import app.media.loader.ImageLoader;

public class AlbumAdapter extends CursorAdapter {

    public final LayoutInflater inflater;

    /**
     * Redraws every row so the mark moves at once; passing null falls back to marking the row
     * whose bucket name equals the fixed literal checked in getView.
     */
    public void setSelectedAlbum(AlbumBean selectedAlbum) {
        this.selectedAlbum = selectedAlbum;

        notifyDataSetChanged();

    }

    public AlbumBean selectedAlbum;


    public AlbumAdapter(Context context, Cursor cursor) {
        // false turns off auto-requery, so the adapter does not reload the cursor by itself when
        // content changes.
        super(context, cursor, false);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        AlbumViewHolder viewHolder = (AlbumViewHolder) view.getTag();

        AlbumBean album = AlbumBean.fromCursor(cursor);
        viewHolder.albumName.setText(album.getBucketName());
        viewHolder.photoCount.setText(context.getResources().getString(R.string.bracket_num,album.getCount()));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Moves the shared cursor to this row before AlbumBean.fromCursor reads it below; a
        // position past the cursor's end throws instead of showing data from another row.
        if (!getCursor().moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        View v;
        if (convertView == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_album, parent, false);
        } else {
            v = convertView;
        }

        TextView albumName = v.findViewById(R.id.tv_album);
        ImageView selectIcon = v.findViewById(R.id.img_select);
        ImageView album = v.findViewById(R.id.ic_album);

        AlbumBean bean = AlbumBean.fromCursor(getCursor());
        albumName.setText(bean.getBucketName() + "(" + bean.getCount() + ")");

        // Matching is by bucket name, so two albums with the same name would both show the mark.
        if (selectedAlbum != null && selectedAlbum.getBucketName().equals(bean.getBucketName())) {
            selectIcon.setVisibility(View.VISIBLE);
        } else if (selectedAlbum == null && "系统相册".equals(bean.getBucketName())) {
            selectIcon.setVisibility(View.VISIBLE);
        } else {
            selectIcon.setVisibility(View.GONE);
        }

        // The cover path is wrapped in a Uri with the file scheme before it is handed to the
        // shared image loader.
        ImageLoader.getInstance().getLoader().loadImage(album,
                new Uri.Builder().scheme("file")
                        .path(bean.getCoverPath())
                        .build());

        return v;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View item = inflater.inflate(R.layout.item_system_album, parent, false);
        item.setTag(new AlbumViewHolder(item));
        return item;
    }



    public static class AlbumViewHolder {
        public TextView albumName;
        public TextView photoCount;
        public AlbumViewHolder(View view) {
            albumName =  view.findViewById(R.id.album_name);
            photoCount = view.findViewById(R.id.photo_count);
        }
    }
}
