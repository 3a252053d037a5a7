/*
 * checkNetwork forwards to NetUtils.isConnected, so it is true only when an active network is
 * connected.
 */
package com.miriza.common.utils;

import android.content.Context;

/**
 * System checks.
 */
public class SystemUtils {

    public static boolean checkNetwork(Context context) {
        return NetUtils.isConnected(context);
    }
}
