/*
 * Boots the app under Robolectric the way a fresh process would, for every test that needs the
 * real start path. startControl calls startProviders, which calls freshProcess first, so each run
 * begins with reset static state, then creates the manifest's providers, then runs the launcher
 * and follows the intent it starts to the control screen. freshProcess works only by reflection on
 * fixed class and field names. visibleTexts is separate: it reads what a screen shows.
 */
package com.evbetia.hotmail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.ads.control.AdHelpMain;
import com.dalvonex.lib_nativeemail.activities.ControlActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android would under Robolectric: the application from the manifest (Robolectric
 * makes it), the manifest's content providers, the launcher activity, then the screen it opens.
 */
public final class AppRun {
    private AppRun() {
    }

    /**
     * Robolectric keeps static state between tests where Android would start a new process: the
     * process lifecycle's counters, the ad singleton's click and time gates, the vendor helpers, the
     * remote config and the in-app messages start fresh here.
     */
    static void freshProcess() throws Exception {
        // Counters at 0 and both Sent flags true are the owner's state in a process with no
        // activity, so the next started activity again counts as the app coming to the foreground.
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        for (String name : new String[]{"mStartedCounter", "mResumedCounter", "mPauseSent", "mStopSent"}) {
            Field field = ProcessLifecycleOwner.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, name.endsWith("Sent") ? (Object) true : (Object) 0);
        }
        AdHelpMain.clicksWithAdIntent = 0;
        AdHelpMain.getInstance().interLastShown = 0;
        AdHelpMain.getInstance().isInterOnScreen = false;
        // Each of these classes keeps its object in a static field named instance; clearing it
        // drops the previous test's object. A class or field that is absent makes forName or
        // getDeclaredField throw, so the start fails instead of skipping it.
        for (String singleton : new String[]{"com.ads.control.vendors.google.AdmobAdHelp", "com.ads.control.vendors.fan.FANAdHelp",
                "com.ads.control.vendors.mopub.MopubAdHelp", "com.ads.control.vendors.huawei.HuaweiAdHelp",
                "com.ads.control.vendors.ironsrc.IronSourceAdHelp", "com.google.firebase.remoteconfig.FirebaseRemoteConfig",
                "com.google.firebase.inappmessaging.FirebaseInAppMessaging"}) {
            Field field = Class.forName(singleton).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        for (String[] map : new String[][]{{"com.ads.control.vendors.google.AdManagerAdHelp", "instances"},
                {"com.ads.control.vendors.VendorAdHelp", "interTimings"}}) {
            // These maps are emptied in place, so any code still holding the map objects sees them
            // empty too.
            Field field = Class.forName(map[0]).getDeclaredField(map[1]);
            field.setAccessible(true);
            ((java.util.Map<?, ?>) field.get(null)).clear();
        }
    }

    @SuppressWarnings("unchecked")
    public static void startProviders() throws Exception {
        freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        // providers is null when the manifest declares none.
        if (info.providers == null) return;
        for (ProviderInfo provider : info.providers) {
            // Robolectric creates and attaches each provider under its manifest authority, which
            // runs its onCreate before any activity starts.
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    /**
     * The launcher activity, then the activity it started, with the main looper past the 1 s ad work.
     */
    @SuppressWarnings("unchecked")
    public static ControlActivity startControl() throws Exception {
        startProviders();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        Robolectric.buildActivity(launcher, launch).setup();
        // The screen the launcher forwards to is taken from the application's started-activity
        // queue.
        Intent next = shadowOf(app).getNextStartedActivity();
        Class<Activity> screen = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        // idleFor moves the looper clock forward, so posts delayed up to 1.1 s run now without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return (ControlActivity) activity;
    }

    /**
     * The texts of every shown TextView under the view, in layout order.
     */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view ends the walk for its whole subtree, since isShown also checks every
        // ancestor.
        if (!view.isShown()) return texts;
        // Button extends TextView, so a shown button labelled Close adds "Close"; empty texts add
        // nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are visited depth first in index order, which gives the layout order.
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
