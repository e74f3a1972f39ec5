/*
 * Checks that a plain launch reaches the control screen and that the app's short name, the three
 * tool labels and Home are among its visible texts; a failure message lists every text found.
 */
package com.evbetia.hotmail;

import static org.junit.Assert.assertTrue;

import com.dalvonex.lib_nativeemail.activities.ControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherOpensTheControlScreen() throws Exception {
        ControlActivity control = AppRun.startControl();
        List<String> texts = AppRun.visibleTexts(control.getWindow().getDecorView());
        for (String expected : new String[]{control.getString(R.string.app_short_name), "PDF Viewer",
                "Image to Text", "Scan QR Code", "Home"}) {
            assertTrue(expected + " in " + texts, texts.contains(expected));
        }
    }
}
