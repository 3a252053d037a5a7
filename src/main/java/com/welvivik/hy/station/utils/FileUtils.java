/*
 * Manages the local attachment folder and hands a file to another app for viewing, sharing it as a
 * content uri with a MIME type taken from its extension.
 */
package com.welvivik.hy.station.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

/**
 * 公告附件的本地文件: the download folder, and opening a file with another app.
 */
public class FileUtils {

    /** 附件下载目录 sdcard/xincaidong, 不存在就创建 */
    public static File createXincaidongPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "xincaidong");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean fileIsExists(String path) {
        // isFile is false for folders, so a folder path counts as missing.
        return new File(path).isFile();
    }

    /** 扩展名(小写), 没有时为"" */
    public static String getFileType(String path) {
        int dot = path.lastIndexOf('.');
        // Example: "a/b.PDF" gives "pdf".
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase();
    }

    /**
     * Opens the file with an app that views its type; the file is shared through the app's
     * FileProvider (the same authority that installs updates).
     */
    public static void openFileByPath(Context context, String path) {
        File file = new File(path);
        // The file must lie under a path the provider declares, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileType(path));
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("没有可以打开此文件的应用");
        }
    }
}
