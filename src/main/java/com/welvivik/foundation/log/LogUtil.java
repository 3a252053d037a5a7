/*
 * Static wrappers that pass a tag and message straight to android.util.Log at debug, info or error
 * level, with no filtering of their own.
 */
package com.welvivik.foundation.log;

import android.util.Log;

/**
 * Log helpers of the foundation library.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
