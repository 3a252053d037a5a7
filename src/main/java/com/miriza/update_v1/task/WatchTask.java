/*
 * Base for a watcher thread that follows one download by task id. run records the starting network
 * type, time and percent into the public fields, then hands control to the subclass's doWork.
 * doWork can use baseCheck and checkState to decide when to stop, and run returns once doWork
 * does.
 */
package com.miriza.update_v1.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.miriza.common.utils.LogUtils;
import com.miriza.update_v1.utils.NetWorkUtils;
import com.golshadi.majid.core.DownloadManagerPro;
import com.golshadi.majid.report.ReportStructure;

/**
 * 观察线程
 */
public abstract class WatchTask implements Runnable {
    private static final String TAG = "WatchTask";
    public Activity activity;
    public Handler mMainHandler;
    public ProgressDialog progressDialog;
    public DownloadManagerPro downloadManagerPro;
    public int taskId = 0;
    public long taskStartTime;//任务开始的时间
    /**
     * Stays -1 until run stores the network type seen when watching begins.
     */
    public int taskStartNetWork = -1;
    public double taskStartPercent;
    public ReportStructure reportStructure;

    public WatchTask(Activity activity, Handler mMainHandler, ProgressDialog progressDialog, DownloadManagerPro downloadManagerPro, int taskId) {
        this.activity = activity;
        this.mMainHandler = mMainHandler;
        this.progressDialog = progressDialog;
        this.downloadManagerPro = downloadManagerPro;
        this.taskId = taskId;
    }

    public void run() {
        ReportStructure reportStructure = downloadManagerPro.singleDownloadStatus(taskId);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "### 观察线程已经开始  >>>" + "正在监听 taskId::" + taskId + ",reportStructure:" + reportStructure);
        taskStartNetWork = NetWorkUtils.checkNetwork(activity);
        taskStartTime = System.currentTimeMillis();
        // The starting percent comes from the report fetched above, so doWork can compare later
        // reports against it.
        taskStartPercent = reportStructure.percent;
        LogUtils.logd(TAG, LogUtils.getThreadName() + "任务开始的参数 >>> taskStartNetWork:" + taskStartNetWork + ",taskStartTime:" + taskStartTime + ",taskStartPercent:" + taskStartPercent);
        // Runs on the watcher's own thread; the start values above are already set when doWork
        // reads them.
        doWork(activity,mMainHandler,progressDialog,downloadManagerPro,taskId);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "### 观察线程已经退出  >>>");
    }

    public abstract void doWork(Activity activity,Handler mMainHandler,ProgressDialog progressDialog,DownloadManagerPro downloadManagerPro,int taskId);

    /**
     * 基础检查：百分比、下载长度、超时
     */
    public boolean baseCheck(ReportStructure reportStructure) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "reportStructure:" + reportStructure);
        boolean flag;
        // Short-circuits in order: once progress fails, length and timeout are not evaluated, and
        // true means keep watching.
        flag = checkProgress(reportStructure) && checkLength(reportStructure) && checkTimeOut(taskStartTime);
        if (!flag) {
            LogUtils.loge(TAG, LogUtils.getThreadName() + "基础检查不通过,结束检查线程");
            return false;
        }
        return true;
    }


    //检查是否在进行中
    public boolean checkState(ReportStructure reportStructure) {
        // A null report counts as not downloading, so the watcher stops when status is
        // unavailable.
        if (null != reportStructure) {
            // 2 表示下载中
            if (reportStructure.state != 2) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "reportStructure.state != TaskStates.DOWNLOADING，任务已经结束");
                return false;
            }
            return true;
        }
        return false;
    }

    //检查百分比
    public boolean checkProgress(ReportStructure reportStructure) {
        if (null != reportStructure) {
            double currentPercent = reportStructure.percent;
            LogUtils.logd(TAG, LogUtils.getThreadName() + "currentPercent:" + currentPercent);
            // Above 98 percent the watcher stops: 98.5 returns false, while 98 still returns true.
            if (currentPercent > 98) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "currentPercent > 98 任务快完成则退出");
                return false;
            }
            return true;
        }
        return false;
    }

    //比较下载内容的字节长度，如果到达了才算结束
    public boolean checkLength(ReportStructure reportStructure) {
        if (null != reportStructure) {
            // Reaching or passing the file size ends watching, and a fileSize of 0 makes this
            // false from the first check.
            if (reportStructure.downloadLength >= reportStructure.fileSize) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "reportStructure.downloadLength" + reportStructure.downloadLength + " 任务完成则退出");
                return false;
            }
            return true;
        }
        return false;
    }

    //检查超时
    public boolean checkTimeOut(long startTime) {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - startTime;
        // The limit is 30 × 60 × 1000 = 1800000 ms measured from taskStartTime, so a check 1800001
        // ms later returns false.
        if (timeDiff > 30 * 60 * 1000) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + "观察线程超时（30分钟），准备退出");
            return false;
        }
        return true;
    }
}
