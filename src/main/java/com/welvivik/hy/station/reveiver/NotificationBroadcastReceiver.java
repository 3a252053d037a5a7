/*
 * Forwards a notification tap to its target: the PendingIntent in the "intent" extra is sent,
 * which launches what it wraps as the app that created it would.
 */
package com.welvivik.hy.station.reveiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miriza.common.utils.LogUtils;

/**
 * Receives the tap on a CustomNotification and opens the screen it was given (extra "intent", a
 * PendingIntent).
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "NotificationBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        PendingIntent pendingIntent = intent.getParcelableExtra("intent");
        // A broadcast without that extra has nothing to open and is dropped.
        if (pendingIntent == null) {
            return;
        }
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            // send throws when the PendingIntent was cancelled, and the tap then only logs.
            LogUtils.loge(TAG, LogUtils.getThreadName() + "跳转已取消", e);
        }
    }
}
