/*
 * Builds and posts the reminder notification when its broadcast arrives. The title is the app name
 * and the text comes from a string resource. It goes on the channel named by R.string.channel_id,
 * and a tap opens UnityPlayerActivity and dismisses the notification.
 */
package com.services;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.unity3d.player.R;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Shows the local notification that FIRHelper.dailyNotify schedules, under the id it was given.
 * Tapping it opens the game.
 */
public class DailyNotifyReceiver extends BroadcastReceiver {
    /**
     * Key of the int extra that carries the notification id. Posting again under the same id
     * replaces the earlier notification rather than adding a second one.
     */
    public static final String EXTRA_ID = "notify_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, UnityPlayerActivity.class), PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, context.getString(R.string.channel_id))
                        .setSmallIcon(R.drawable.ic_noti)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.daily_notify_text))
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
        // If the extra is absent, the id falls back to 0.
        NotificationManagerCompat.from(context).notify(intent.getIntExtra(EXTRA_ID, 0), notificationBuilder.build());
    }
}
