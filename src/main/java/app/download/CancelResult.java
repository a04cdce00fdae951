package app.download;

/**
 * What DownloadTask.cancelDownload returns for a cancelled download; DownloadManager.cancel hands it on
 * (null when no task is registered for the url). The app reads nothing from it.
 */
public class CancelResult {
}
