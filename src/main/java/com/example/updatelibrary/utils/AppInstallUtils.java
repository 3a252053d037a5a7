/*
 * Opens the system package installer for an APK file. It uses a FileProvider content URI when both
 * the device and the app's targetSdkVersion are API 24 or later, and a plain file URI otherwise.
 */
package com.example.updatelibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.welvivik.foundation.log.LogUtil;

import java.io.File;

public class AppInstallUtils {

    private static final String TAG = "AppInstallUtils";

    /**
     * 安装应用
     * @param apkFile 需要安装应用路径
     */
    public static void install(Context context, File apkFile) {
        //7.0安装应用兼容版本
        Uri contentUri = null;
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Stays false below API 24, so older devices always take the file-URI branch.
        boolean targetSdk = false;
        ApplicationInfo info = context.getApplicationInfo();
        if (currentapiVersion >= 24) {
            int targetApi = info.targetSdkVersion;//判断App的targetSdkVersion
            targetSdk = targetApi >= 24;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24 && targetSdk) {
            LogUtil.d(TAG, "使用provider方式进行安装");
            // The authority is the package name plus ".fileProvider". The manifest must declare a
            // provider with exactly this authority and a path that covers apkFile, or
            // getUriForFile throws.
            contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
        } else {
            LogUtil.d(TAG, "未使用provider方式进行安装");
            contentUri = Uri.fromFile(apkFile);
        }

        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


}
