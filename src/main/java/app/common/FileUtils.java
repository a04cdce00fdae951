/*
 * File and MediaStore helpers. They build paths under App's save path, check and delete files,
 * write bitmaps as JPEG files to external storage, and look up a gallery image's content Uri by
 * its file name.
 */
package app.common;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.obvazo.cdm.ahjvo.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class FileUtils {

    /**
     * Returns true when the file was already absent, so true means the file is gone afterwards.
     */
    public static boolean deleteFile(File file) {
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    public static String getCropPath(String name) {
        String path = App.getSharedInstance().getSavePath();
        return path + "/Crop/" + name;
    }

    public static String getAppPath(String name) {
        String path = App.getSharedInstance().getSavePath();
        // Unlike getCropPath, no separator is inserted, so name must start with one: "/x.png"
        // gives savePath + "/x.png".
        return path + name;
    }

    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Writes a full-quality JPEG with a random UUID name, so repeated saves get distinct files.
     * Returns null if the file cannot be written.
     */
    public static File saveBitmap(Bitmap bitmap) {
        //创建路径
        File appDir = new File(Environment.getExternalStorageDirectory(), "滚动截屏");
        if (!appDir.exists()) {
            // mkdir creates only the last directory and its result is ignored. If creation fails,
            // the write below throws and null is returned.
            appDir.mkdir();
        }
        //图片名
        String fileName = UUID.randomUUID().toString() + "_0.jpeg";
        //创建文件
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            //压缩jpeg并写入fos
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    public static Uri getImageUri(Context context, String fileName) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Images.Media.DISPLAY_NAME + "= ?";
        // Keeps only the part after the last slash, so "/a/b/c.jpg" becomes "c.jpg". A name with
        // no slash gets index -1 and stays whole.
        int index = fileName.lastIndexOf("/");
        fileName = fileName.substring(index + 1);
        String[] selectionArgs = { fileName };
        Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
        // If several images share the display name, the first row wins. When nothing matches, the
        // result is null.
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            long imageId = cursor.getLong(columnIndex);
            uri = ContentUris.withAppendedId(uri, imageId);
        } else {
            uri = null;
        }
        cursor.close();

        return uri;
    }
}
