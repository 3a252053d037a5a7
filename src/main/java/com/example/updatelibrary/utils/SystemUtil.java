/*
 * Checks whether a service is running by scanning ActivityManager's list of running services for a
 * class name.
 */
package com.example.updatelibrary.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtil {

    /**
     * 服务是否在运行
     */
    public static boolean isServiceWork(String serviceClassName, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for all entries. From Android O the list holds only the caller's
        // own services.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            // Matches the full class name, so callers pass e.g.
            // BreakpointLoadService.class.getName().
            if (info.service.getClassName().equals(serviceClassName)) {
                return true;
            }
        }
        return false;
    }
}
