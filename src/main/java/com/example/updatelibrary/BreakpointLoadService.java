/*
 * Runs one apk download at a time and resumes it from a saved task when possible. onStartCommand
 * picks the DownloadTask (saved or new) and hands it to FileBreakpointLoader with this service as
 * the callback. Progress then arrives through the callback methods and is both posted on the event
 * bus and shown in a notification. onFinish verifies the md5 on the main thread and then installs,
 * or deletes the file. The bus registration made in onCreate lets a "stopDownload" event pause the
 * loader and stop the service; it is undone in onDestroy.
 */
package com.example.updatelibrary;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.example.updatelibrary.breakpoint.BreakpointSPUtil;
import com.example.updatelibrary.breakpoint.DownloadTask;
import com.example.updatelibrary.breakpoint.FileBreakpointLoader;
import com.example.updatelibrary.utils.AppInstallUtils;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.MD5;

import java.io.File;
import java.io.IOException;

/**
 * 断点续传下载新版本安装包：保存的未完成任务从断点继续，下载完成后校验md5再安装
 */
public class BreakpointLoadService extends Service implements FileBreakpointLoader.FileDownloadCallback {

    private static final String TAG = "BreakpointLoadService";
    public static final int NOTIFY_ID = 0x1024;
    private static final String CHANNEL_ID = "update";

    private AppInfo appInfo;
    /**
     * Copied from the boolean extra. When true, no progress notification is shown, though progress
     * events are still posted.
     */
    private boolean isNeedToForceUpdate;
    private DownloadTask task;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Main-looper handler. onFinish posts its work here, so the notification cancel, md5 check,
     * install and stopSelf all run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        // Needed for onEvent to receive DeleteOrStopLoadEvent. It is paired with unregister in
        // onDestroy.
        EventBusManager.register(this);
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O. On older versions NotificationCompat
        // ignores the channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_LOW));
        }
        mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.tip_downloading));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Precondition: the intent carries an "app_info" extra. If it is missing, the file name
        // below fails with a NullPointerException.
        appInfo = (AppInfo) intent.getSerializableExtra("app_info");
        isNeedToForceUpdate = intent.getBooleanExtra("isNeedToForceUpdate", false);
        File apkFile = new File(UpdateAPPConstants.UPDATE_FOLDER, "update_" + appInfo.getAppVersionName() + ".apk");
        task = BreakpointSPUtil.getTask(this);
        // 同一安装包未下载完的任务从断点继续，否则重新下载
        if (task == null || task.isCompelete() || !TextUtils.equals(task.getUrl(), appInfo.getApkUrl()) || !apkFile.exists()) {
            // mkdirs makes sure the update folder exists before the fresh download. delete drops
            // any stale partial file so the new task starts from byte zero.
            apkFile.getParentFile().mkdirs();
            apkFile.delete();
            task = new DownloadTask();
            task.setUrl(appInfo.getApkUrl());
            task.setFilePath(apkFile.getPath());
        }
        // Set even on a resumed task, so the check in onFinish always uses the md5 of the current
        // AppInfo.
        task.setMD5(appInfo.getApkMd5());
        LogUtil.d(TAG, "开始下载 " + task);
        // Resets the loader's static ispause flag before every start, because a stop through
        // onEvent calls FileBreakpointLoader.pause() on the same static loader.
        FileBreakpointLoader.ispause = false;
        FileBreakpointLoader.download(this, task, this);
        EventBusManager.post(new StartLoadAppEvent());
        // With START_NOT_STICKY the system does not restart the service after killing it. A
        // restart would come with a null intent, which the lines above cannot handle.
        return START_NOT_STICKY;
    }

    @Subscribe
    public void onEvent(DeleteOrStopLoadEvent event) {
        // Any other type is ignored.
        if (TextUtils.equals(event.getType(), "stopDownload")) {
            FileBreakpointLoader.pause();
            stopSelf();
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int progress) {
        EventBusManager.post(new UploadAppProgressEvent(progress));
        if (!isNeedToForceUpdate) {
            // The maximum is 100, so progress is taken as a percentage, e.g. 42 fills 42% of the
            // bar.
            mNotificationManager.notify(NOTIFY_ID, mBuilder.setProgress(100, progress, false).build());
        }
    }

    @Override
    public void onFinish(final File file) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mNotificationManager.cancel(NOTIFY_ID);
                // An empty md5 skips the check. Otherwise the comparison ignores case. An
                // unreadable file yields "", which never equals a non-empty md5, so it counts as a
                // failure.
                if (TextUtils.isEmpty(task.getMD5()) || task.getMD5().equalsIgnoreCase(md5(file))) {
                    EventBusManager.post(new StartInstallAppEvent(true));
                    AppInstallUtils.install(BreakpointLoadService.this, file);
                } else {
                    LogUtil.d(TAG, "md5校验失败 " + file);
                    // Deleting the file makes apkFile.exists() false on the next start, which
                    // forces a fresh download instead of a resume.
                    file.delete();
                    EventBusManager.post(new Md5CheckFailEvent(appInfo));
                }
                // Reached in both branches, so the service ends after every finished download.
                stopSelf();
            }
        });
    }

    @Override
    public void onError(Exception e) {
        LogUtil.d(TAG, "下载中断 " + e);
        // The service does not stop here, so a later start command can resume the same task.
        EventBusManager.post(new NetWorkEvent("3"));
    }

    @Override
    public void onPause() {
        LogUtil.d(TAG, "暂停下载");
    }

    @Override
    public void onRestart() {
        LogUtil.d(TAG, "继续下载");
    }

    /** The file's md5 as the project computes it elsewhere (xUtils), or "" when it can't be read. */
    private static String md5(File file) {
        try {
            return MD5.md5(file);
        } catch (IOException e) {
            return "";
        }
    }

    @Override
    public void onDestroy() {
        EventBusManager.unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through startService.
        return null;
    }
}
