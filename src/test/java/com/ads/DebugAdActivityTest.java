/*
 * Robolectric tests of DebugAdActivity's ad debug screen, run against a remote config file written
 * to a temporary path and named through the remoteconfig.file system property. Before each test
 * the app control starts with three networks, the activity is built and the ordering container is
 * read. Its first child is a status text, and the children after it are one block per network, in
 * config order. The tests check the shown config, the network names, colours and units, the exit
 * dialog, and how the interstitial status dot and timings change after an ad is shown and then
 * reloaded.
 */
package com.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.evbetia.hotmail.AppRun;
import com.evbetia.hotmail.R;
import com.google.android.gms.ads.AdActivity;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DebugAdActivityTest {
    DebugAdActivity debug;
    ViewGroup blocks;

    /** The app started with a remote config of ADMANAGER, ADMOB (empty units) and IRONSRC. */
    @Before
    public void open() throws Exception {
        // Single quotes keep the JSON readable in Java source and become double quotes before
        // writing; the whole array is stored as one string value under ad_remote_conf.
        File conf = File.createTempFile("remote", ".json");
        String networks = "[{'network_name':'ADMANAGER','unit_inter':'/1/inter','limit_duration':60000},"
                + "{'network_name':'ADMOB','unit_inter':''},{'network_name':'IRONSRC','network_api_key':'iron-key'}]";
        Files.write(conf.toPath(), new JSONObject().put("ad_remote_conf", networks.replace('\'', '"')).toString().getBytes());
        // Set before the control starts and the activity is built, and cleared in clearConfig, so
        // later tests do not read this file.
        System.setProperty("remoteconfig.file", conf.getPath());
        AppRun.startControl();
        debug = Robolectric.buildActivity(DebugAdActivity.class).setup().get();
        blocks = debug.findViewById(R.id.ordering_container);
    }

    @After
    public void clearConfig() {
        System.clearProperty("remoteconfig.file");
    }

    /**
     * Example: text(1, R.id.inter_ad_unit, R.id.unit_text) takes the first network block, then its
     * inter_ad_unit row, then that row's unit_text; a row of 0 searches the block itself.
     */
    private String text(int block, int row, int id) {
        View v = blocks.getChildAt(block);
        return ((TextView) (row == 0 ? v : v.findViewById(row)).findViewById(id)).getText().toString();
    }

    /**
     * The colour filter of the first unit_status image in block 1, the ADMANAGER block; the tests
     * compare it with a green SRC_ATOP filter or with null.
     */
    private Object interDot() {
        return ((ImageView) blocks.getChildAt(1).findViewById(R.id.unit_status)).getColorFilter();
    }

    @Test
    public void showsRemoteConfigAndOneBlockPerNetwork() {
        // One status child and three network blocks.
        assertEquals(4, blocks.getChildCount());
        String status = ((TextView) blocks.getChildAt(0)).getText().toString();
        // Last fetched matches any whole number of seconds, because its value depends on when the
        // test runs.
        assertTrue(status, status.matches("REMOTE CONFIG\n\nAds Enabled = true\nIs test lab = false\n"
                + "Remote conf enabled = true\nLast fetched = \\d+s"));
        String[] names = {"ADMANAGER", "ADMOB", "IRONSRC"};
        int[] colors = {R.color.yellow_btn, R.color.red, R.color.dark_blue};
        for (int i = 1; i <= 3; i++) {
            assertEquals(names[i - 1], text(i, 0, R.id.network_name_info));
            assertEquals(debug.getColor(colors[i - 1]), ((ColorDrawable) blocks.getChildAt(i).getBackground()).getColor());
        }
        assertEquals("/1/inter", text(1, R.id.inter_ad_unit, R.id.unit_text));
        assertTrue(text(1, 0, R.id.inter_timings).endsWith("\nLimit duration = 60000"));
        // ADMOB's empty inter unit shows as an empty string.
        assertEquals("", text(2, R.id.inter_ad_unit, R.id.unit_text));
        assertEquals("API KEY = iron-key", text(3, 0, R.id.network_api_key));

        // Confirming the exit dialog must finish the debug activity.
        debug.findViewById(R.id.show_exit_dialog).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disconnect).performClick();
        assertTrue(debug.isFinishing());
    }

    @Test
    public void refreshShowsTheInterDotAndTimingsAsTheyAreNow() {
        Object green = new PorterDuffColorFilter(debug.getColor(R.color.green_btn), PorterDuff.Mode.SRC_ATOP);
        assertEquals(green, interDot());
        debug.findViewById(R.id.show_inter).performClick();
        Intent ad = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building the AdActivity that the show click started takes the ad through its activity
        // lifecycle.
        Robolectric.buildActivity(AdActivity.class, ad).setup();
        debug.findViewById(R.id.refresh_values).performClick();
        assertEquals(4, blocks.getChildCount());
        // After the ad has shown and the screen is refreshed, the dot has no filter, and the
        // timings end with a 0s entry before the limit.
        assertNull(interDot());
        assertTrue(text(1, 0, R.id.inter_timings).matches("Inter Timings = (.*,)?0s,\nLimit duration = 60000"));

        debug.findViewById(R.id.load_inter).performClick();
        // Idling the main looper runs the tasks the load posted, so the refresh reads the state
        // after loading, and the green filter is back.
        shadowOf(Looper.getMainLooper()).idle();
        debug.findViewById(R.id.refresh_values).performClick();
        assertEquals(green, interDot());
    }
}
