/*
 * Finds a process name by pid in ActivityManager's list of running app processes. It returns the
 * first match, or null when the list is null or no entry has that pid.
 */
package com.welvivik.hy.station.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtil {

    /**
     * 根据进程id获取进程名称, 找不到时返回null
     *
     * @param context
     * @param pid 进程id
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null, hence the check before iterating.
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        String name = null;
        if (processInfoList != null) {
            for (ActivityManager.RunningAppProcessInfo rapi : processInfoList) {
                if (rapi.pid == pid) {
                    name = rapi.processName;
                    break;
                }
            }
        }
        return name;
    }

}
