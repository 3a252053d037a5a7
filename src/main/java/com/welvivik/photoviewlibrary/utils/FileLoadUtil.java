/*
 * Downloads a remote image or video into a folder and reports the outcome with toasts.
 * saveImgToSDCard creates the folder if needed and picks a file named by the current time in
 * milliseconds. The suffix is .mp4 when the URL ends in mp4 and .jpg otherwise, and then
 * DownloadTask starts. The task streams the response into that file on a background thread and, on
 * success, broadcasts a media-scan request so the gallery lists it. The task reads context and
 * file from the enclosing instance when it runs.
 */
package com.welvivik.photoviewlibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 *  网络下载图片或视频到本地
 */
public class FileLoadUtil {

    private static final String RESULT_SUCCESS = "success";

    private File directory;
    private File file;
    private Context context;

    /**
     * 保存文件到本地
     *
     * @param context       上下文
     * @param imageURL      文件网址
     * @param path          保存路径
     */
    public void saveImgToSDCard(Context context,String imageURL,String path){
        this.context = context;
        directory = new File(path);

        if (!directory.exists()||!directory.isDirectory()){
            // mkdir creates only the last folder of the path, so if a parent is missing the check
            // below fails and no download starts.
            directory.mkdir();
        }
        if (directory.exists()){
            if (imageURL.endsWith("mp4")){
                file = new File(directory,System.currentTimeMillis()+".mp4");
            }else {
                file = new File(directory,System.currentTimeMillis()+".jpg");
            }
            // A malformed URL reaches the task as null; openConnection then throws, the catch
            // returns null, and the failure toast shows.
            new DownloadTask().execute(stringToURL(imageURL));
        }

    }


    // String转换成URL
    protected URL stringToURL(String urlString) {
        try {
            URL url = new URL(urlString);
            return url;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }


    private class DownloadTask extends AsyncTask<URL, Void, String> {

        @Override
        protected void onPreExecute() {
            Toast.makeText(context,"后台下载中,请稍后",Toast.LENGTH_SHORT).show();
        }

        // 后台线程，
        @Override
        protected String doInBackground(URL... params) {
            try {
                URL url = params[0];
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.connect();
                InputStream is = connection.getInputStream();

                // The response is copied in 1 KB chunks until read returns -1 at end of stream.
                byte data[] = new byte[1024];
                int len;
                OutputStream output = new FileOutputStream(file);
                while ((len = is.read(data)) != -1) {
                    output.write(data, 0, len);
                }
                connection.disconnect();
                // 关闭数据流
                output.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return RESULT_SUCCESS;
        }

        @Override
        protected void onPostExecute(String s) {
            // Only the exact RESULT_SUCCESS string counts as success; the null returned from any
            // exception takes the failure branch.
            if (RESULT_SUCCESS.equals(s)) {
                //通知图库刷新
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+file.getAbsolutePath())));
                Toast.makeText(context,"图片已成功保存至相册",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(context,"保存失败,请重试",Toast.LENGTH_SHORT).show();
            }
        }
    }


}
