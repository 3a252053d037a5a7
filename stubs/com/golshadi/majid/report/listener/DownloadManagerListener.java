// Replacement of golshadi Android-Download-Manager-Pro (DownloadManagerListener): the callbacks
// DownloadManagerPro makes from a task's download thread.
package com.golshadi.majid.report.listener;

public interface DownloadManagerListener {

    void OnDownloadStarted(long taskId);

    void OnDownloadPaused(long taskId);

    void onDownloadProcess(long taskId, double percent, long downloadedLength);

    /** All bytes are in the part file. */
    void OnDownloadFinished(long taskId);

    /** The part file is about to become the finished file. */
    void OnDownloadRebuildStart(long taskId);

    void OnDownloadRebuildFinished(long taskId);

    /** The finished file is at its save address. */
    void OnDownloadCompleted(long taskId);

    /** The connection failed or the server refused; the task is paused and can be started again. */
    void connectionLost(long taskId);
}
