/*
 * Shared base for the album and image loader callbacks. attach keeps the activity as the context
 * and takes its framework loader manager, which subclasses use to start loaders, so attach must be
 * called before any loading.
 */
package app.media.loader;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.database.Cursor;

/** 相册加载的辅助类 */
public abstract class AlbumLoaderHost implements LoaderManager.LoaderCallbacks<Cursor> {

    /** 句柄内容 */
    public LoaderManager loaderManager;

    /** 相关的上下文内容 */
    public Context context;

    /** 相册加载管理器 */
    public void attach(Activity activity) {
        this.context = activity;
        loaderManager = activity.getLoaderManager();
    }
}
