/*
 * Downloads a url over a single shared OkHttpClient and streams the body into saveDir, reporting
 * progress, success or failure to a listener. get() lazily makes the one instance, so every
 * download reuses the same client. Any failure, a non-2xx status included, deletes the partly
 * written file before the listener hears of it.
 */
package com.welvivik.hy.station.utils;

import com.miriza.common.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载: an HTTP GET saved into a folder under the name the url ends with. The listener is
 * called on OkHttp's thread.
 */
public class DownloadUtil {

    private static final String TAG = "DownloadUtil";
    private static DownloadUtil sDownloadUtil;
    private final OkHttpClient mOkHttpClient = new OkHttpClient();

    public static synchronized DownloadUtil get() {
        if (sDownloadUtil == null) {
            sDownloadUtil = new DownloadUtil();
        }
        return sDownloadUtil;
    }

    /**
     * @param url     下载地址
     * @param saveDir 保存的目录, 文件名为 getNameFromUrl(url)
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.loge(TAG, LogUtils.getThreadName() + url, e);
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // saveDir must already exist, or opening the output stream throws and the download
                // is reported as failed.
                File file = new File(saveDir, getNameFromUrl(url));
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx reply takes the same IOException path, so an error page is
                        // never kept as the file.
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    long sum = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream is = body.byteStream(); OutputStream fos = new FileOutputStream(file)) {
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // contentLength is -1 when the server sends no length, and progress is
                            // then never reported. Example: 4096 of 16384 bytes gives
                            // 4096*100/16384 = 25. The product is a long, so large files don't
                            // overflow.
                            if (total > 0) {
                                listener.onDownloading((int) (sum * 100 / total));
                            }
                        }
                    }
                } catch (IOException e) {
                    LogUtils.loge(TAG, LogUtils.getThreadName() + url, e);
                    file.delete();
                    listener.onDownloadFailed();
                    return;
                }
                // Reached only after both streams are closed, so the file is complete when success
                // is reported.
                listener.onDownloadSuccess();
            }
        });
    }

    /** url 最后一个"/"之后的部分 */
    public static String getNameFromUrl(String url) {
        // With no "/", the index is -1 and the whole url becomes the name. A query string stays
        // part of the name.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        /** @param progress 已下载的百分比 */
        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
