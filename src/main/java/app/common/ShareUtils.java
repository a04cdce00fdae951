/*
 * Sends saved images to other apps through the system share chooser. An item whose createType is 2
 * holds several crop-file names in a comma-separated urls field and is sent with
 * ACTION_SEND_MULTIPLE. Any other item holds a single name in url. On the multi-image paths, files
 * that do not exist are skipped without notice, and each remaining file becomes a MediaStore
 * content URI through getImageUri.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import app.home.model.PhotoRealmBean;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {
    /**
     * Sends one image with ACTION_SEND. The name is resolved through FileUtils.getAppPath.
     */
    public static void shareFile(Context context, String file) {
        // Unlike the multi-image paths, this one does not check whether the file exists before
        // sharing.
        Uri uri = UriUtils.file2Uri(new File(FileUtils.getAppPath(file)));
        Log.e("asasdf","uri:" +uri);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        context.startActivity(Intent.createChooser(intent, "Share"));
    }

    public static void shareFiles(Context context, List<PhotoRealmBean> list) {
        // Only a one-element list whose item is not type 2 takes the ACTION_SEND path. A single
        // type-2 item, two or more items, or an empty list go to the multi branch, and an empty
        // list opens the chooser with no streams.
        if (list.size() == 1 && list.get(0).realmGet$createType() !=2) {
            shareFile(context,list.get(0).realmGet$url());
        }else {
            ArrayList<Uri> fileUris = new ArrayList<>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            // 添加要分享的多张图片
            for (PhotoRealmBean bean : list){
                if (bean.realmGet$createType() == 2){
                    // E.g. urls "a.jpg,b.jpg" yields two names, and each is resolved through
                    // getCropPath and added only if its file exists.
                    String[] names = bean.realmGet$urls().split(",");
                    for (String name : names){
                        String path = FileUtils.getCropPath(name);
                        File file = new File(path);
                        if (file.exists()){
                            Log.e("asfasf","path="+path);
                            fileUris.add(getImageUri(context, file));
                        }
                    }
                }else {
                    File file = new File(FileUtils.getAppPath(bean.realmGet$url()));
                    if (file.exists()){
                        Log.e("asfasf","path="+FileUtils.getAppPath(bean.realmGet$url()));
                        fileUris.add(getImageUri(context, file));
                    }
                }
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
            shareIntent.setType("image/*");
            // Grants read and write URI access to the receiving app; shareItem sets no such flags.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // 启动分享activity
            context.startActivity(Intent.createChooser(shareIntent, "Share"));
        }

    }

    public static void shareItem(Context context, PhotoRealmBean realmBean){
        // A non-type-2 bean goes through shareFile; a type-2 bean sends all of its existing crop
        // files in one chooser.
        if (realmBean.realmGet$createType() != 2){
            shareFile(context,realmBean.realmGet$url());
        }else {
            ArrayList<Uri> fileUris = new ArrayList<>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            // 添加要分享的多张图片
            if (realmBean.realmGet$createType() == 2){
                String[] names = realmBean.realmGet$urls().split(",");
                for (String name : names){
                    String path = FileUtils.getCropPath(name);
                    File file = new File(path);
                    if (file.exists()){
                        fileUris.add(getImageUri(context, file));
                    }
                }
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
            shareIntent.setType("image/*");
            // 启动分享activity
            context.startActivity(Intent.createChooser(shareIntent, "Share"));

        }

    }

    /**
     * Gets the content:// URI from the given corresponding path to a file
     *
     * @param imageFile
     * @return content Uri
     */
    public static Uri getImageUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        Uri baseUri = Uri.parse("content://media/external/images/media");
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
            @SuppressLint("Range") int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(baseUri, "" + id);
        }

        // The cursor is closed before any insert, whether or not a row matched.
        if (cursor != null) {
            cursor.close();
        }
        // With no match, a new row holding only the path is inserted, and the insert's result,
        // which may be null, is returned unchanged.
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return uri;
    }
}
