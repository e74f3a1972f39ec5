/*
 * Shared helpers for the per-network tests. start stores one unit id under every ad type key of a
 * network, puts that network first and ADMANAGER second, and runs init again. showAndClose loads,
 * shows and closes one interstitial. fillSlots presses DebugAdActivity's load and show buttons and
 * reads the three slots. Every helper idles the main looper after its steps, so later checks see
 * the posted work.
 */
package com.ads.control.vendors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ads.DebugAdActivity;
import com.ads.control.AdHelpMain;
import com.dalvonex.lib_nativeemail.activities.ControlActivity;
import com.evbetia.hotmail.AppRun;
import com.evbetia.hotmail.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app started as AppRun does, then the ads initialised again as ControlActivity does with ordering
 * [network, ADMANAGER] and the network's units stored as remote config stores them.
 */
public final class VendorRun {
    public static ControlActivity start(String network, String unit) throws Exception {
        ControlActivity control = AppRun.startControl();
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(control).edit();
        // Keys are the network name, "_" and the ad type, for example "ADMANAGER_BANNER".
        for (String type : new String[]{"INTER", "APPOPEN", "BANNER", "NATIVE", "NATIVEBANNER"}) {
            prefs.putString(network + "_" + type, unit);
        }
        // apply updates the in-memory preferences at once, so init below reads these units.
        prefs.apply();
        AdHelpMain.ordering = Arrays.asList(network, AdHelpMain.NETWORK_ADMANAGER);
        AdHelpMain.getInstance().init(control.getApplicationContext(), false, "test");
        idle();
        return control;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Loads and shows for the reason, opens the started ad screen and closes it after the 5 s timeout;
     * returns the screen's class name. runs[0] counts the callback's runs.
     */
    @SuppressWarnings("unchecked")
    public static String showAndClose(String reason, int[] runs) throws Exception {
        // A snapshot of the count, so the check below sees only runs caused by this show.
        int before = runs[0];
        AdHelpMain.getInstance().loadInter(0, reason);
        idle();
        AdHelpMain.getInstance().showInterstitial(() -> {
            runs[0]++;
            return null;
        }, false, reason);
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class is loaded from the started intent, so any network's ad screen can be built.
        Class<Activity> screen = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        Activity ad = Robolectric.buildActivity(screen, next).setup().get();
        // 6 s covers the 5 s timeout. The callback must still not run while the screen is open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("runs only once closed", before, runs[0]);
        // The callback count is not checked after finishing; the caller's runs array shows it.
        ad.finish();
        idle();
        return screen.getName();
    }

    /**
     * DebugAdActivity's load, then show, of banner, native and native banner: the three slots' texts.
     */
    public static List<String> fillSlots() {
        DebugAdActivity debug = Robolectric.buildActivity(DebugAdActivity.class).setup().get();
        // The 0 entries mark idle points: after all three loads and after all three shows. This
        // lets shows use what the loads produced.
        for (int id : new int[]{R.id.load_banner, R.id.load_native, R.id.load_native_banner, 0,
                R.id.show_banner, R.id.show_native, R.id.show_native_banner, 0}) {
            if (id == 0) idle();
            else debug.findViewById(id).performClick();
        }
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.rootAdView, R.id.rootNativeAdView, R.id.rootAdViewNativeBanner}) {
            // Each slot becomes the string form of its visible texts, "[]" when empty.
            texts.add(AppRun.visibleTexts(debug.findViewById(id)).toString());
        }
        return texts;
    }
}
