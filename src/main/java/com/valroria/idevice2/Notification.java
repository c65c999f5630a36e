/*
 * Manages one notification, always posted under id 200 on channel "10000", which callers show,
 * rewrite and cancel. init must run first: it builds the reusable builder, registers a channel
 * with no sound on Android O and later, gets the manager and posts the notification with empty
 * text. showNotify and hideNotify use those fields directly, while updateNotifyContent does
 * nothing until both exist.
 */
package com.valroria.idevice2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class Notification {

    private final String CHANNEL_ID = "10000";
    /**
     * Every post and the cancel use this id, so each update replaces the shown notification
     * instead of adding another.
     */
    private final int NOTIFICATION_ID = 200;
    private NotificationCompat.Builder mBuilder;
    private NotificationChannel mChannel;
    private NotificationManagerCompat notificationManager;
    private android.app.Notification notification;
    private int id;

    public void init(Context context, int id) {
        Log.d("Setting", "显示通知");

        //通知初始化
        mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_weather_lightning)
                .setContentTitle("iDevice")
                .setContentText("")
                .setAutoCancel(false)
                .setSound(null)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOnlyAlertOnce(true);
        //新建通知通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Created only on O and later, where NotificationChannel exists; there the channel's
            // settings, including its null sound, govern how posts on it alert.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "net monitor", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("net monitor");
            notificationChannel.setSound(null, null);

            //注册通知通道
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        //显示通知
        notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    public void showNotify() {
        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }


    public void updateNotifyContent(String notifyContent) {
        if (notificationManager != null && mBuilder != null) {
            mBuilder.setContentText(notifyContent);
            // BigTextStyle lets the expanded notification show every line, such as the two-line
            // text MonitorService sends.
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(notifyContent));
            notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }

    public void hideNotify() {
        // Cancelling keeps the builder and manager, so a later updateNotifyContent or showNotify
        // posts the notification again.
        notificationManager.cancel(NOTIFICATION_ID);
    }

}
