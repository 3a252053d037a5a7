/*
 * Downloads a file over HTTP with OkHttp so it can be paused and resumed from a saved byte offset.
 * download builds a request whose RANGE header starts at the task's breakpoint and enqueues it.
 * MyCallback then writes the body into the file at that offset on OkHttp's thread, saving the task
 * through BreakpointSPUtil each time the whole percent changes. pause and continueLoad reach the
 * running transfer only through the static ispause flag and the static callback, so this shared
 * state serves one download at a time. continueLoad reloads the saved task and calls download
 * again.
 */
package com.example.updatelibrary.breakpoint;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 描述 ：可支持断点的下载
 */

public class FileBreakpointLoader {

    private static final String TAG = "FileBreakpointLoader";

    /**
     * Last callback passed to download. pause and continueLoad reuse it, so download must have run
     * before either of them.
     */
    private static FileDownloadCallback callback;

    /**
     * Read by the streaming loop after each chunk. It is set by pause and by every failure path,
     * and cleared by download.
     */
    public static boolean ispause = false;
    /**
     * Set by continueLoad so that the next download fires onRestart once, right after onStart, and
     * is then cleared.
     */
    public static boolean isRestart = false;


    /**
     * 开始下载任务
     * @param context 上下文参数
     * @param task 下载任务
     * @param callback 下载回调
     */
    public static void download(Context context, DownloadTask task, FileDownloadCallback callback) {

        OkHttpClient client = new OkHttpClient();

        FileBreakpointLoader.callback = callback;

        // The callback is stored before this check, so a null task still replaces the saved
        // callback before the exception is thrown.
        if (task == null) {
            throw new NullPointerException();
        }
        ispause = false;
        if (callback != null) {
            callback.onStart();
        }
        // Callbacks fire in the order onStart, then onRestart, and onRestart fires only when
        // continueLoad asked for it.
        if (isRestart && callback != null) {
            callback.onRestart();
            isRestart = false;
        }
        Call call = newCall(task, client);
        call.enqueue(new MyCallback(context, task, callback));
    }

    /**
     * 暂停下载
     */
    public static void pause() {
        ispause = true;
        callback.onPause();
    }

    /**
     * 继续下载
     */
    public static void continueLoad(Context context) {
        // The task comes from BreakpointSPUtil, so its breakpoint is the last offset the streaming
        // loop saved.
        isRestart = true;
        ispause = false;
        download(context, BreakpointSPUtil.getTask(context), callback);
    }

    /**
     * 生成Request对象
     * @param task 下载任务
     * @param client 客户端
     * @return Call对象
     */
    private static Call newCall(DownloadTask task, OkHttpClient client) {
        Request request = new Request.Builder()
                .url(task.getUrl())
                .header("RANGE", "bytes="+task.getBreakpoint()+"-")
                .build();
        Call call = client.newCall(request);
        return call;
    }


    private static class MyCallback implements Callback {

        private DownloadTask task;
        private File saveFile;
        private FileDownloadCallback callback;

        /**添加了对sp的保存操作*/
        private Context context;

        public MyCallback(Context context, DownloadTask task, FileDownloadCallback callback) {
            this.task = task;
            this.callback = callback;
            saveFile = new File(task.getFilePath());
            this.context = context;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // A network failure marks the transfer as paused, so continueLoad is needed to resume.
            ispause = true;
            if (callback != null) {
                callback.onError(e);
            }

        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            Log.d(TAG, "$$ 开始请求下载");
            ResponseBody body = response.body();
            // A 416 (range not satisfiable) is let through, so a breakpoint at or past the end
            // still opens the file and reads the body. Any other non-2xx code closes the body and
            // reports an error.
            if (!response.isSuccessful() && response.code() != 416) {
                body.close();
                ispause = true;
                if (callback != null) {
                    callback.onError(new IOException("HTTP " + response.code()));
                }
                return;
            }
            InputStream in = body.byteStream();
            RandomAccessFile outputRandomAccessFile = null;
            FileChannel channelOut = null;
            try {
                // Mode "rwd" makes each content write reach the device before write returns, so a
                // breakpoint saved afterwards points at bytes already stored.
                outputRandomAccessFile = new RandomAccessFile(saveFile, "rwd");
                // A 200 instead of a 206 means the server ignored the range and is sending the
                // whole file. The offset is therefore reset and the file truncated, so the full
                // copy is not written after the old bytes.
                if (response.code() == 200 && task.getBreakpoint() > 0) {
                    task.setBreakpoint(0);
                    outputRandomAccessFile.setLength(0);
                }
                long dowmloadSize = body.contentLength();
                //完整文件的大小
                long mFileLength = dowmloadSize + task.getBreakpoint();
                outputRandomAccessFile.seek(task.getBreakpoint());
                byte[] b = new byte[2048];
                int length = 0;
                Log.d(TAG, "$$ 访问网络:::" + task.toString());
                int currentIdx = 0;
                long offset = task.getBreakpoint();
                while (true) {
                    length = in.read(b);
                    // End of stream is the only path that sets the complete flag and fires
                    // onFinish; breaking out on a pause skips both.
                    if (length == -1) {
                        Log.d(TAG, "$$ 文件下载成功");
                        task.setCompelete(true);
                        if (callback != null) {
                            callback.onFinish(saveFile);
                        }
                        break;
                    }
                    outputRandomAccessFile.write(b, 0, length);
                    offset += length;
                    // 周期性的更新进度
                    final int curPercent = (int) (offset / (float) mFileLength * 100);
                    if (callback != null && currentIdx != curPercent) {
                        callback.onProgress(curPercent);
                    }
                    // The task is saved only when the percent changes, so at most about 100 times.
                    // The saved breakpoint can trail the file by up to one percent; on resume
                    // those bytes are fetched again and rewritten at the same offset.
                    if (currentIdx != curPercent) {
                        task.setBreakpoint(offset);
                        BreakpointSPUtil.setTask(context, task);
                    }
                    currentIdx = curPercent;
                    // 写入当前数据块后再检查是否已暂停
                    if (ispause) {
                        break;
                    }
                }
            } catch (final IOException ex) {
                ex.printStackTrace();
                Log.d(TAG, "$$  文件下载失败," +  ex.getMessage(), ex);
                // An I/O error while streaming marks the transfer as paused and reports the error.
                // The finally block still saves the last breakpoint.
                ispause = true;
                if (callback != null) {
                    callback.onError(ex);
                }
            } finally {
                try {
                    // Saves the task on every exit, including pause and error, so continueLoad
                    // reads the final offset and complete flag.
                    BreakpointSPUtil.setTask(context, task);
                    in.close();
                    if (channelOut != null) {
                        channelOut.close();
                    }
                    if (outputRandomAccessFile != null) {
                        outputRandomAccessFile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }




    /**
     * onProgress, onFinish and onError come from OkHttp's callback thread. onStart, onRestart and
     * onPause run on whichever thread called download, continueLoad or pause.
     */
    public interface FileDownloadCallback {

        /**
         * 开始下载
         */
        void onStart();

        /**
         * 下载进度
         * @param progress 进度
         */
        void onProgress(int progress);

        /**
         * 下载完成
         * @param file 下载的文件
         */
        void onFinish(File file);

        /**
         * 下载异常
         * @param e 异常
         */
        void onError(Exception e);

        /**
         * 暂停下载
         */
        void onPause();

        /**
         * 继续下载
         */
        void onRestart();
    }
}
