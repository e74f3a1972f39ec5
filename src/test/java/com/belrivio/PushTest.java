/*
 * Robolectric tests for push and in-app messaging. deliver sends an FCM-shaped broadcast to the
 * app's own package, waits for the receiver to start the messaging service and then runs that
 * service itself, because Robolectric does not run started services. It then polls for posted
 * notifications. tapBackgroundNotification replays a launcher start carrying the message extras
 * and collects the screens it opens. The last tests drive in-app message clicks and watch the log
 * for token results.
 */
package com.belrivio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ads.control.MyFirebaseMessagingService;
import com.billing.FeatureExplainerBillingActivityNative;
import com.billing.pro.ProActivity;
import com.dalvonex.lib_nativeemail.activities.ControlActivity;
import com.dalvonex.lib_nativeemail.activities.WelComeActivity;
import com.evbetia.hotmail.AppRun;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.inappmessaging.model.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /** An FCM message as Play services hands it to the messaging service. */
    static Intent fcm(String action, boolean notification) {
        // The gcm.n.* extras make up the notification part of the message; with notification false
        // they are left out, so the message is data-only.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("action", action);
        if (notification) {
            intent.putExtra("gcm.n.e", "1");
            intent.putExtra("gcm.n.title", "Go Pro");
            intent.putExtra("gcm.n.body", "No ads");
        }
        return intent;
    }

    /** Sends a high-priority message as Play services does, then plays the system's part: the service that the receiver starts runs. */
    static List<Notification> deliver(Intent message) throws Exception {
        AppRun.startProviders();
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app, and FLAG_RECEIVER_FOREGROUND delivers it
        // the way a high-priority message is delivered.
        app.sendBroadcast(message.setPackage(app.getPackageName()).addFlags(Intent.FLAG_RECEIVER_FOREGROUND));
        Intent started = null;
        // Polls up to 100 rounds 20 ms apart, idling the main looper each time, until a service is
        // started. If none starts, started stays null and the next line throws.
        for (int i = 0; i < 100 && started == null; i++, Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals(MyFirebaseMessagingService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1 along with the intent the receiver
        // used.
        Robolectric.buildService(MyFirebaseMessagingService.class, started).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits up to 50 rounds of 20 ms for at least one notification; an empty list means none
        // was posted in that time.
        for (int i = 0; i < 50 && shadowOf(nm).size() == 0; i++, Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void subscriptionMessagePostsNotificationOpeningPro() throws Exception {
        List<Notification> posted = deliver(fcm("open_subscription_screen", true));
        assertEquals(1, posted.size());
        // getSavedIntent reads the intent wrapped in the notification's PendingIntent, which is
        // the screen a tap would open.
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(ProActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void dataOnlyOrUnknownActionPostsNothing() throws Exception {
        // Both cases must post nothing: a known action with no notification part, and a
        // notification whose action is not handled.
        assertTrue(deliver(fcm("open_subscription_screen", false)).isEmpty());
        assertTrue(deliver(fcm("open_moon", true)).isEmpty());
    }

    /** The screens, in start order, that the launcher opens for a tapped background notification with these extras. */
    static List<String> tapBackgroundNotification(String action) throws Exception {
        AppRun.startProviders();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (action != null) launch.putExtra("action", action);
        Robolectric.buildActivity(WelComeActivity.class, launch).setup();
        List<String> opened = new ArrayList<>();
        // Each intent taken is inserted at the front, which turns the latest-first order into
        // start order.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) opened.add(0, next.getComponent().getClassName()); // latest first
        return opened;
    }

    @Test
    public void tappedBackgroundNotificationOpensItsScreenOverTheControlScreen() throws Exception {
        // The subscription action opens Pro on top of the control screen; an unknown action or no
        // action opens only the control screen.
        assertEquals(Arrays.asList(ControlActivity.class.getName(), ProActivity.class.getName()),
                tapBackgroundNotification("open_subscription_screen"));
        assertEquals(Collections.singletonList(ControlActivity.class.getName()), tapBackgroundNotification("open_moon"));
        assertEquals(Collections.singletonList(ControlActivity.class.getName()), tapBackgroundNotification(null));
    }

    @Test
    public void inAppClicksRouteAndTokenFailureIsLogged() throws Exception {
        AppRun.startControl();
        // A second control screen is opened, so the expected list holds two control_open events,
        // one for each start.
        ControlActivity control = Robolectric.buildActivity(ControlActivity.class).setup().get(); // opened again
        FirebaseInAppMessaging iam = FirebaseInAppMessaging.getInstance();
        assertEquals(Arrays.asList("control_open", "control_open"), iam.triggeredEvents);
        while (shadowOf(control).getNextStartedActivity() != null) ;

        // A click whose message data holds a url must open it with ACTION_VIEW.
        iam.messageClicked(new InAppMessage(Collections.singletonMap("url", "https://example.org/x")), new Action("https://example.org/x"));
        Intent next = shadowOf(control).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://example.org/x", next.getDataString());
        assertNull(shadowOf(control).getNextStartedActivity()); // one listener

        iam.messageClicked(new InAppMessage(Collections.singletonMap("action", "share_app")), new Action("x"));
        next = shadowOf(control).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, next.getAction());
        // Sharing opens a chooser whose wrapped intent carries text containing the package name.
        assertTrue(next.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains(control.getPackageName()));

        iam.messageClicked(new InAppMessage(Collections.singletonMap("action", "open_subscription_screen")), new Action("x"));
        assertEquals(FeatureExplainerBillingActivityNative.class.getName(),
                shadowOf(control).getNextStartedActivity().getComponent().getClassName());

        // getToken fails on Firebase's threads (API key not well formed), then reports on the main thread
        String failure = "Fetching FCM registration token failed";
        // Polls up to 50 rounds of 100 ms, idling the main looper each round, until the failure
        // line is logged under ControlActivity's tag.
        for (int i = 0; i < 50 && ShadowLog.getLogsForTag(ControlActivity.TAG).stream().noneMatch(l -> l.msg.equals(failure)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowLog.getLogsForTag(ControlActivity.TAG).stream().anyMatch(l -> l.msg.equals(failure)));
    }

    @Test
    public void onNewTokenLogsTheToken() {
        // setupService creates the service before onNewToken is called, and the token is expected
        // in the log under the tag "MyFirebaseMsgService".
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("tok-1");
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseMsgService").stream().anyMatch(l -> l.msg.equals("Refreshed token: tok-1")));
    }
}
