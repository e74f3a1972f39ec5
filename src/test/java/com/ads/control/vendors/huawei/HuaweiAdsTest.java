/*
 * Robolectric tests for the Huawei vendor path, each started through VendorRun with vendor
 * "HUAWEI" and unit "hw-unit", or an empty unit. They check that an interstitial opens Huawei's
 * activity and runs the callback once on close. They check that an app-open show puts a
 * tap-to-skip splash over the content, that banner and native slots fill, and that an empty unit
 * falls back to Ad Manager.
 */
package com.ads.control.vendors.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.ads.control.AdHelpMain;
import com.ads.control.vendors.VendorRun;
import com.evbetia.hotmail.AppRun;
import com.google.android.gms.ads.AdActivity;
import com.huawei.hms.ads.InterstitialAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuaweiAdsTest {
    @Test
    public void interstitialShowsThroughHuaweiAndClosingRunsTheCallbackOnce() throws Exception {
        VendorRun.start("HUAWEI", "hw-unit");
        // A one-element array lets the callback lambda change the count, which a local int cannot.
        int[] runs = {0};
        // showAndClose answers the class name of the activity that the show started.
        assertEquals(InterstitialAdActivity.class.getName(), VendorRun.showAndClose("test", runs));
        assertEquals(1, runs[0]);
    }

    @Test
    public void appOpenReasonShowsTheSplashUntilItIsSkipped() throws Exception {
        ViewGroup content = VendorRun.start("HUAWEI", "hw-unit").findViewById(android.R.id.content);
        int[] runs = {0};
        // Loading the app-open ad and idling before the show lets the splash appear on the first
        // show.
        AdHelpMain.getInstance().loadInter(0, AdHelpMain.REASON_APP_OPEN);
        VendorRun.idle();
        AdHelpMain.getInstance().showInterstitial(() -> {
            runs[0]++;
            return null;
        }, false, AdHelpMain.REASON_APP_OPEN);
        VendorRun.idle();
        String splash = "HUAWEI splash hw-unit (tap to skip)";
        assertTrue(AppRun.visibleTexts(content).contains(splash));
        assertEquals(0, runs[0]);
        // The splash is expected as the content view's last child, and clicking it skips it. That
        // has to close the splash and run the callback exactly once.
        content.getChildAt(content.getChildCount() - 1).performClick();
        VendorRun.idle();
        assertFalse(AppRun.visibleTexts(content).contains(splash));
        assertEquals(1, runs[0]);
    }

    @Test
    public void bannerAndNativeFillFromHuawei() throws Exception {
        VendorRun.start("HUAWEI", "hw-unit");
        List<String> slots = VendorRun.fillSlots();
        assertTrue(slots.toString(), slots.get(0).contains("HUAWEI banner hw-unit") && slots.get(1).contains("HUAWEI native hw-unit"));
    }

    @Test
    public void emptyUnitsFallBackToAdManager() throws Exception {
        VendorRun.start("HUAWEI", "");
        int[] runs = {0};
        assertEquals(AdActivity.class.getName(), VendorRun.showAndClose("test", runs));
        // runs is shared by both shows, so one callback run per show makes the count 2.
        assertEquals(AdActivity.class.getName(), VendorRun.showAndClose(AdHelpMain.REASON_APP_OPEN, runs));
        assertEquals(2, runs[0]);
        List<String> slots = VendorRun.fillSlots();
        assertTrue(slots.toString(), slots.get(0).contains("/admanager/") && slots.get(1).contains("/admanager/"));
    }
}
