/*
 * Helpers that ask ActivityManager whether a process with a given name is running, and whether a
 * given activity class is the root of the most recent task.
 */
package com.welvivik.hy.station.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * 方法描述：activity判断状态的工具类
 */
public class ActivityUtils {

    /**
     * Compares against process names, which match the package name only for an app's default
     * process; returns false when no process matches.
     */
    public static boolean isRunningApp(Context context, String pkgName) {
        boolean isAppRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        context.getPackageManager();
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (pkgName.equals(info.processName)) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }

    /** 判断某一个类是否存在任务栈里面 */
    public static boolean isExistActivity(Context context, Class cla){
        // Only the top task is checked, and only its base activity, so the class gives false if it
        // sits higher in that stack or in another task.
        ActivityManager.RunningTaskInfo info = getTaskInfo(context);
        Intent intent = new Intent(context,cla);

        // Null when no installed activity matches the class, in which case the result is false.
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity

            if(info != null){
                if (info.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    flag = true;
                }
            }

        }
        return flag;
    }

    /**
     * 获取最近运行的任务
     */
    private static ActivityManager.RunningTaskInfo getTaskInfo(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recently active; returns null when the list is
        // empty.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        if (runningTasks.size() != 0) {
            return runningTasks.get(0);
        }
        return null;
    }
}
