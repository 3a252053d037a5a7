/*
 * Reduces the system ConnectivityManager's active network to one of three integer codes.
 */
package com.miriza.update_v1.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    /**
     * 当前网络：-1 无网络，0 移动网络，1 WiFi
     */
    public static int checkNetwork(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Having no active network and having one that is not connected both count as no network.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected type other than WiFi, such as Ethernet, is reported as 0.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }
}
