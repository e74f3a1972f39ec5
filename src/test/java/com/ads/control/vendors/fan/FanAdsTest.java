/*
 * Tests FAN as the first network with ADMANAGER as the fallback. Init loads FAN's interstitial and
 * native ad, a user action shows the interstitial once, and the three slot kinds render FAN views.
 * An emptied FAN placement makes the interstitial or a slot fall back to Google ad classes. start
 * stores the emptied units, replaces the ordering, runs init again and preloads before idling. The
 * After method resets the static click count and destroys the singleton, so tests do not share ad
 * state.
 */
package com.ads.control.vendors.fan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ads.control.AdHelpMain;
import com.ads.control.R;
import com.dalvonex.lib_nativeemail.activities.ControlActivity;
import com.evbetia.hotmail.AppRun;
import com.facebook.FacebookActivity;
import com.google.android.gms.ads.AdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FanAdsTest {
    ControlActivity control;
    /**
     * Counts runs of the interstitial callback passed by userAction.
     */
    int callbackRuns = 0;

    /**
     * The app started with ordering [FAN, ADMANAGER], FAN's units of the given types emptied as
     * remote config would store them; init runs again as ControlActivity does.
     */
    void start(String... emptyFanUnits) throws Exception {
        control = AppRun.startControl();
        for (String type : emptyFanUnits) {
            // Each emptied type is stored as "FAN_" plus the type with an empty value.
            PreferenceManager.getDefaultSharedPreferences(control).edit().putString("FAN_" + type, "").commit();
        }
        AdHelpMain.ordering = Arrays.asList(AdHelpMain.NETWORK_FAN, AdHelpMain.NETWORK_ADMANAGER);
        AdHelpMain.getInstance().init(control.getApplicationContext(), false, "test");
        // Preloads the native banner at level 0, so renderSlots has one ready.
        AdHelpMain.getInstance().preloadNativeBanner(0, control);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void reset() throws Exception {
        AdHelpMain.clicksWithAdIntent = 0;
        AdHelpMain.getInstance().destroy();
    }

    /** A user action with enough clicks; returns the screen the interstitial opened. */
    Intent userAction() {
        // Sets the click count to the configured interval, so the click gate lets the show
        // through.
        AdHelpMain.clicksWithAdIntent = control.getResources().getInteger(R.integer.inter_click_interval);
        AdHelpMain.getInstance().showInterstitial(() -> {
            callbackRuns++;
            return null;
        }, true, "test");
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(control.getApplication()).getNextStartedActivity();
    }

    /** Renders each slot kind into a fresh slot; returns the view that filled each. */
    View[] renderSlots() {
        View[] slots = new View[3];
        for (int i = 0; i < 3; i++) {
            // Three separate slot layouts, inflated without a parent, so each render fills its own
            // copy.
            slots[i] = LayoutInflater.from(control).inflate(R.layout.layout_ad_slot, null);
        }
        AdHelpMain.getInstance().renderPreloadedBanner(0, control, slots[0]);
        AdHelpMain.getInstance().renderPreloadedNative(0, control, slots[1]);
        AdHelpMain.getInstance().renderPreloadedNativeBanner(0, control, slots[2]);
        shadowOf(Looper.getMainLooper()).idle();
        // Banner and native banner fill banner_container, and native fills fl_adplaceholder. The
        // first child of each is the ad view.
        return new View[]{((ViewGroup) slots[0].findViewById(R.id.banner_container)).getChildAt(0),
                ((ViewGroup) slots[1].findViewById(R.id.fl_adplaceholder)).getChildAt(0),
                ((ViewGroup) slots[2].findViewById(R.id.banner_container)).getChildAt(0)};
    }

    static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        // Follows the first child down until it reaches a TextView. It returns "" for an empty
        // group or any other view.
        return view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0 ? text(((ViewGroup) view).getChildAt(0)) : "";
    }

    @Test
    public void initLoadsFanInterAndPreloadsAndAUserActionShowsItOnce() throws Exception {
        start();
        FANAdHelp fan = FANAdHelp.getInstance();
        assertTrue(fan.isInitialized(control));
        assertTrue(fan.isInterLoaded());
        assertTrue(fan.isNativeLoaded());

        Intent shown = userAction();
        assertEquals(FacebookActivity.class.getName(), shown.getComponent().getClassName());
        FacebookActivity screen = Robolectric.buildActivity(FacebookActivity.class, shown).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The on-screen flag is set while the ad is shown, and the callback has not run yet.
        assertTrue(AdHelpMain.getInstance().isInterOnScreen);
        assertEquals("Ad: " + control.getString(R.string.fb_inter), text(screen.findViewById(android.R.id.content)));
        assertEquals(0, callbackRuns);

        screen.getWindow().getDecorView().findViewWithTag("close").performClick();
        // After closing and 6 s, the callback has run exactly once, and the flag is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, callbackRuns);
        assertFalse(AdHelpMain.getInstance().isInterOnScreen);
    }

    @Test
    public void emptyFanInterFallsBackToAdManager() throws Exception {
        start(AdHelpMain.ADTYPE_INTER);
        // FAN's empty interstitial unit leaves nothing loaded, so the show falls back to Google's
        // ad screen.
        assertFalse(FANAdHelp.getInstance().isInterLoaded());
        Intent shown = userAction();
        assertEquals(AdActivity.class.getName(), shown.getComponent().getClassName());
        // Finishing the fallback screen runs the callback, with no extra idle.
        Robolectric.buildActivity(AdActivity.class, shown).setup().get().finish();
        assertEquals(1, callbackRuns);
    }

    @Test
    public void slotsFillFromFan() throws Exception {
        start();
        View[] filled = renderSlots();
        assertEquals("Ad: " + control.getString(R.string.fb_banner), text(filled[0]));
        assertEquals("Ad: " + control.getString(R.string.fb_native), text(filled[1]));
        assertEquals("Ad: " + control.getString(R.string.fb_native_banner), text(filled[2]));
    }

    @Test
    public void slotsFallBackWhenFanPlacementsAreEmpty() throws Exception {
        start(AdHelpMain.ADTYPE_BANNER, AdHelpMain.ADTYPE_NATIVE, AdHelpMain.ADTYPE_NATIVEBANNER);
        for (View view : renderSlots()) {
            // Every fallback view comes from the Google ads package. The class name is the message
            // if one does not.
            assertTrue(view.getClass().getName(), view.getClass().getName().startsWith("com.google.android.gms.ads"));
        }
    }
}
