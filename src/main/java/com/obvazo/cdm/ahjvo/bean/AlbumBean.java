/*
 * Carries one album row. It is read from a cursor with fromCursor, parcelled field by field in a
 * fixed order, and counted up with increaseCount. count is the only mutable field. The all-images
 * album is recognised only by its bucket id.
 */
package com.obvazo.cdm.ahjvo.bean;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

/**
 * 相册信息: one row of AlbumLoader's album cursor (albumProjection). Parcelable so ImageGridLoader can
 * pass it to its loader in a Bundle.
 */
public class AlbumBean implements Parcelable {

    /** 全部图片相册的ID: the bucket id of AlbumLoader's "all images" row; the query then skips the bucket filter */
    public static final String ALL_ALBUM_ID = String.valueOf(-1);

    public final String bucketId;
    /**
     * The cursor's _ID column; it is parcelled but has no getter.
     */
    public final long id;
    public final String bucketName;
    /**
     * Mutable: increaseCount raises it by one per call.
     */
    public long count;
    public final String coverPath;

    public AlbumBean(String bucketId, long id, String bucketName, long count, String coverPath) {
        this.bucketId = bucketId;
        this.id = id;
        this.bucketName = bucketName;
        this.count = count;
        this.coverPath = coverPath;
    }

    /** 从相册游标的当前行创建 (columns of AlbumLoader.albumProjection) */
    public static AlbumBean fromCursor(Cursor cursor) {
        // The cursor needs all five columns; "count" is not a MediaStore constant, so the query
        // must define a column with that name.
        return new AlbumBean(
                cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)),
                cursor.getLong(cursor.getColumnIndex("count")),
                cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public long getCount() {
        return count;
    }

    public String getCoverPath() {
        return coverPath;
    }

    /** 相册数量加一 */
    public void increaseCount() {
        count++;
    }

    /** 是否是全部图片的相册 */
    public boolean isAllAlbum() {
        // The constant comes first, so a null bucketId gives false instead of throwing.
        return ALL_ALBUM_ID.equals(bucketId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in createFromParcel: bucketId, id, bucketName,
        // count, coverPath.
        dest.writeString(bucketId);
        dest.writeLong(id);
        dest.writeString(bucketName);
        dest.writeLong(count);
        dest.writeString(coverPath);
    }

    public static final Creator<AlbumBean> CREATOR = new Creator<AlbumBean>() {
        @Override
        public AlbumBean createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so these reads follow the write order.
            return new AlbumBean(source.readString(), source.readLong(), source.readString(), source.readLong(), source.readString());
        }

        @Override
        public AlbumBean[] newArray(int size) {
            return new AlbumBean[size];
        }
    };
}
