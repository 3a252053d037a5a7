/*
 * Installs a process-wide uncaught-exception handler that, for any non-null throwable, builds a
 * report on a helper thread (stack trace plus process and thread names), logs it, sends it through
 * UmengAgent and shows a toast. Meanwhile the crashing thread waits two seconds, finishes the
 * app's tasks and kills the process. The handler that was installed before is kept and is called
 * only when the throwable is null and such a handler exists.
 */
package com.welvivik.hy.station.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import com.miriza.common.utils.LogUtils;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.UmengAgent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

public class CrashCollectHandler {

    private static final String TAG = CrashCollectHandler.class.getSimpleName();


    public static void setDefaultUncaughtExceptionHandler(final Context context) {
        // This is read before the replacement is installed so the fallback can still delegate to
        // it; reading it after the set call would return the new handler instead.
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // handlerException returns false only for a null throwable, so every real
                // exception takes the shutdown branch even when a previous handler exists.
                if (!handlerException(context, e) && defaultUncaughtExceptionHandler != null) {
                    //如果用户没有处理则让系统默认的异常处理器来处理
                    defaultUncaughtExceptionHandler.uncaughtException(t, e);
                } else {
                    LogUtils.logd("SSSS", "自定义崩溃拦截后关闭应用");
                    //睡眠2秒后关闭应用
                    try {
                        // The pause gives the helper thread started by handlerException time to
                        // log, report and show its toast before the process is killed; if
                        // interrupted, shutdown proceeds at once.
                        Thread.sleep(2000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }

                    // ActivityManager.getAppTasks exists from API 21, so older devices skip
                    // finishing tasks and go straight to killing the process.
                    if (Build.VERSION.SDK_INT >= 21) {
                        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.AppTask> appTasks = am.getAppTasks();
                        for (ActivityManager.AppTask appTask : appTasks) {
                            appTask.finishAndRemoveTask();
                            LogUtils.logd("SSSS", appTask.toString());
                        }
                    }
                    //杀死应用进程
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);

                }
            }

            private boolean handlerException(final Context context, final Throwable throwable) {
                if (throwable == null) {
                    return false;
                }

                // The report is built on a new thread, and the method returns true without waiting
                // for it; the caller's sleep is what lets it finish.
                new Thread() {
                    @Override
                    public void run() {
                        // A Toast needs a Looper on the calling thread; Looper.loop at the end
                        // keeps this thread processing messages so the toast can appear, and it
                        // blocks until the process dies.
                        Looper.prepare();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        PrintStream ps = new PrintStream(baos);
                        throwable.printStackTrace(ps);
                        String errorText = baos.toString();
                        StringBuilder sb = new StringBuilder(errorText);

                        // getProcessName returns null when no running process matches, and the
                        // builder then appends the text "null".
                        String processName = ProcessUtil.getProcessName(context, android.os.Process.myPid());
                        sb.append("\n" + "崩溃进程名称:").append(processName);
                        sb.append("\n" + "崩溃线程名称:").append(Thread.currentThread().getName());
                        errorText = sb.toString();

                        LogUtil.e(TAG, "自定义捕获崩溃异常: " + errorText);

                        if (!"release".equals("debug")) {
                            // 上传错误信息到友盟服务器平台
                            UmengAgent.reportError(context, errorText);
                        }
                        Toast.makeText(context, "很抱歉,程序出现异常,即将关闭应用", Toast.LENGTH_SHORT).show();
                        Looper.loop();
                    }

                }.start();

                return true;
            }
        });
    }

}
