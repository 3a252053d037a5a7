/*
 * Downloads an APK with DownloadManagerPro and opens it for install after a signature check. The
 * constructor initializes the manager with its listener and prepares a 0 to 100 progress dialog;
 * run starts the download after checking storage and permission. The listener then drives the UI
 * through the main handler. On start it shows the dialog and launches a WatchTask4Download thread
 * sharing the manager, dialog and task id. Progress updates are throttled to whole-point steps. On
 * completion the file's signatures are compared with the installed app's before the system
 * installer is opened, and a mismatching file is deleted.
 */
package com.miriza.update_v1.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.golshadi.majid.core.DownloadManagerPro;
import com.golshadi.majid.report.ReportStructure;
import com.golshadi.majid.report.listener.DownloadManagerListener;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

public class DownloadTask implements Runnable {
    private static final String TAG = "DownloadTask";
    private String downloadUrl;
    private DownloadManagerPro downloadManagerPro;
    private Activity activity;
    private Handler mMainHandler;
    private ProgressDialog progressDialog;
    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * File name given to the download task; the constructor overwrites this default.
     */
    private String apkName = "temp.apk";
    /**
     * Last percent pushed to the dialog, which onDownloadProcess uses to skip steps smaller than
     * one point.
     */
    private double lastPercent = 0;

    public DownloadTask(Activity activity, String apkName, Handler mMainHandler, String downloadUrl) {
        this.activity = activity;
        this.apkName = apkName;
        downloadManagerPro = new DownloadManagerPro(activity);
        // Registers the listener before any task exists, so callbacks for tasks added later reach
        // this instance.
        downloadManagerPro.init("downloadManager/", 1, new MyDownloadManagerListener());
        this.mMainHandler = mMainHandler;
        this.downloadUrl = downloadUrl;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);   //设置风格为长方形
        progressDialog.setMessage("正在下载中...");
        progressDialog.setProgress(0);
        progressDialog.setMax(100);//下载进度最大为100%，不是容量单位
    }

    /**
     * Returns the storage root with a trailing separator added when missing, so a file name can be
     * appended directly.
     */
    private static String getExternalStorageDirectory() {
        String rootpath = Environment.getExternalStorageDirectory().getPath();
        if (!rootpath.endsWith(File.separator)) {
            rootpath += File.separator;
        }
        return rootpath;
    }

    /**
     * True only when the archive parses, carries at least one signature, has this app's package
     * name, and its signature set equals the installed app's. Comparing sets ignores order, so
     * {A,B} matches {B,A}, and a failed installed-package lookup counts as a mismatch.
     */
    private boolean isSignedLikeInstalledApp(File apkFile) {
        PackageManager pm = activity.getPackageManager();
        String packageName = activity.getPackageName();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !packageName.equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null) {
                return false;
            }
            return new HashSet<>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * checkCallingOrSelfPermission checks the calling process during an IPC call, or this process
     * otherwise.
     */
    private static boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission(
                EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void run() {
        startDownload(downloadUrl);
    }

    /**
     * 开始下载
     *
     * @param downloadUrl 下载地址
     */
    @SuppressLint("SdCardPath")
    protected void startDownload(String downloadUrl) {
        Log.d(TAG, "startDownload() called with: downloadUrl = [" + downloadUrl + "]");
        // 判断sd卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        // Missing storage or missing permission stops here with a toast, before any task is
        // queued.
        if (!sdCardExist || !hasExternalStoragePermission(activity)) {
            ToastUtils.showToast(activity, "无法下载更新，请检查SD卡状态再重试");
            return;
        }
        //添加任务到下载队列
        int taskToken = downloadManagerPro.addTask(apkName, downloadUrl, true, true);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "taskToken:" + taskToken);
        try {
            downloadManagerPro.startDownload(taskToken);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    class MyDownloadManagerListener implements DownloadManagerListener {

        @Override
        public void OnDownloadStarted(final long taskId) {
            //返回下载信息
            final ReportStructure reportStructure = downloadManagerPro.singleDownloadStatus((int) taskId);
            LogUtils.logd(TAG, LogUtils.getThreadName() + "taskId:" + taskId + ",reportStructure:" + reportStructure);
            // The dialog is shown and the watcher thread started from the main handler, keeping
            // view calls on the handler's thread.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.show();
                    // The watcher gets this same dialog and manager, so it observes and acts on
                    // this download by its id.
                    WatchTask4Download watchMan = new WatchTask4Download(activity, mMainHandler, progressDialog, downloadManagerPro, (int) taskId);
                    Thread watchThread = new Thread(watchMan);
                    watchThread.start();
                }
            });
        }

        @Override
        public void OnDownloadPaused(long taskId) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + "taskId:" + taskId);
        }

        @Override
        public void onDownloadProcess(long taskId, double percent, final long downloadedLength) {
            // Throttle: with lastPercent at 10, a callback at 10.6 returns here, while one at 11.2
            // passes, becomes the new baseline and shows 11 in the dialog.
            if (percent - lastPercent < 1) {
                return;
            }
            lastPercent = percent;
            ReportStructure reportStructure = downloadManagerPro.singleDownloadStatus((int) taskId);
            LogUtils.logd(TAG, LogUtils.getThreadName() + "percent:" + percent + ",lastPercent:" + lastPercent);
            LogUtils.logd(TAG, LogUtils.getThreadName() + "reportStructure:" + reportStructure);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "更新UI");
                        // The double is truncated, so 11.9 displays as 11.
                        progressDialog.setProgress((int) (percent));
                    } else {
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "progressDialog 不存在");
                    }
                }
            });
        }

        @Override
        public void OnDownloadFinished(long taskId) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + "taskId:" + taskId);
        }

        @Override
        public void OnDownloadRebuildStart(long taskId) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + "taskId:" + taskId);
        }

        @Override
        public void OnDownloadRebuildFinished(long taskId) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + "taskId:" + taskId);
        }

        @Override
        public void OnDownloadCompleted(final long taskId) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + "taskId:" + taskId);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(activity, "下载完成");
                    ReportStructure reportStructure = downloadManagerPro.singleDownloadStatus((int) taskId);
                    String saveAddress = reportStructure.saveAddress;//文件的存放地址
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "saveAddress:" + saveAddress);
                    File downloadFile = new File(saveAddress);
                    // If the saved file is missing, nothing is installed and only the toast
                    // remains.
                    if (downloadFile != null && downloadFile.exists()) {
                        // A file whose signing does not match the installed app is deleted instead
                        // of being offered for install.
                        if (!isSignedLikeInstalledApp(downloadFile)) {
                            LogUtils.logd(TAG, LogUtils.getThreadName() + "安装包签名与当前应用不一致，不安装");
                            downloadFile.delete();
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK lets the installer start in its own task, and the file URI with
                        // the package-archive MIME type selects the system installer.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(downloadFile),
                                "application/vnd.android.package-archive");
                        activity.startActivity(intent);
                    }
                }
            });

        }

        @Override
        public void connectionLost(long taskId) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + "taskId:" + taskId);
        }

    }


}
