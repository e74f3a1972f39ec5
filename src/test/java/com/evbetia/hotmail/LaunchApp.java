/*
 * Not an assertion test: it boots the app through AppRun.startControl and prints the screen's
 * simple class name after "== ", then each visible text on its own line.
 */
package com.evbetia.hotmail;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in Robolectric and prints the control screen's visible texts.
 * mvn -B -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void start() throws Exception {
        Activity screen = AppRun.startControl();
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : AppRun.visibleTexts(screen.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
