// Replacement of blankj utilcode's AppUtils: whether the app was built debuggable.
package com.blankj.utilcode.util;

import android.content.pm.ApplicationInfo;

public final class AppUtils {

    private AppUtils() {
    }

    public static boolean isAppDebug() {
        return (Utils.getApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
