/*
 * Keeps one shared instance that holds the app-wide configuration, and separately builds
 * short-lived request objects that carry picker options into an Intent. init and getInstance work
 * on the shared instance. with returns a fresh object whose config stays null, so getLoader
 * belongs on getInstance() only. Options set on a request take effect only when start packs them
 * as extras.
 */
package app.media.loader;

import android.app.Activity;
import android.content.Intent;

import com.obvazo.cdm.ahjvo.PhotoPickerActivity;

/**
 * 图片选择器入口: holds the app-wide ImageConfig (init from App, getInstance().getLoader() for the
 * thumbnail loader), and with(activity) builds one picker request that start(requestCode) opens as
 * PhotoPickerActivity for a result.
 */
public class ImageLoader {

    /**
     * Created on the first getInstance call; init stores the config into it, so init must run
     * before any getLoader call.
     */
    public static ImageLoader instance;

    /** 全局配置 */
    public ImageConfig config;

    /** 请求参数: the starting activity and the extras PhotoPickerActivity reads (defaults are its own) */
    public Activity activity;
    public int mode = 1;
    public int maxCount = 9;
    public int minCount = 1;
    public int rowCount = 3;

    public static void init(ImageConfig config) {
        getInstance().config = config;
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** 当前的缩略图加载器 */
    public ThumbnailLoader getLoader() {
        // Throws NullPointerException if init was never called, or if this is a request object
        // from with, since config is then null.
        return config.getLoader();
    }

    /** 创建一次图片选择请求 */
    public static ImageLoader with(Activity activity) {
        // A new object rather than the shared instance, so its options start from the field
        // defaults: mode 1, max 9, min 1, 3 columns.
        ImageLoader request = new ImageLoader();
        request.activity = activity;
        return request;
    }

    /** 1: multi-select for stitching, 2: one tap opens the splitter (PARAM_MODE) */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** 界面样式: PhotoPickerActivity reads no style extra, so nothing is kept */
    public void setStyle(int style) {
    }

    /** 最多选择的数量 (PARAM_MAX_COUNT) */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 最少选择的数量 (PARAM_MIN_COUNT): the pick needs at least this many images before next; the grid's
     * column count (PARAM_ROW_COUNT) keeps its default of 3.
     */
    public void setMinCount(int count) {
        this.minCount = count;
    }

    /** 打开图片选择器 */
    public void start(int requestCode) {
        // rowCount has no setter, so it is sent exactly as the field holds it.
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra("PARAM_MODE", mode);
        intent.putExtra("PARAM_MAX_COUNT", maxCount);
        intent.putExtra("PARAM_MIN_COUNT", minCount);
        intent.putExtra("PARAM_ROW_COUNT", rowCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
