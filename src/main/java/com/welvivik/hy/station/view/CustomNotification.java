/*
 * Builds one notification through chained setters and posts it. The constructor picks a channel by
 * whether pushSound is empty or not: a non-empty value picks the "order" channel with the app's
 * bundled sound, otherwise the "notification" channel with the system default sound and all
 * default effects. Only the emptiness of pushSound matters; its text is never used. Callers chain
 * setTitle, setContent and optionally setJumpIntent, then call showNotify with an id.
 */
package com.welvivik.hy.station.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.welvivik.hy.station.R;
import com.welvivik.hy.station.reveiver.NotificationBroadcastReceiver;

public class CustomNotification {

    private String TAG = "HongyanNotification";

    /**
     * These strings are the channel IDs; the setChannelId calls below must use the same value as
     * the channel created in the matching branch.
     */
    private String NOTIFY_TYPE_ORDER = "order";// 订单
    private String NOTIFY_TYPE_NOTIFICATION = "notification";// 通知

    private Context context;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;

    /**
     * A null pushSound selects the default "notification" channel.
     */
    public CustomNotification(Context context) {
        this(context, null);
    }

    public CustomNotification(Context context, String pushSound) {
        this.context = context;
        notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Channels are created only when the device runs O or later and the app targets O or
        // later; otherwise the builder's own sound, vibration and light settings below are what
        // apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel;
            if (!TextUtils.isEmpty(pushSound)) {
                mChannel = new NotificationChannel(NOTIFY_TYPE_ORDER,
                        "工单服务", NotificationManager.IMPORTANCE_HIGH);
            } else {
                mChannel = new NotificationChannel(NOTIFY_TYPE_NOTIFICATION,
                        "通知消息", NotificationManager.IMPORTANCE_HIGH);
            }

            // 允许打扰模式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mChannel.canBypassDnd();
                mChannel.setBypassDnd(true);
            }

            // 允许显示角标
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mChannel.canShowBadge();
                mChannel.setShowBadge(true);
            }

            // 推送时呼吸灯闪烁
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);

            // 推送时震动
            mChannel.enableVibration(true);
            // Android reads this as off/on durations in milliseconds: wait 100, vibrate 200, wait
            // 300, vibrate 400, wait 500, vibrate 400.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400});

            // 推送时声音提示
            if (!TextUtils.isEmpty(pushSound)) {
                mChannel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.default_sound), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            } else {
                mChannel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            }
            // Once a channel exists, Android keeps its sound, vibration and importance, so
            // changing the settings above has no effect for an ID that was already created on the
            // device.
            notificationManager.createNotificationChannel(mChannel);
        }

        builder = new NotificationCompat.Builder(context);
        // The initial content intent wraps an empty Intent with request code 1; setJumpIntent
        // replaces it.
        builder.setWhen(System.currentTimeMillis())
                .setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL))
                .setSmallIcon(R.drawable.obretor_small_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setVibrate(new long[]{0, 1000, 1000, 1000})
                .setLights(Color.RED, 1000, 1000)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(true);
        // Below O these builder settings decide sound and effects; on O and later the channel ID
        // set here decides them.
        if (!TextUtils.isEmpty(pushSound)) {
            builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.default_sound));
            builder.setChannelId(NOTIFY_TYPE_ORDER);
        } else {
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setChannelId(NOTIFY_TYPE_NOTIFICATION);
        }
    }

    /**
     * 获取默认Intent
     */
    private PendingIntent getDefalutIntent(int flags) {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, new Intent(), flags);
        return pendingIntent;
    }

    /**
     * 自定义标题
     */
    public CustomNotification setTitle(String title) {
        builder.setContentTitle(title);
        return this;
    }

    /**
     * 自定义内容
     */
    public CustomNotification setContent(String content) {
        builder.setContentText(content);
        return this;
    }

    /**
     * 设置跳转activity
     */
    public CustomNotification setJumpIntent(Intent intent, int requestCode) {
        // FLAG_UPDATE_CURRENT makes a later call with the same requestCode replace the extras of
        // the earlier PendingIntent rather than keep them.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent intentClick = new Intent(context, NotificationBroadcastReceiver.class);
        // A tap goes to NotificationBroadcastReceiver rather than straight to the activity; the
        // activity PendingIntent travels under the extra key "intent".
        intentClick.putExtra("intent", pendingIntent);
        // The broadcast uses the same requestCode, so each jump target keeps its own broadcast
        // PendingIntent.
        PendingIntent pendingIntentClick = PendingIntent.getBroadcast(context, requestCode, intentClick, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntentClick);
        return this;
    }

    /**
     * 显示通知
     */
    public void showNotify(int notifyId) {
        // The notification is built at this point, so only setters called before showNotify count.
        // Posting again with the same notifyId replaces the notification already shown.
        notificationManager.notify(notifyId, builder.build());
    }

}
