// Plain stand-in for the obretor push SDK: register() records the app's registration (app key,
// name, version) and does nothing else; there is no push service to connect to.
package com.obretor.pushsdk;

import android.content.Context;

public class PushSdkApi {

    private static int sAppKey;
    private static String sAppName;
    private static String sAppVersion;

    public static void register(Context context, int appKey, String appName, String appVersion) {
        sAppKey = appKey;
        sAppName = appName;
        sAppVersion = appVersion;
    }

    /** The registration on record, "appKey appName appVersion", or null before register(). */
    public static String registration() {
        return sAppName == null ? null : sAppKey + " " + sAppName + " " + sAppVersion;
    }
}
