/*
 * Reads the app's own package info for its version, and parses number text.
 */
package com.miriza.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * App version and number parsing helpers.
 */
public class Utils {

    /**
     * NameNotFoundException is passed on to the caller here. getVersionName instead returns "" in
     * that case.
     */
    public static int getVersionCode(Activity activity) throws PackageManager.NameNotFoundException {
        return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** A coordinate or other number from the server; empty or unreadable text is 0. */
    public static double parseDoubleStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            // The text is trimmed first, e.g. " 116.4 " gives 116.4, and "abc" falls to the catch
            // and gives 0.
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
