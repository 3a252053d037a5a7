/*
 * Thin wrappers over android.util.Log with no level filtering. getThreadName and getClassName only
 * build prefix strings that callers join to their messages.
 */
package com.miriza.common.utils;

import android.util.Log;

/**
 * Log helpers of the common library: debug, info, verbose and error lines under the caller's
 * tag, prefixed by the helpers that name the current thread or calling class.
 */
public class LogUtils {

    /** Whether update logs are also saved to a file; nothing turns it on. */
    public static boolean sIsSaveLog = false;

    public static void logd(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logv(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void loge(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static String getThreadName() {
        // E.g. on the main thread this gives "[main] ".
        return "[" + Thread.currentThread().getName() + "] ";
    }

    /** The simple name and method of the class that calls this. */
    public static String getClassName() {
        // The frame index is fixed, so the code to be named must call this method directly and not
        // through another helper.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
        String className = caller.getClassName();
        // E.g. class com.a.Foo in method bar gives "Foo.bar: ". A name with no dot stays whole,
        // since lastIndexOf returns -1.
        return className.substring(className.lastIndexOf('.') + 1) + "." + caller.getMethodName() + ": ";
    }
}
