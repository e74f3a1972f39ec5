/*
 * Builds the new-mail notifications and checks whether the app is in the foreground. Constructing
 * an instance registers the default channel, so each caller creates one before
 * showNotificationMessage posts on that channel. Tapping a notification starts ControlActivity in
 * a new task and clears any activities above an existing one, through a PendingIntent whose
 * request code is the notification id.
 */
package com.dalvonex.lib_nativeemail.data;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.ControlActivity;

import java.util.List;

/**
 * The app's notification channel and the new-mail notifications, which open ControlActivity.
 */
public class NotificationUtils {
    private static String TAG = NotificationUtils.class.getSimpleName();
    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
        // Channels exist from Android 8.0 on; making an existing channel again changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(mContext.getString(R.string.default_notification_channel_id),
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    /**
     * The id keeps one notification per account: a later one for the same account replaces it.
     */
    public void showNotificationMessage(int notificationId, String title, String message) {
        Intent intent = new Intent(mContext, ControlActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With notificationId as the request code each account gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes an existing one, and FLAG_IMMUTABLE gives the mutability
        // that Android 12 and later require every pending intent to declare.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(mContext, mContext.getString(R.string.default_notification_channel_id))
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already shown replaces that notification. SyncService passes
        // the address's hashCode, so two addresses with equal hash codes share one slot.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * True unless a process of this app runs with foreground importance.
     */
    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The loop searches the package list of every foreground process for this app's package;
        // if none is found, the method returns true.
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }
}
