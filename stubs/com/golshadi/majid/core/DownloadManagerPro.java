// Replacement of golshadi Android-Download-Manager-Pro (DownloadManagerPro): downloads each task
// over HTTP(S) with HttpURLConnection on its own thread into "<name>.part" in the folder given to
// init (under external storage), resuming a paused task with a Range request, then renames the
// part file to the save name; progress and each step go to the DownloadManagerListener. Each task
// uses one connection (the callers ask for one chunk).
package com.golshadi.majid.core;

import android.content.Context;
import android.os.Environment;

import com.golshadi.majid.report.ReportStructure;
import com.golshadi.majid.report.listener.DownloadManagerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManagerPro {
    private static final int READY = 1, DOWNLOADING = 2, PAUSED = 3, COMPLETED = 4, DELETED = -1;

    /**
     * Tasks live only in this map, so every id is forgotten when the process ends; the public
     * library keeps its tasks in its own SQLite database, where they outlive a restart.
     */
    private final Map<Integer, Task> mTasks = new ConcurrentHashMap<>();
    private File mFolder;
    private DownloadManagerListener mListener;
    private int mLastId;

    /** Files go to external storage, so the context is not needed. */
    public DownloadManagerPro(Context context) {
    }

    /** The folder is relative to external storage; maxChunks is not used (one connection a task). */
    public void init(String folder, int maxChunks, DownloadManagerListener listener) {
        mFolder = new File(Environment.getExternalStorageDirectory(), folder);
        mListener = listener;
    }

    /**
     * Adds a task in state ready and returns its id. With overwrite an old file of that name goes;
     * without it the task gets a free name "n_saveName". Tasks start only through startDownload,
     * so priority changes nothing.
     */
    public synchronized int addTask(String saveName, String url, boolean overwrite, boolean priority) {
        File file = new File(mFolder, saveName);
        if (overwrite) {
            file.delete();
            new File(file.getPath() + ".part").delete();
        }
        for (int i = 1; !overwrite && file.exists(); i++) {
            file = new File(mFolder, i + "_" + saveName);
        }
        Task task = new Task(++mLastId, url, file);
        mTasks.put(task.id, task);
        return task.id;
    }

    /**
     * Starts or resumes the task on a new thread (OnDownloadStarted comes only on the first start);
     * nothing happens while it runs or once it is done.
     */
    public void startDownload(int taskId) throws IOException {
        final Task task = mTasks.get(taskId);
        if (task == null) {
            throw new IOException("no download task " + taskId);
        }
        if (task.state == DOWNLOADING || task.state == COMPLETED) {
            return;
        }
        if (!mFolder.isDirectory() && !mFolder.mkdirs()) {
            throw new IOException("cannot create " + mFolder);
        }
        task.state = DOWNLOADING;
        final int run = ++task.run;
        new Thread(() -> download(task, run), "DownloadManagerPro task " + taskId).start();
    }

    public void pauseDownload(int taskId) {
        Task task = mTasks.get(taskId);
        if (task != null && task.state == DOWNLOADING) {
            task.state = PAUSED;
        }
    }

    /** Null for an unknown or deleted task. */
    public ReportStructure singleDownloadStatus(int taskId) {
        Task task = mTasks.get(taskId);
        if (task == null) {
            return null;
        }
        ReportStructure report = new ReportStructure();
        report.state = task.state;
        report.downloadLength = task.downloadLength;
        report.fileSize = task.fileSize;
        report.percent = task.fileSize > 0 ? task.downloadLength * 100.0 / task.fileSize : 0;
        report.saveAddress = task.file.getPath();
        return report;
    }

    /** Stops and forgets the task; with deleteFile its part and finished files go too. */
    public void delete(int taskId, boolean deleteFile) {
        Task task = mTasks.remove(taskId);
        if (task != null) {
            task.state = DELETED;
            task.deleteFile = deleteFile;
            task.deleteFiles(); // a running download thread deletes them again when it stops
        }
    }

    private boolean running(Task task, int run) {
        return task.state == DOWNLOADING && task.run == run;
    }

    /** Runs on the task's thread; one run at a time writes the part file. */
    private void download(Task task, int run) {
        synchronized (task) {
            if (!running(task, run)) {
                return;
            }
            File part = new File(task.file.getPath() + ".part");
            HttpURLConnection connection = null;
            try {
                long done = part.length();
                connection = (HttpURLConnection) new URL(task.url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                if (done > 0) {
                    connection.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code + " for " + task.url);
                }
                if (code == HttpURLConnection.HTTP_OK) {
                    done = 0; // the server sends the whole file again
                }
                long length = connection.getContentLength();
                task.fileSize = length < 0 ? -1 : done + length;
                task.downloadLength = done;
                if (!task.started) { // a resumed task keeps its first start
                    task.started = true;
                    mListener.OnDownloadStarted(task.id);
                }
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(part, done > 0)) {
                    byte[] buffer = new byte[8192];
                    for (int n; running(task, run) && (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        task.downloadLength += n;
                        mListener.onDownloadProcess(task.id, task.fileSize > 0
                                ? task.downloadLength * 100.0 / task.fileSize : 0, task.downloadLength);
                    }
                }
                if (!running(task, run)) {
                    if (task.state == DELETED) {
                        task.deleteFiles();
                    } else {
                        mListener.OnDownloadPaused(task.id);
                    }
                    return;
                }
                mListener.OnDownloadFinished(task.id);
                mListener.OnDownloadRebuildStart(task.id);
                task.file.delete();
                if (!part.renameTo(task.file)) {
                    throw new IOException("cannot rename " + part);
                }
                task.fileSize = task.downloadLength;
                task.state = COMPLETED;
                mListener.OnDownloadRebuildFinished(task.id);
                mListener.OnDownloadCompleted(task.id);
            } catch (IOException e) {
                if (running(task, run)) {
                    task.state = PAUSED;
                    mListener.connectionLost(task.id);
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    private static class Task {
        final int id;
        final String url;
        final File file;
        volatile int state = READY, run;
        volatile long downloadLength, fileSize = -1;
        volatile boolean deleteFile, started;

        Task(int id, String url, File file) {
            this.id = id;
            this.url = url;
            this.file = file;
        }

        void deleteFiles() {
            if (deleteFile) {
                file.delete();
                new File(file.getPath() + ".part").delete();
            }
        }
    }
}
