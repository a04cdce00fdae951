/*
 * Keeps one process-wide registry that maps a download URL to the task handling it, so other code
 * can check, cancel, add or drop a download by its URL. The map is a ConcurrentHashMap, so calls
 * from several threads need no outer lock. What register and unregister put in or take out decides
 * what isDownloading and cancel see.
 */
package app.download;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Download manager
 */
public final class DownloadManager {
    /**
     * Singleton helper class
     */
    public static class SingletonHolder {

        /**
         * Created when SingletonHolder is first loaded, and getInstance hands back this same
         * object on every call.
         */
        public static final DownloadManager INSTANCE = new DownloadManager();

        public static DownloadManager get() {
            return INSTANCE;
        }
    }

    public ConcurrentHashMap<String, DownloadTask> mTasks;

    public static DownloadManager getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Whether the specified url address has been added to the download task
     * <br>
     * 指定的url地址是否已经加入到下载任务中
     */
    public boolean isDownloading(@NonNull String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        DownloadTask task = mTasks.get(url);
        if (task == null) {
            return false;
        }
        return true;
    }

    /**
     * Cancel a specified URL
     */
    public CancelResult cancel(String url) {
        DownloadTask task = mTasks.get(url);
        if (task != null) {
            return task.cancelDownload();
        }
        // Null means no task is registered for the URL, which the caller must tell apart from the
        // task's own cancel result.
        return null;
    }

    /**
     * Add task
     */
    public void register(@NonNull String url, @NonNull DownloadTask task) {
        // ConcurrentHashMap rejects null keys and values, so this guard stops a null from
        // throwing; registering the same url twice replaces the earlier task.
        if (url == null || task == null) {
            return;
        }
        mTasks.put(url, task);
    }

    /**
     * Task deleted
     */
    public void unregister(@NonNull String url) {
        if (url == null) {
            return;
        }
        mTasks.remove(url);
    }

    public DownloadManager() {
        mTasks = new ConcurrentHashMap<>();
    }
}
