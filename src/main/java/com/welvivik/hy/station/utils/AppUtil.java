/*
 * Reads the device id through DeviceUtils, passing the Application object that the utilcode
 * library holds.
 */
package com.welvivik.hy.station.utils;

import com.blankj.utilcode.util.Utils;

/**
 * App-wide helpers that need no Context from the caller.
 */
public class AppUtil {

    /** The device's IMEI, or its ANDROID_ID where there is none. */
    public static String getDeviceId() {
        return DeviceUtils.getDeviceId(Utils.getApp());
    }
}
