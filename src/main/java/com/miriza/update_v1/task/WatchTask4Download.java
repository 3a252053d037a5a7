/*
 * Watches one download task from a worker thread, waking every 3 seconds until a check clears
 * loopFlag. Each pass first applies the inherited timeout check, then reads the task status and
 * skips the rest unless the state is 2. It then runs the inherited base check and a network check,
 * and every 15 seconds a progress check. A lost network or stalled progress posts a countdown
 * dialog to the main handler; when the dialog closes, the task is deleted. A switch from start
 * network value 1 to current value 0 pauses the task once and lets the user resume it. loopFlag
 * and reportStructure are shared between this loop and the UI callbacks.
 */
package com.miriza.update_v1.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.update_v1.utils.NetWorkUtils;
import com.golshadi.majid.core.DownloadManagerPro;

import java.io.IOException;

/**
 *  更新升级-监控下载状态的 任务
 */
public class WatchTask4Download extends WatchTask {
    private static final String TAG = "WatchTask4Download";
    private AlertDialog mCountDownAlertDialog;

    private boolean loopFlag = true;
    private boolean netWorkChangeToast = false;

    public WatchTask4Download(Activity activity, Handler mMainHandler, ProgressDialog progressDialog
            , DownloadManagerPro downloadManagerPro, int taskId) {
        super(activity, mMainHandler, progressDialog, downloadManagerPro, taskId);
    }

