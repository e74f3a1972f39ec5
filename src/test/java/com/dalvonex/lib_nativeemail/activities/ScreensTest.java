/*
 * Robolectric tests for the app's screens: the control screen's tools and navigation, the home
 * grid of quick apps, the list of all entries, bad JSON entries, and promoted apps read from a
 * remote config file. tap clicks a view, lets 6 seconds of looper time pass so the interstitial
 * shown on the way can finish, then answers the next started activity. Only the last test sets the
 * remote config property, and the teardown clears it so later tests do not read that file.
 */
package com.dalvonex.lib_nativeemail.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.dalvonex.lib_nativeemail.R;
import com.evbetia.hotmail.AppRun;
import com.utils.CustomGridView;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @After
    public void clearRemoteConfig() {
        System.clearProperty("remoteconfig.file");
    }

    /** Taps the view and lets the interstitial pass; returns the screen it opened. */
    static Intent tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void controlScreenShowsToolsAndNavOpensHomeGrid() throws Exception {
        ControlActivity control = AppRun.startControl();
        ViewGroup toolbar = control.findViewById(R.id.toolbar);
        // The toolbar's first child is expected to be a TextView drawn in the orange color
        // resource.
        assertEquals(ContextCompat.getColor(control, R.color.orange), ((TextView) toolbar.getChildAt(0)).getCurrentTextColor());
        for (int id : new int[]{R.id.tool_view_pdf, R.id.tool_ocr, R.id.tool_scan_qr}) {
            assertTrue(control.findViewById(id).isShown());
            assertNotNull(((ImageView) control.findViewById(id).findViewById(R.id.tool_icon)).getDrawable());
        }
        // The scan-PDF tool is hidden; the three tools above must be shown and each must have an
        // icon.
        assertEquals(View.GONE, control.findViewById(R.id.tool_scan_pdf).getVisibility());

        Intent next = tap(((ViewGroup) control.findViewById(R.id.nav_container)).getChildAt(0));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = home.findViewById(R.id.topAppsGrid);
        // The home grid holds four tiles, and the first is labelled Gmail.
        assertEquals(4, grid.getChildCount());
        assertEquals("Gmail", ((TextView) grid.getChildAt(0)).getText().toString());
    }

    @Test
    public void homeTileOpensCustomTabAndViewAllListsEveryEntry() throws Exception {
        AppRun.startProviders();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = home.findViewById(R.id.topAppsGrid);
        // performItemClick with position 1 and id 1 taps the second tile.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent tab = shadowOf(home).getNextStartedActivity();
        assertEquals("https://outlook.live.com", tab.getDataString());
        // The custom-tabs session extra shows the link opens in a custom tab, not in a plain
        // browser intent.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));

        Intent next = tap(home.findViewById(R.id.view_all_quickapps));
        assertEquals(QuickAppsActivity.class.getName(), next.getComponent().getClassName());
        QuickAppsActivity all = Robolectric.buildActivity(QuickAppsActivity.class, next).setup().get();
        // The expected count comes from the same asset the screen reads, so the check follows any
        // change to the asset.
        int entries = new JSONObject(all.loadJSONFromAsset("top-apps.json")).getJSONArray("apps").length();
        assertEquals(entries, ((GridView) all.findViewById(R.id.quickAppsGrid)).getAdapter().getCount());
    }

    @Test
    public void badEntryLeavesGridEmpty() throws Exception {
        QuickAppsActivity activity = Robolectric.buildActivity(QuickAppsActivity.class).setup().get();
        CustomGridView grid = new CustomGridView(activity, null);
        // The second entry has only a url, so renderData throws on it. The check after the throw
        // expects the adapter was never set, leaving the grid empty.
        JSONObject json = new JSONObject("{\"apps\":[{\"vendor\":\"v\",\"url\":\"u\",\"title\":\"A\"},{\"url\":\"b\"}]}");
        assertThrows(JSONException.class, () -> activity.renderData(grid, json));
        assertNull(grid.getAdapter());
    }

    @Test
    public void remotePromotedAppsAreListedAndOpenTheirListing() throws Exception {
        File config = File.createTempFile("remoteconfig", ".json");
        // xpromo_apps is stored as a string holding a JSON array, not as a nested array.
        Files.writeString(config.toPath(), new JSONObject().put("xpromo_apps",
                "[{\"title\":\"Promo One\",\"url\":\"market://details?id=a.one\",\"isAd\":true},"
                        + "{\"title\":\"Promo Two\",\"url\":\"market://details?id=a.two\"}]").toString());
        System.setProperty("remoteconfig.file", config.getPath());
        ControlActivity control = AppRun.startControl();
        GridView grid = control.findViewById(R.id.xpromoContainer);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getChildCount());
        // The entry with isAd true shows the ad label; the entry without isAd hides it.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.is_ad).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.is_ad).getVisibility());
        assertEquals("Promo Two", ((TextView) grid.getChildAt(1).findViewById(R.id.title)).getText().toString());
        grid.getChildAt(1).performClick();
        assertEquals("market://details?id=a.two", shadowOf(control).getNextStartedActivity().getDataString());
    }
}
