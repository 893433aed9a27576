/*
 * Turns incoming Firebase push notifications into local Android notifications that open the Unity
 * player activity. onMessageReceived passes a non-null notification body to sendNotification. That
 * method splits the body into a title, body and optional link, puts the link into the launch
 * intent, and posts the notification under a random id on the channel named by the channel_id
 * resource. Messages with no notification payload or no body produce nothing here.
 */
package com.services;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public MyFirebaseMessagingService() {
        super();
    }

    @Override
    public void onNewToken(String token) {
        // Only the base class sees the token; this class neither stores nor sends it anywhere.
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // The notification object is checked for null before its body, because a data-only message
        // carries no notification part.
        if(message.getNotification() != null){
            if(message.getNotification().getBody() != null){
                sendNotification(message.getNotification().getBody());
            }
        }
    }

    // Body format: "title#body#link"; with a single part it is the body and the app name is the title
    private void sendNotification(String messageBody) {
        Context context = getApplicationContext();

        // Example: "Sale#Half price#promo" gives title "Sale", body "Half price" and link "promo",
        // while "Hello" keeps the app name as the title and uses "Hello" as the body. Parts after
        // the third are ignored.
        String[] titleAndBody = messageBody.split("#");
        String title = getApplicationContext().getResources().getString(R.string.app_name);
        String body;

        if(titleAndBody.length > 1){
            title = titleAndBody[0];
            body = titleAndBody[1];
        }
        else{
            body = titleAndBody[0];
        }

        String link = titleAndBody.length > 2 ? titleAndBody[2] : "";
        Intent intent = new Intent(this, UnityPlayerActivity.class);
        Bundle bundle = new Bundle();
        // The link sits inside a Bundle stored under the extra key "bundle", so a reader of the
        // intent must fetch "bundle" first and then "link". The link is an empty string when the
        // message has fewer than three parts.
        bundle.putString("link", link);

        intent.putExtra("bundle", bundle);
        PendingIntent pendingIntent;
        // FLAG_UPDATE_CURRENT puts this push's extras into the PendingIntent, which Android would
        // otherwise hand back with an earlier push's link; Android 12 and later also require an
        // explicit mutability flag, so FLAG_IMMUTABLE is added there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        else
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // This moment plus 500 ms is passed to setWhen below as the time the notification
        // displays.
        long timeNowMilis = System.currentTimeMillis();

        String channelId = context.getResources().getString(R.string.channel_id);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.ic_noti)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_large))
                        .setContentTitle(title)
                        .setContentText(body)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(pendingIntent)
                        .setVibrate(new long[]{1000, 1000})
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setAutoCancel(true)
                        .setWhen(timeNowMilis + 500);// thoi gian hien trong message

        // Each call draws a fresh random id, so a new push is posted as its own notification
        // rather than replacing the previous one, unless two ids collide by chance.
        int notificationId = new Random().nextInt();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
