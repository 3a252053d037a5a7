/*
 * Shows a message for Toast.LENGTH_SHORT. It must be called on a thread with a Looper, normally
 * the main thread.
 */
package com.miriza.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
