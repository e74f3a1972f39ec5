/*
 * Static helpers that pass a URL or text to other apps through intents: a plain ACTION_VIEW, a
 * Custom Tab, the share chooser, and a store listing that adds FLAG_ACTIVITY_NEW_TASK when the
 * context is not an activity. getInstallerID reports the package name of the installing store,
 * which callers can compare with the two store constants.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Openers for links, the share sheet and store listings, and the installing store's id.
 */
public class UtilsApp {
    public static final String INSTALLER_GOOGLE_PLAYSTORE = "com.android.vending";
    public static final String INSTALLER_HUAWEI_APPSTORE = "com.huawei.appmarket";

    /**
     * Null when the app was not installed by a store (e.g. side-loaded or started from the IDE).
     */
    public static String getInstallerID(Context context) {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    public static void openURL(Activity activity, String url, boolean newTask) {
        // If no app can view the URL, startActivity throws ActivityNotFoundException, and none of
        // these helpers catch it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    public static void openURLUsingCCT(Activity activity, String url) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        // The link opens in a Custom Tab when the browser supports them; otherwise it opens as an
        // ordinary view intent.
        customTabsIntent.launchUrl(activity, Uri.parse(url));
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared link uses this app's own package name, so it follows whatever application id
        // the build produces.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * A context that is no activity (e.g. the application) can only start an activity in a new task.
     */
    public static void openPlayStoreListing(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
