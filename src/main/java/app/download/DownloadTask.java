/*
 * Contract a registered download implements so DownloadManager.cancel can stop it and report a
 * result.
 */
package app.download;

public interface DownloadTask {

    /**
     * Cancel download
     */
    CancelResult cancelDownload();
}
