/*
 * Returns a device identifier: the telephony device id when it can be read, otherwise the
 * ANDROID_ID secure setting.
 */
package com.welvivik.hy.station.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 获取设备标识
 */
public class DeviceUtils {

    /** 获取设备IMEI号，获取不到时使用ANDROID_ID */
    public static String getDeviceId(Context context) {
        String deviceId = getImei(context);
        // Both null and empty ids lead to the ANDROID_ID fallback.
        if (TextUtils.isEmpty(deviceId)){
            deviceId = getAndroidId(context);
        }
        return deviceId;
    }
    private static String getImei(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId throws SecurityException when the phone-state permission is missing;
        // returning null then makes getDeviceId use the fallback.
        try {
            @SuppressLint("HardwareIds") String deviceId = tm.getDeviceId();
            return deviceId;
        } catch (SecurityException e) {
            return null;
        }

    }
    private static String getAndroidId(Context context){
        String androidId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
        return androidId;
    }

}
