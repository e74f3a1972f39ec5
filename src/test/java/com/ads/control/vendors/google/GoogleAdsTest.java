/*
 * Robolectric tests that check the ad helper shows full-screen ads in AdActivity, fills the banner
 * and native slots, and moves to the next network level when a unit id is empty. Each test starts
 * the control screen through AppRun, drives the AdHelpMain singleton, and reads the visible text
 * of a view to learn which unit filled it. showAndClose is the shared path for full-screen ads: it
 * takes the activity the show started, builds it, checks its label, closes it and counts callback
 * runs. The singleton is destroyed after every test, because each test loads its own ads into it.
 */
package com.ads.control.vendors.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.ads.control.AdHelpMain;
import com.dalvonex.lib_nativeemail.activities.ControlActivity;
import com.evbetia.hotmail.AppRun;
import com.evbetia.hotmail.R;
import com.google.android.gms.ads.AdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class GoogleAdsTest {
    @After
    public void freshAdHelpMain() {
        // AdHelpMain.getInstance() hands out one instance for the whole process, so without this
        // teardown one test's loaded ads would carry into the next.
        AdHelpMain.getInstance().destroy();
    }

    static void emptyUnits(String... keys) {
        for (String key : keys) {
            // commit() writes synchronously, so the empty units are stored before the caller
            // starts the control screen that reads them.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, "").commit();
        }
    }

    static String texts(View view) {
        return AppRun.visibleTexts(view).toString();
    }

    /** Shows a full-screen ad for the reason, checks its screen, closes it; returns how often cb ran. */
    static int showAndClose(String reason, String label) {
        AtomicInteger runs = new AtomicInteger();
        AdHelpMain.getInstance().showInterstitial(() -> {
            runs.incrementAndGet();
            return null;
        }, false, reason);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
        // The label doubles as the failure message, so a failed check prints everything the ad
        // screen showed.
        assertTrue(texts(ad.getWindow().getDecorView()), texts(ad.getWindow().getDecorView()).contains(label));
        // The callback must wait until the ad is closed, so it may not have run while the ad is
        // still up.
        assertEquals(0, runs.get());
        ad.finish();
        // Idling 6 seconds of main-looper time runs the delayed work that close schedules, which
        // is where the callback is expected to run once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return runs.get();
    }

    @Test
    public void interstitialAndAppOpenShowInAdActivity() throws Exception {
        AppRun.startControl();
        assertEquals(1, showAndClose("tool", "Interstitial ad: /admanager/inter"));
        // An app-open ad is loaded for level 0 and the looper idled before showing, so the show
        // finds it already loaded.
        AdHelpMain.getInstance().loadInter(0, AdHelpMain.REASON_APP_OPEN);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, showAndClose(AdHelpMain.REASON_APP_OPEN, "App open ad: /admanager/app_open"));
    }

    @Test
    public void slotsFillWithBannerAndNativeAds() throws Exception {
        ControlActivity control = AppRun.startControl();
        View slot = control.findViewById(R.id.rootAdView);
        assertTrue(texts(slot), texts(slot).contains("Native ad, /admanager/native_banner, Open"));
        // The banner is rendered into the same slot that already holds the native banner, and the
        // assertion expects the banner text there afterwards.
        AdHelpMain.getInstance().renderPreloadedBanner(0, control, slot);
        assertTrue(texts(slot), texts(slot).contains("Banner ad: /admanager/banner"));
        // Back on the control screen opens a dialog, and its native slot is checked for the plain
        // native unit.
        control.onBackPressed();
        View exitSlot = ShadowDialog.getLatestDialog().findViewById(R.id.rootNativeAdView);
        assertTrue(texts(exitSlot), texts(exitSlot).contains("Native ad, /admanager/native, Open"));
    }

    @Test
    public void emptyUnitsFallToTheNextLevel() throws Exception {
        // Ad Manager comes first and AdMob second; emptying the Ad Manager units below makes each
        // format fall through to its AdMob unit.
        AdHelpMain.ordering = Arrays.asList(AdHelpMain.NETWORK_ADMANAGER, AdHelpMain.NETWORK_ADMOB);
        emptyUnits("ADMANAGER_INTER", "ADMANAGER_BANNER", "ADMANAGER_NATIVEBANNER");
        ControlActivity control = AppRun.startControl();
        assertTrue(texts(control.findViewById(R.id.rootAdView)).contains("admob-native-banner"));
        assertEquals(1, showAndClose("tool", "Interstitial ad: admob-inter"));
    }
}
