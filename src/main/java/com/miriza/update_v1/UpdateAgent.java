/*
 * Runs an app update as steps posted to a Handler. checkUpdates queues a check step, which posts a
 * CheckUpdateTask given the handler. A check-finish message carries an UpdateInfo under the key
 * updateInfo; it is stored and shown through the prompter, which receives this agent and its
 * update and ignore methods. update posts a DownloadTask for the apk path in the stored info, a
 * download-step message does the same for a URL in its data, and the install step only logs.
 */
package com.miriza.update_v1;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.miriza.common.utils.LogUtils;
import com.miriza.update_v1.defaults.DefaultUpdateProgressDialog;
import com.miriza.update_v1.defaults.DefaultUpdatePrompter;
import com.miriza.update_v1.entity.HttpHeader;
import com.miriza.update_v1.entity.HttpParameter;
import com.miriza.update_v1.entity.UpdateInfo;
import com.miriza.update_v1.interfaces.IUpdateAgent;
import com.miriza.update_v1.interfaces.IUpdatePrompter;
import com.miriza.update_v1.task.CheckUpdateTask;
import com.miriza.update_v1.task.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpdateAgent implements IUpdateAgent {
    private static final String TAG = "UpdateAgent";

    /**
     * Message what codes for the handler steps, public so code outside this class can send them to
     * the handler it is given.
     */
    public static final int FLAG_STEP_CHECK = 0x1010;
    public static final int FLAG_STEP_CHECK_FINISH = 0x1011;
    public static final int FLAG_STEP_DOWNLOAD = 0x1020;
    public static final int FLAG_STEP_INSTALL = 0x1030;
    private Activity activity;
    private File mTmpFile;
    private File mApkFile;

    /**
     * Null until a check-finish message arrives or setInfo is called. update dereferences it, so
     * calling update before then throws a NullPointerException.
     */
    private UpdateInfo mInfo;
    private IUpdatePrompter mPrompter;
    private boolean mIsManual = false;
    private boolean mIsWifiOnly = false;

    /**
     * The constructor always overwrites apkName, headers, parameters and isAutoCheck.
     * dialogFragment keeps this default only when the builder gives none.
     */
    private String apkName = "temp.apk";
    private List<HttpHeader> headers = new ArrayList<>();
    private List<HttpParameter> parameters = new ArrayList<>();
    private boolean isAutoCheck = true;
    private DialogFragment dialogFragment = new DefaultUpdateProgressDialog();

    /**
     * Created during construction, so it binds to the Looper of the constructing thread.
     * Constructing on a thread without a Looper makes the Handler constructor throw.
     */
    private Handler mMainHandler = new MyHandler();
    /**
     * Taken from the builder and used for the check. mUrl holds the constructor argument instead.
     */
    private String url;
    private String mUrl;

    public UpdateAgent(Activity activity, String url, AppUpdateManager.Builder builder) {
        this.activity = activity;
        mUrl = url;
        // Holds references to the builder's lists rather than copies.
        this.headers = builder.headers;
        this.parameters = builder.parameters;
        this.apkName = builder.apkName;
        this.url = builder.url;
        if (builder.mPrompter != null) {
            mPrompter = builder.mPrompter;
        } else {
            mPrompter = new DefaultUpdatePrompter(activity);
        }
        this.isAutoCheck = builder.isAutoCheck;
        if (builder.dialogFragment != null) {
            this.dialogFragment = builder.dialogFragment;
        }
    }

    public void checkUpdates() {
        // Only queues the step, so the check starts on the handler's thread after the current
        // message is handled, not inside this call.
        mMainHandler.sendEmptyMessage(FLAG_STEP_CHECK);
    }

    @Override
    public UpdateInfo getInfo() {
        return mInfo;
    }

    @Override
    public void update() {
        LogUtils.log(TAG, LogUtils.getThreadName());
        String downloadUrl = mInfo.getApk_path();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "downloadUrl:" + mInfo.getApk_path());
        DownloadTask downloadTask = new DownloadTask(activity, apkName, mMainHandler, downloadUrl);
        // post runs the DownloadTask as a Runnable on the handler's Looper thread. The task also
        // receives the handler.
        mMainHandler.post(downloadTask);
    }

    @Override
    public void ignore() {
        LogUtils.log(TAG, LogUtils.getThreadName());
    }

    public void setInfo(UpdateInfo info) {
        this.mInfo = info;
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FLAG_STEP_CHECK:
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "FLAG_STEP_CHECK");
                    // Built fresh for each check from the current field values.
                    CheckUpdateTask checkTask = new CheckUpdateTask(isAutoCheck, activity, mMainHandler, url, headers, parameters, dialogFragment);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "isAutoCheck:" + isAutoCheck + ",url:" + url +
                            ",headers:" + String.valueOf(headers) + ",parameters:" + String.valueOf(parameters));
                    post(checkTask);
                    break;
                case FLAG_STEP_CHECK_FINISH:
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "FLAG_STEP_CHECK_FINISH");
                    Bundle bundle = msg.getData();
                    // getSerializable returns null for a missing key, so mInfo can be null here
                    // and the prompter is still called.
                    mInfo = (UpdateInfo) bundle.getSerializable("updateInfo");
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "updateInfo：" + String.valueOf(mInfo));
                    // Passing this agent lets the prompter read getInfo and then call update or
                    // ignore.
                    mPrompter.prompt(UpdateAgent.this);
                    break;
                case FLAG_STEP_DOWNLOAD:
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "FLAG_STEP_DOWNLOAD");
                    // Unlike update, this path takes the URL from the message data under
                    // downloadUrl rather than from mInfo.
                    String downloadUrl = msg.getData().getString("downloadUrl");
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "downloadUrl:" + downloadUrl);
                    DownloadTask downloadTask = new DownloadTask(activity, apkName, mMainHandler, downloadUrl);
                    post(downloadTask);
                    break;
                case FLAG_STEP_INSTALL:
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "FLAG_STEP_INSTALL");
                    break;
            }
        }
    }
}
