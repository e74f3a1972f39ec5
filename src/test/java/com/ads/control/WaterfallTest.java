/*
 * Tests AdHelpMain.showInterstitial end to end. serve writes a remote-config file whose
 * ad_remote_conf entry is a JSON array string of networks. Starting the app reads it into
 * AdHelpMain.ordering and into default preference keys such as ADMANAGER_INTER. show passes a
 * callback that counts into runs, so each test checks both whether an ad screen started and when
 * the callback ran. Gates make showInterstitial run the callback at once without a screen: too few
 * clicks, premium, the test-lab setting, a recent ad, a per-network cap and a backgrounded app.
 * done clears the config property and destroys the singleton, so the next test starts from
 * scratch.
 */
package com.ads.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;


import com.ads.FakeInterActivity;
import com.ads.control.vendors.google.AdManagerAdHelp;
import com.ads.control.vendors.ironsrc.IronSourceAdHelp;
import com.billing.BillingHelp;
import com.evbetia.hotmail.AppRun;
import com.google.android.gms.ads.AdActivity;
import com.ironsource.sdk.controller.ControllerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/** Interstitials through AdHelpMain.showInterstitial, with ordering and units from a remote-config file. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Counts callback runs across all show calls of a test. Tests compare it before and after each
     * step.
     */
    final AtomicInteger runs = new AtomicInteger();

    @After
    public void done() {
        System.clearProperty("remoteconfig.file");
        AdHelpMain.getInstance().destroy();
    }

    /**
     * Builds one network entry under the key names the config reader expects. limit and
     * limit_duration are stored per network; a limit of 1 refuses a second show.
     */
    static JSONObject net(String name, String inter, String key, int limit, long duration) throws Exception {
        return new JSONObject().put("network_name", name).put("unit_inter", inter).put("network_api_key", key)
                .put("limit", limit).put("limit_duration", duration);
    }

    /** The remote-config server's file holds the networks; then the app starts as the start command does. */
    void serve(JSONObject... networks) throws Exception {
        File file = tmp.newFile("remote.json");
        String list = new JSONArray(Arrays.asList(networks)).toString();
        // The network list is stored as a string inside the outer object, not as a nested array.
        Files.write(file.toPath(), new JSONObject().put("ad_remote_conf", list).toString().getBytes("UTF-8"));
        // The file is found through this system property, which done clears.
        System.setProperty("remoteconfig.file", file.getPath());
    }

    void show(boolean checkForTimeSinceAd) {
        AdHelpMain.getInstance().showInterstitial(() -> {
            runs.incrementAndGet();
            return null;
        }, checkForTimeSinceAd, "tool");
        // Draining here lets an immediate callback run before the caller counts it.
        idle();
    }

    Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the started ad screen, checks the callback waits for it, closes it with its close control. */
    void openAndClose(Class<? extends Activity> screen, String text) {
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The started intent is built into a live activity so its views can be searched for text
        // and the close control.
        Activity ad = Robolectric.buildActivity(screen, intent).setup().get();
        assertTrue(AppRun.visibleTexts(ad.getWindow().getDecorView()).toString().contains(text));
        // Idling 6 s first shows that no timer runs the callback while the ad screen is open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        int before = runs.get();
        ad.getWindow().getDecorView().findViewWithTag("close").performClick();
        idle();
        assertTrue(ad.isFinishing());
        // Closing runs the callback exactly once.
        assertEquals(before + 1, runs.get());
    }

    @Test
    public void remoteConfigOrdersTheNetworksAndTheThirdClickShowsAdManager() throws Exception {
        // IronSource gets a limit of 2 and a limit duration of 60000. The two empty strings keep
        // units and keys blank.
        serve(net("ADMANAGER", "/wf/inter", "", 0, 0), net("ADMOB", "", "", 0, 0), net("IRONSRC", "", "iron-key", 2, 60000));
        AppRun.startControl();
        // The ordering follows the file's order.
        assertEquals(Arrays.asList("ADMANAGER", "ADMOB", "IRONSRC"), AdHelpMain.ordering);
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("/wf/inter", prefs.getString("ADMANAGER_INTER", null));
        // An empty unit is stored as an empty string, not left absent.
        assertEquals("", prefs.getString("ADMOB_INTER", null));
        assertEquals("iron-key", prefs.getString("IRONSRC_api_key", null));
        assertEquals(60000, prefs.getLong("IRONSRC_limit_duration", 0));
        // With checkForTimeSinceAd true, the first two shows meet too few clicks, so the callback
        // runs at once and nothing starts.
        show(true);
        show(true);
        assertEquals("too few clicks: cb at once", 2, runs.get());
        assertNull(started());
        // The third click passes the click gate, so the callback waits for the ad screen.
        show(true);
        assertEquals(2, runs.get());
        openAndClose(AdActivity.class, "/wf/inter");
        // More time after closing does not run the callback a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("once", 3, runs.get());
    }

    @Test
    public void eachGateRunsTheCallbackWithoutShowing() throws Exception {
        serve(net("ADMANAGER", "/wf/inter", "", 0, 0));
        Activity control = AppRun.startControl();
        AdHelpMain main = AdHelpMain.getInstance();
        // Ten clicks get past the click gate, so each step below tests one other gate in
        // isolation.
        AdHelpMain.clicksWithAdIntent = 10;
        // Gate one is the premium flag.
        app.getSharedPreferences(BillingHelp.PREFS_BILLING, Context.MODE_PRIVATE).edit().putBoolean(BillingHelp.KEY_PREMIUM, true).commit();
        show(true);
        app.getSharedPreferences(BillingHelp.PREFS_BILLING, Context.MODE_PRIVATE).edit().clear().commit();
        // Gate two is this setting set to "true".
        Settings.System.putString(control.getContentResolver(), "firebase.test.lab", "true");
        show(true);
        Settings.System.putString(control.getContentResolver(), "firebase.test.lab", "false");
        // Gate three is an ad shown just now.
        main.interLastShown = System.currentTimeMillis();
        show(true);
        main.interLastShown = 0;
        // Gate four is too few clicks.
        AdHelpMain.clicksWithAdIntent = 0;
        show(true);
        // Each of the four gates ran the callback, and none started a screen.
        assertEquals(4, runs.get());
        assertNull(started());
        AdHelpMain.clicksWithAdIntent = 10;
        show(true);
        assertEquals("no gate left: it shows", AdActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void withEveryUnitEmptyTheFakeInterstitialShowsInTheAppBranding() throws Exception {
        // With every unit and key empty, no network can load.
        serve(net("ADMANAGER", "", "", 0, 0), net("ADMOB", "", "", 0, 0), net("IRONSRC", "", "", 0, 0));
        AppRun.startControl();
        show(false);
        // The fallback screen shows the app name and closes like a real ad.
        openAndClose(FakeInterActivity.class, app.getString(R.string.app_name));
        // The on-screen flag is cleared after closing.
        assertFalse(AdHelpMain.getInstance().isInterOnScreen);
    }

    @Test
    public void aCapOfOneRefusesTheSecondShowAndTheNextLevelShows() throws Exception {
        // The first network is capped at one show. The second has a key and no cap.
        serve(net("ADMANAGER", "/wf/inter", "", 1, 60000), net("IRONSRC", "", "iron-key", 0, 0));
        AppRun.startControl();
        show(false);
        openAndClose(AdActivity.class, "/wf/inter");
        // Reloading at level 0 is refused by the cap, so the load moves down to level 1.
        AdHelpMain.getInstance().loadInter(0, "reload");
        idle();
        assertTrue("capped level 0 refuses, level 1 loads", IronSourceAdHelp.getInstance().isInterLoaded());
        show(false);
        openAndClose(ControllerActivity.class, "IronSource");
    }

    @Test
    public void aFailingFirstLevelLoadsTheNextAndTheTimeoutRunsTheCallback() throws Exception {
        // The first network's empty unit makes level 0 fail, so the load falls through to
        // IronSource.
        serve(net("ADMANAGER", "", "", 0, 0), net("IRONSRC", "", "iron-key", 0, 0));
        AppRun.startControl(); // ControlActivity's loadInter(0) after 1 s
        assertFalse(AdManagerAdHelp.getInstance("ADMANAGER").isInterLoaded());
        assertTrue(IronSourceAdHelp.getInstance().isInterLoaded());
        show(false);
        assertEquals(ControllerActivity.class.getName(), started().getComponent().getClassName()); // never comes up
        assertEquals(0, runs.get());
        // After 5 s without the ad coming up, the timeout runs the callback once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, runs.get());
    }

    @Test
    public void aBackgroundedAppShowsNothing() throws Exception {
        serve(net("ADMANAGER", "/wf/inter", "", 0, 0));
        // Builds the launcher activity, then the activity it starts, to reproduce a real start.
        AppRun.startProviders();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<?> welcome = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Intent next = started();
        ActivityController<?> control = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        // 1.1 s lets the control screen's delayed work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Stopping both activities moves the app to the background.
        control.pause().stop();
        welcome.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // ProcessLifecycleOwner's stop delay
        AdHelpMain.clicksWithAdIntent = 10;
        // While backgrounded, show starts nothing and does not run the callback, even after 6 s.
        show(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(started());
        assertEquals(0, runs.get());
        // Restarting the control screen returns the app to the foreground, and show works again.
        control.start();
        idle();
        show(false);
        assertEquals("foreground again: it shows", AdActivity.class.getName(), started().getComponent().getClassName());
    }
}
