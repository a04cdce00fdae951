/*
 * Wraps one image's file path, read from the DATA column of a MediaStore cursor; nothing else is
 * kept.
 */
package com.obvazo.cdm.ahjvo.bean;

import android.database.Cursor;
import android.provider.MediaStore;

/**
 * 图片信息: one row of ImageCursorLoader's cursor (ImageCursorLoader.projection).
 */
public class PhotoBean {

    /** 图片的绝对路径 */
    public final String path;

    public PhotoBean(String path) {
        this.path = path;
    }

    /** 从图片游标的当前行创建 */
    public static PhotoBean fromCursor(Cursor cursor) {
        // The cursor must include the DATA column.
        return new PhotoBean(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
    }

    public String getPath() {
        return path;
    }
}
