/*
 * Tells whether the GPS provider is switched on. A missing location service counts as off.
 */
package com.welvivik.hy.station.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * GPS开关
 */
public class GPSUtils {

    /** 系统设置里的GPS定位是否打开 */
    public static boolean isSetGps(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
