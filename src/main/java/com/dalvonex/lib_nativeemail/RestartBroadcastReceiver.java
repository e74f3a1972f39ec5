/*
 * Runs a self-rescheduling alarm loop that syncs mail while the app is in the background. Each
 * onReceive takes a short partial wake lock and calls registerAlarm, which books the next delivery
 * about 10 s later. If the app is not in the foreground, it then starts one fetch task for each
 * stored Gmail and Hotmail account. reStartTracker sends a broadcast with the package-name action.
 * registerRestarterReceiver listens for that action with a dynamically registered instance, which
 * also feeds back into onReceive.
 */
package com.dalvonex.lib_nativeemail;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.dalvonex.lib_nativeemail.data.NotificationUtils;
import com.dalvonex.lib_nativeemail.data.SyncService;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;

import java.util.Calendar;
import java.util.List;

public class RestartBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = RestartBroadcastReceiver.class.getSimpleName();
    private static JobScheduler jobScheduler;
    boolean firstime = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Service Stopped, but this is a never ending service.");

        PowerManager powerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        // The wake lock is created with an empty tag, which the suppression allows.
        @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wakeLock = powerManager
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"");
        // Held until the next alarm, about 10 s away (see registerAlarm), then released by itself.
        wakeLock.acquire(10 * 1000L);
        // The next alarm is booked before the sync work, so an exception in the queries or task
        // creation cannot stop the loop.
        registerAlarm(context);

        new NotificationUtils(context);
        if (NotificationUtils.isAppIsInBackground(context)) {
            // back
            Log.d(TAG, "App in background.");
            // Reads every HotmailAdr row whose EmailType is "Gmail". Each row with a non-null
            // email starts its own GetEmailsTask, and an empty table starts nothing.
            List<HotmailAdr> gmailAdrList = new Select().from(HotmailAdr.class).where(HotmailAdr_Table.EmailType.eq("Gmail")).queryList();
            if (gmailAdrList.size() > 0) {
                for (int i = 0; i < gmailAdrList.size(); i++) {
                    String email = gmailAdrList.get(i).getEmail();
                    if (email != null)
                        new SyncService.GetEmailsTask(true, email, context).execute();
                }
            }
            // Hotmail rows also pass their UID to the task. Only the email is checked for null.
            List<HotmailAdr> hotmailAdrList = new Select().from(HotmailAdr.class).where(HotmailAdr_Table.EmailType.eq("Hotmail")).queryList();
            if (hotmailAdrList.size() > 0) {
                for (int i = 0; i < hotmailAdrList.size(); i++) {
                    String email = hotmailAdrList.get(i).getEmail();
                    String uid = hotmailAdrList.get(i).getUID();
                    if (email != null)
                        new SyncService.GetHotEmailsTask(email, uid, context).execute();
                }
            }
        } else {
            //foregound
            Log.d(TAG, "App in Foreground.");
        }
    }


    // Schedules this receiver to fire again shortly
    public static void registerAlarm(Context context) {
        // Any exception is swallowed. In that case no next alarm is set, and the loop stops until
        // something calls registerAlarm again.
        try {
            Intent intents = new Intent(context, RestartBroadcastReceiver.class);
            intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = null;
            // From Android 12 a PendingIntent must declare mutability, so FLAG_IMMUTABLE is used
            // there. Older versions use FLAG_UPDATE_CURRENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(context, 0, intents, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // The delay is added twice: 5 s here plus 5 000 ms in the set call. A call at time T
            // fires at about T + 10 000 ms, matching the 10 s wake lock.
            calendar.add(Calendar.SECOND, 5);
            // From API 23 the idle-permitting variant lets the alarm fire during Doze. Older
            // versions use plain setExact.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                am.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis() + 5 * 1000,
                        pendingIntent
                );
            } else {
                am.setExact(
                        AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis() + 5 * 1000,
                        pendingIntent
                );
            }
        }catch (Exception e){}
    }

    public static void reStartTracker(Context context) {
        Log.i(TAG, "Restarting tracker");

        // An implicit broadcast whose action is the package name. It reaches receivers registered
        // for that action, such as the one registerRestarterReceiver sets up.
        Intent xservice = new Intent("com.dalvonex.lib_nativeemail");

        context.sendBroadcast(xservice);


    }


    private RestartBroadcastReceiver restartBroadcastReceiver;

    private void registerRestarterReceiver(Context context) {

        // The first call creates the instance. Later calls unregister the earlier registration
        // first, ignoring the error if it was not registered, so the receiver is not registered
        // twice.
        if (restartBroadcastReceiver == null) {

            restartBroadcastReceiver = new RestartBroadcastReceiver();

        } else {

            try {
                context.unregisterReceiver(restartBroadcastReceiver);
            } catch (Exception e) {
            }
        }

        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread.
        final Handler handler = new Handler();

        Runnable runnable = new Runnable() {

            public void run() {

                IntentFilter filter = new IntentFilter();

                filter.addAction("com.dalvonex.lib_nativeemail");

                try {

                    // A receiver's own context cannot register receivers and throws, so the
                    // application context is tried next. A second failure is ignored.
                    context.registerReceiver(restartBroadcastReceiver, filter);

                } catch (Exception e) {

                    try {
                        context.getApplicationContext().registerReceiver(restartBroadcastReceiver, filter);
                    } catch (Exception e1) {
                    }

                }

            }

        };

        // Registration takes effect only after 1 000 ms. Broadcasts sent by reStartTracker before
        // then are not received by this instance.
        handler.postDelayed(runnable, 1000);

    }
}
