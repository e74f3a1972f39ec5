/*
 * Sets up process-wide services when the application starts. onCreate initialises the DBFlow
 * database from AppDatabase, then analytics, then the ad helper with a default network ordering
 * and app branding. It also keeps a static Resources reference for code that has no Context.
 * scheduleJob sets a repeating alarm that delivers RestartBroadcastReceiver.
 */
package com.dalvonex.lib_nativeemail;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.CommonsMultiDexApplication;
import com.ads.control.AdHelpMain;
import com.analytics.AnalyticsHelp;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.dalvonex.lib_nativeemail.activities.WelComeActivity;
import com.dalvonex.lib_nativeemail.models.AppDatabase;

import java.util.Arrays;
import java.util.Calendar;

public class MailBoxApplication extends CommonsMultiDexApplication {
    public static String TAG = "MailBoxApplication";
    private static final long REFRESH_INTERVAL = 50000;
    private static final int JOB_ID = 1002;
    private static JobScheduler jobScheduler;
    /**
     * Filled in onCreate, so getAppResources returns null if called before the Application is
     * created.
     */
    private static Resources mResources;


    @Override
    public void onCreate() {
        super.onCreate();
        mResources = getResources();
        // Must run before any DBFlow query, such as the account lookups in
        // RestartBroadcastReceiver.
        FlowManager.init(new FlowConfig.Builder(this)
                .addDatabaseConfig(new DatabaseConfig.Builder(AppDatabase.class)
                        .build())
                .build());

        AnalyticsHelp.getInstance().init(getApplicationContext(), WelComeActivity.class, AdHelpMain.DEBUG);
        // Only supplies a default ordering, so a value assigned before onCreate is kept. It is set
        // before AdHelpMain.init is called.
        if (AdHelpMain.ordering == null) {
            AdHelpMain.ordering = Arrays.asList(AdHelpMain.NETWORK_ADMANAGER);
        }
        AdHelpMain.getInstance().init(getApplicationContext(), AdHelpMain.DEBUG, TAG);
        AdHelpMain.getInstance().setBrandingInfo(getResources().getString(R.string.app_name),
                getResources().getDrawable(R.drawable.icon),
                getResources().getColor(R.color.colorPrimary));
    }

    public static void scheduleJob(Context context) {
        Intent i = new Intent(context, RestartBroadcastReceiver.class);
        // Same receiver and request code 0 as registerAlarm, so both build a matching
        // PendingIntent. AlarmManager then lets whichever alarm is set last replace the other.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The first delivery is 60 s from now, then every 60 000 ms, waking the device
        // (RTC_WAKEUP).
        calendar.add(Calendar.SECOND, 60);
        // Repeats every minute, first run one minute from now
        am.setRepeating(
                AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                60000L,
                pi
        );
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    public static Resources getAppResources() {
        return mResources;
    }
}
