/*
 * Receives Firebase Cloud Messaging messages, logs their sender and payloads, and may turn them
 * into a local notification. FireBaseMessagingHelper maps the data payload and the pro_new_screen
 * flag to an activity class. A notification is posted only when that class is non-null and the
 * message carries a notification payload. Token refreshes are only logged.
 */
package com.ads.control;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belrivio.FireBaseMessagingHelper;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        Class targetActivity;
        Map<String, String> data = remoteMessage.getData();
        // The helper decides from the data map which activity, if any, the notification should
        // open; a null result means this service posts nothing.
        targetActivity = FireBaseMessagingHelper.getInstance().handleForegroundNotification(data, getResources().getBoolean(R.bool.pro_new_screen));
        // Data-only messages never post a notification, since the title and body come from the
        // notification payload.
        if (targetActivity != null && remoteMessage.getNotification() != null) {
            sendNotificationToBillingActivity(remoteMessage.getNotification().getTitle(),
                    remoteMessage.getNotification().getBody(), targetActivity);
        }
    }

    /**
     * Called if the FCM registration token is updated.
     *
     * @param token The FCM registration token.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
    }

    private void sendNotificationToBillingActivity(String messageTitle, String messageBody, Class notificationClass) {

        Intent intent = new Intent(this, notificationClass);
        // CLEAR_TOP brings an existing instance of the target activity forward and finishes the
        // activities above it, instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_ONE_SHOT means the pending intent can be used only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle(messageTitle)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; recreating the same channel ID on later calls leaves
        // the existing channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed ID 0 means each new notification replaces the previous one rather than adding
        // another entry.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
