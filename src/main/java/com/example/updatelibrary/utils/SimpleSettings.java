/*
 * Local settings store named "SimpleSettings", plus helpers for the download folder on external
 * storage. getBaseDir makes sure an "apk_download" directory exists there and returns it.
 * clearApkDir empties that directory's "apk" subfolder off the main thread.
 */
package com.example.updatelibrary.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.utils.LocalStorage;

import java.io.File;

public class SimpleSettings extends LocalStorage {

    public SimpleSettings(Context context) {
        super(context, "SimpleSettings");
    }

    /**
     * 下载根目录
     *
     * @return File
     */
    public static File getBaseDir() {
        File dir_sdcard = Environment.getExternalStorageDirectory();
        File dir_base = new File(dir_sdcard, "apk_download");
        if (!dir_base.exists()) {
            LogUtil.d("SSSS", "jfx_download文件夹不存在,开始创建");
            dir_base.mkdirs();
        } else {//已存在但不是文件夹时先删除,再创建
            if (!dir_base.isDirectory()) {
                dir_base.delete();
            }
            dir_base.mkdirs();//创建
        }
        if (dir_base.exists()) {
            LogUtil.d("SSSS", "jfx_download创建成功");
        } else {
            LogUtil.d("SSSS", "jfx_download创建失败");
        }
        // Returned even when creation failed, so callers may get a path that does not exist.
        return dir_base;
    }

    public static void clearApkDir() {
        final File temp = new File(getBaseDir(), "apk");
        // Deletion runs in an AsyncTask. The apk folder itself stays; only its contents are
        // removed.
        if (temp.exists()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    FileUtils.deleteAllChildFiles(temp);
                    return null;
                }
            }.execute();
        }
    }

}