    @Override
    public void doWork(Activity activity, Handler mMainHandler, ProgressDialog progressDialog
            , DownloadManagerPro downloadManagerPro, int taskId) {
        String threadName = "WatchTask4Download taskId:" + taskId;
        Thread.currentThread().setName(threadName);

        // Counts the seconds of passes that reached the network check, so passes skipped for state
        // or stopped by a check do not advance it.
        int time4command = 0;
        while (loopFlag) {
            try {
                // An interrupt is only printed, so the loop keeps going; only loopFlag or the
                // checks below end it.
                Thread.sleep(3 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


            // A false result from the inherited timeout check ends watching with no dialog.
            boolean enterDownload4Timeout = checkTimeOut(taskStartTime);
            if (!enterDownload4Timeout) {
                loopFlag = false;
                break;
            }

            reportStructure = downloadManagerPro.singleDownloadStatus(taskId);
            //不是下载中状态（2），不需要做任何检查
            int state = reportStructure.state;
            // Non-downloading passes skip the base, network and progress checks, so a paused task
            // is polled but not judged.
            if (state != 2) {
                continue;
            }

            boolean baseCheck = baseCheck(reportStructure);
            if (!baseCheck) {
                LogUtils.loge(TAG, LogUtils.getThreadName() + "基础检查不通过,结束检查线程");
                loopFlag = false;
                break;
            }


            //检查网络
            checkNetWork();
            // checkNetWork clears loopFlag after posting the countdown dialog when there is no
            // network.
            if (!loopFlag) {
                break;
            }

            //每15秒做一次进度检查
            time4command = time4command + 3;
            // For example, five counted passes give 3, 6, 9, 12 and 15, so the fifth pass runs the
            // progress check and resets the count.
            if (time4command % 15 == 0) {
                time4command = 0;
                //检测所有的下载进度
                checkDownloadProgress();
            }
        }

    }

    /**
     * 检测下载进度，没有进展时弹出倒计时对话框并结束监控
     */
    private void checkDownloadProgress() {
        //进度检查
        String threadName = LogUtils.getThreadName();
        LogUtils.loge(TAG, threadName + ">>> taskStartPercent:" + taskStartPercent + "," +
                "reportStructure.percent：" + reportStructure.percent);

        // The gain is measured against the percent saved at the last check; for example, 40.05
        // after 40 is below 0.1 and counts as stalled.
        if (reportStructure.percent - taskStartPercent < 0.1) {
            //弹出对话框
            LogUtils.loge(TAG, LogUtils.getThreadName() + "一点进度都没，说明网络有问题");
            //UI  弹出倒计时对话框
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showCountDownDialog();
                }
            });
            // Cleared here, the flag stops doWork when the while condition is next tested.
            loopFlag = false;
        }else{
            loopFlag = true;
            // Moves the baseline forward so the next 15 second window measures only new progress.
            taskStartPercent=reportStructure.percent;
        }
    }

    /**
     * 检测网络
     */
    private void checkNetWork() {
        int t = NetWorkUtils.checkNetwork(activity);
        // A result of -1 is treated as no network; showCountDownDialog uses the same value to
        // choose its title.
        if (t == -1) {
            //UI  弹出倒计时对话框
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showCountDownDialog();
                }
            });
            loopFlag = false;
        } else {
            //进来的是wifi,如果网络变为了3G/4G,弹出是否下载对话框
            if (taskStartNetWork == 1 && NetWorkUtils.checkNetwork(activity) == 0 && !netWorkChangeToast) {
                // Set before pausing so the pause and the prompt happen at most once for this
                // watcher.
                netWorkChangeToast = true;
                //暂停下载
                downloadManagerPro.pauseDownload(taskId);
                //获取最新的文件状态
                reportStructure = downloadManagerPro.singleDownloadStatus(taskId);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "After pauseDownload reportStructure:" + reportStructure);

                //UI  弹出继续下载的对话框部分
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("提示");
                        builder.setMessage("网络环境已变更为3G/4G");
                        // Resuming reuses this running loop. If startDownload throws, the dialog
                        // stays open because dismiss comes after it.
                        builder.setNegativeButton("继续下载", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    //继续执行下载，不重新创建监控线程
                                    downloadManagerPro.startDownload(taskId);
                                    reportStructure = downloadManagerPro.singleDownloadStatus(taskId);

                                    dialog.dismiss();

                                    LogUtils.logd(TAG, LogUtils.getThreadName() + "After startDownload reportStructure:" + reportStructure);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Dismisses the progress dialog and pauses the task again, leaving the
                        // task in place instead of deleting it.
                        builder.setPositiveButton("暂不下载", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                //取消监控UI
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }

                                dialog.dismiss();
                                //真正暂停下载
                                downloadManagerPro.pauseDownload(taskId);
                                reportStructure = downloadManagerPro.singleDownloadStatus(taskId);

                                LogUtils.logd(TAG, LogUtils.getThreadName() + "After pauseDownload reportStructure:" + reportStructure);
                            }
                        });
                        //点击其他任何地方，这个对话框不消失
                        builder.setCancelable(false);

                        builder.show();
                    }
                });
            }
        }
    }

    /**
     * A Handler made with no looper argument is bound to the thread that constructs this task.
     * Message 0 reads the seconds left from the positive button's tag. Starting from 3, the ticks
     * at 1, 2 and 3 seconds show 2, 1 and 0, and the tick at 4 seconds calls exitDownload.
     */
    private Handler mCountDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Once the dialog is closed by its button, isShowing is false and the ticks
                    // stop rescheduling.
                    if (mCountDownAlertDialog != null && mCountDownAlertDialog.isShowing()) {
                        int time = (int) mCountDownAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).getTag();
                        if (time > 0) {
                            time--;
                            mCountDownAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("知道了(" + time + "S)");
                            mCountDownAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTag(time);
                            mCountDownHandler.sendEmptyMessageDelayed(0, 1 * 1000);
                        } else {
                            exitDownload();
                        }
                    }
                    break;

                // Any other message code cancels the dialog without deleting the task.
                default:
                    if (mCountDownAlertDialog != null) {
                        mCountDownAlertDialog.cancel();
                    }
                    break;
            }
        }

    };

    /**
     *  弹出倒计时对话框
     */
    private void showCountDownDialog() {
        String message = "无法下载新安装，您稍后再试吧";
        int second = 3;
        String title;
        // The title is chosen from the network state when the dialog is built, not when the check
        // failed.
        if (NetWorkUtils.checkNetwork(activity) == -1) {
            title = "网络中断了";
        } else {
            title = "服务器开小差了";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("知道了(" + second + "S)", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitDownload();
            }
        });

        // Not cancelable, so only the button or the countdown reaching zero closes it and deletes
        // the task.
        builder.setCancelable(false);

        mCountDownAlertDialog = builder.create();
        mCountDownAlertDialog.show();
        // The tag is set after show because an AlertDialog creates its buttons only when shown;
        // the handler reads this tag as the counter.
        mCountDownAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTag(second);
        mCountDownHandler.sendEmptyMessageDelayed(0, 1 * 1000);
    }

    /**
     *  退出下载
     */
    private void exitDownload() {
        if (mCountDownAlertDialog != null) {
            mCountDownAlertDialog.dismiss();
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Deletes the task so it cannot be resumed; the status is read again afterwards only for
        // logging.
        downloadManagerPro.delete(taskId, true);

        reportStructure = downloadManagerPro.singleDownloadStatus(taskId);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "reportStructure:" + reportStructure);
        // The cancel toast is shown only when LogUtils.sIsSaveLog is set.
        if (LogUtils.sIsSaveLog) {
            ToastUtils.showToast(activity, "应用下载已经取消");
        }
    }
}
