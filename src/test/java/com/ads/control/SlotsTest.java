/*
 * Checks that the banner, native and native-banner slots fill in network order, fall back to the
 * next network when a unit is empty, and hide when nothing fills or the user is premium. start
 * blanks the chosen unit keys, starts the control screen, then replaces AdHelpMain's static
 * ordering and runs init again. The order matters because init reads both the ordering and the
 * stored units. The After method clears the billing preferences, so the premium flag set by one
 * test is not left set.
 */
package com.ads.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.ads.control.vendors.VendorRun;
import com.billing.BillingHelp;
import com.billing.FeatureExplainerBillingActivityNative;
import com.dalvonex.lib_nativeemail.activities.ControlActivity;
import com.evbetia.hotmail.AppRun;
import com.evbetia.hotmail.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The banner, native and native-banner slots as DebugAdActivity drives them, with ordering [ADMANAGER, IRONSRC]. */
@RunWith(RobolectricTestRunner.class)
public class SlotsTest {
    /**
     * Set by start and read by the tests and the After method.
     */
    ControlActivity control;

    void start(String... emptyKeys) throws Exception {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        // An empty string marks that unit as absent, so that network is skipped for the slot.
        for (String key : emptyKeys) prefs.putString(key, "");
        prefs.commit();
        control = AppRun.startControl();
        // This is set after the app has started and before init runs again, so it replaces the
        // ordering chosen during startup.
        AdHelpMain.ordering = Arrays.asList(AdHelpMain.NETWORK_ADMANAGER, AdHelpMain.NETWORK_IRONSRC);
        AdHelpMain.getInstance().init(control.getApplicationContext(), false, "test");
        VendorRun.idle();
    }

    @After
    public void unpaid() {
        control.getSharedPreferences(BillingHelp.PREFS_BILLING, Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void everySlotFillsFromAdManager() throws Exception {
        start();
        List<String> slots = VendorRun.fillSlots();
        // Each assertion message is the slot's own text, so a failure shows what actually filled
        // the slot.
        assertTrue(slots.get(0), slots.get(0).contains("Banner ad: /admanager/banner"));
        assertTrue(slots.get(1), slots.get(1).contains("/admanager/native,"));
        assertTrue(slots.get(2), slots.get(2).contains("/admanager/native_banner"));
    }

    @Test
    public void anEmptyBannerUnitFallsBackToIronSourceAndHideClearsIt() throws Exception {
        start("ADMANAGER_BANNER");
        // With the first network's banner unit empty, the banner comes from the second network,
        // IronSource.
        assertTrue(VendorRun.fillSlots().get(0).contains("IronSource banner"));
        View hide = AdHelpMain.getCurrentActivity().findViewById(R.id.hide_banner);
        // The hide control empties the banner container of the current screen's slot.
        hide.performClick();
        View slot = AdHelpMain.getCurrentActivity().findViewById(R.id.rootAdView);
        assertEquals(0, ((ViewGroup) slot.findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void slotsHideWhenNoUnitFills() throws Exception {
        start("ADMANAGER_BANNER", "ADMANAGER_NATIVE", "ADMANAGER_NATIVEBANNER", "IRONSRC_api_key");
        // With every unit empty, each slot shows no visible text, which prints as "[]".
        assertEquals(Arrays.asList("[]", "[]", "[]"), VendorRun.fillSlots());
        Activity debug = AdHelpMain.getCurrentActivity();
        AdHelpMain.getInstance().renderPreloadedNative(0, debug, null); // no root view: the screen's own slot
        VendorRun.idle();
        // Rendering with nothing loaded hides the shimmer placeholder.
        assertEquals(View.GONE, debug.findViewById(R.id.shimmer_container).getVisibility());
    }

    @Test
    public void removeAdsOpensTheExplainerAndPremiumHidesTheSlots() throws Exception {
        start();
        control.onBackPressed();
        View exitSlot = ShadowDialog.getLatestDialog().findViewById(R.id.rootNativeAdView);
        // The exit dialog's native slot carries a view tagged remove_ads.
        View removeAds = exitSlot.findViewWithTag("remove_ads");
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        removeAds.performClick();
        assertEquals(FeatureExplainerBillingActivityNative.class.getName(),
                shadowOf(control).getNextStartedActivity().getComponent().getClassName());

        // With the premium flag stored, rendering hides both slots instead of filling them.
        control.getSharedPreferences(BillingHelp.PREFS_BILLING, Context.MODE_PRIVATE).edit().putBoolean(BillingHelp.KEY_PREMIUM, true).commit();
        View banner = control.findViewById(R.id.rootAdView);
        AdHelpMain.getInstance().renderPreloadedNativeBanner(0, control, banner);
        AdHelpMain.getInstance().renderPreloadedNative(0, control, exitSlot);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, exitSlot.getVisibility());
    }
}
