// Replacement of golshadi Android-Download-Manager-Pro (ReportStructure): a snapshot of one
// download task as DownloadManagerPro.singleDownloadStatus reports it.
package com.golshadi.majid.report;

public class ReportStructure {
    /** 1 ready, 2 downloading, 3 paused (by the caller or a lost connection), 4 completed. */
    public int state;
    /** 0..100; 0 while the server sends no length. */
    public double percent;
    public long downloadLength;
    /** Bytes in the whole file; -1 while the server sends no length. */
    public long fileSize;
    /** Path of the finished file. */
    public String saveAddress;
}
