/*
 * Loads the images of one album, or of all albums, from the media store, newest by date taken
 * first and limited by a minimum file size. The background load copies each row whose file still
 * exists into a new cursor with the same four columns. Closing that cursor also closes the source.
 */
package app.media.loader;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.obvazo.cdm.ahjvo.bean.AlbumBean;

import app.common.FileUtils;

/** 媒体数据加载 */
public class ImageCursorLoader extends CursorLoader {

    /**
     * 创建相对应的媒体加载器
     */
    public static CursorLoader createImageLoader(Context context, AlbumBean album) {
        // A minimum of 0 keeps every image whose size is above zero or not recorded.
        return createSizedLoader(context, album, 0L);
    }

    /** 带文件大小的文件加载 */
    public static CursorLoader createSizedLoader(Context context, AlbumBean album, long minFileSize) {
        // A null album is treated like the all-images album, so no bucket filter is applied.
        if (album == null || album.isAllAlbum()) {
            return new ImageCursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.SIZE + " > ? or " + MediaStore.Images.Media.SIZE + " is null",
                    new String[]{minFileSize + ""},
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
        }

        // The parentheses matter: AND binds tighter than OR in SQL, so without them images with no
        // size from every bucket would match. Example: bucket "42" with minimum 1024 binds as
        // {"42", "1024"}.
        return new ImageCursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.BUCKET_ID + " = ? and (" + MediaStore.Images.Media.SIZE + " > ? or " + MediaStore.Images.Media.SIZE + " is null)",
                new String[]{album.getBucketId(), minFileSize + ""},
                MediaStore.Images.Media.DATE_TAKEN + " DESC");
    }

    /** 查询数据库获取数据内容 */
    public static final String[] projection = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN
    };

    /**
     * 继承自父类的构造函数
     */
    public ImageCursorLoader(Context context, Uri uri, String[] projection, String
            selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * 加载图像列表数据
     */
    @Override
    public Cursor loadInBackground() {
        //  获取原始数据集
        Cursor cursor = super.loadInBackground();

        //  构造需要的结果数据集
        // Closing it closes the source too, which keeps the loader's change observer until then.
        MatrixCursor result = new MatrixCursor(projection) {
            @Override
            public void close() {
                super.close();
                if (cursor != null) cursor.close();
            }
        };

        //  游标判空
        if (cursor == null) return result;

        // 创建具体的数据内容
        while (cursor.moveToNext()) {

            //	图像数据ID
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int fileId = cursor.getInt(idIndex);

            //	资源名称
            int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            String name = cursor.getString(nameIndex);

            //	资源绝对路径
            int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String path = cursor.getString(pathIndex);

            // Rows whose file is missing on disk are skipped, so the result can have fewer rows
            // than the query.
            if (FileUtils.fileExists(path)) {

                // 创建相关的图片数据内容
                int dateIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                String dateString = cursor.getString(dateIndex);
                // Every value goes in as a string. The numeric ID is turned back into text and the
                // date taken is copied as read.
                result.addRow(new String[]{"" + fileId, name, path, dateString});
            }
        }

        //  返回相关的结果
        return result;
    }
}
