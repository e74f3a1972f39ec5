/*
 * Robolectric tests for the MoPub vendor path, started through VendorRun with unit "mp-unit" or an
 * empty unit. They check that interstitials open MoPub's fullscreen activity and run the callback
 * once, that all three slots fill from MoPub, and that an empty unit sends every format to Ad
 * Manager. The last test checks the debug screen's status text and GDPR label for level 0.
 */
package com.ads.control.vendors.mopub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ads.DebugAdActivity;
import com.ads.control.vendors.VendorRun;
import com.evbetia.hotmail.R;
import com.google.android.gms.ads.AdActivity;
import com.mopub.mobileads.MoPubFullscreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MopubAdsTest {
    @Test
    public void interstitialShowsThroughMoPubAndClosingRunsTheCallbackOnce() throws Exception {
        VendorRun.start("MOPUB", "mp-unit");
        int[] runs = {0};
        assertEquals(MoPubFullscreenActivity.class.getName(), VendorRun.showAndClose("test", runs));
        assertEquals(1, runs[0]);
    }

    @Test
    public void slotsFillFromMoPub() throws Exception {
        VendorRun.start("MOPUB", "mp-unit");
        List<String> slots = VendorRun.fillSlots();
        // fillSlots answers one text per slot: the banner first, then two native slots, and all
        // three must name the MoPub unit.
        assertTrue(slots.toString(), slots.get(0).contains("MoPub banner mp-unit")
                && slots.get(1).contains("MoPub native mp-unit") && slots.get(2).contains("MoPub native mp-unit"));
    }

    @Test
    public void emptyUnitsFallBackToAdManager() throws Exception {
        VendorRun.start("MOPUB", "");
        int[] runs = {0};
        assertEquals(AdActivity.class.getName(), VendorRun.showAndClose("test", runs));
        assertEquals(1, runs[0]);
        for (String slot : VendorRun.fillSlots()) assertTrue(slot, slot.contains("/admanager/"));
    }

    @Test
    public void debugScreenShowsMoPubInitialisedAndTheGdprLabel() throws Exception {
        // The property is set only around start and cleared before the debug screen is built, so
        // the GDPR label can only come from what start read.
        System.setProperty("mopub.gdpr", "true");
        VendorRun.start("MOPUB", "mp-unit"); // MoPub's init reads it
        System.clearProperty("mopub.gdpr");
        DebugAdActivity debug = Robolectric.buildActivity(DebugAdActivity.class).setup().get();
        // after the remote config status: the block of level 0
        View block = ((ViewGroup) debug.findViewById(R.id.ordering_container)).getChildAt(1);
        // The status text must match exactly, including the spaces around the equals sign.
        assertEquals("initialized = true", ((TextView) block.findViewById(R.id.network_status)).getText().toString());
        assertEquals(View.VISIBLE, block.findViewById(R.id.gdpr_label).getVisibility());
    }
}
