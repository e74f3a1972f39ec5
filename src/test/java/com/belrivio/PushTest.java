package com.belrivio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ads.control.MyFirebaseMessagingService;
import com.billing.FeatureExplainerBillingActivityNative;
import com.billing.pro.ProActivity;
import com.dalvonex.lib_nativeemail.activities.ControlActivity;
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
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("action", action);
        if (notification) {
            intent.putExtra("gcm.n.e", "1");
            intent.putExtra("gcm.n.title", "Go Pro");
            intent.putExtra("gcm.n.body", "No ads");
        }
        return intent;
    }

    static List<Notification> deliver(Intent message) throws Exception {
        AppRun.startProviders();
        Robolectric.setupService(MyFirebaseMessagingService.class).handleIntent(message);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void subscriptionMessagePostsNotificationOpeningPro() throws Exception {
        List<Notification> posted = deliver(fcm("open_subscription_screen", true));
        assertEquals(1, posted.size());
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(ProActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void dataOnlyOrUnknownActionPostsNothing() throws Exception {
        assertTrue(deliver(fcm("open_subscription_screen", false)).isEmpty());
        assertTrue(deliver(fcm("open_moon", true)).isEmpty());
    }

    @Test
    public void backgroundNotificationRoutes() {
        FireBaseMessagingHelper helper = FireBaseMessagingHelper.getInstance();
        assertEquals(FeatureExplainerBillingActivityNative.class,
                helper.handleBackgroundNotification(new Intent().putExtra("action", "open_subscription_screen"), false));
        assertNull(helper.handleBackgroundNotification(new Intent(), false));
    }

    @Test
    public void inAppClicksRouteAndTokenFailureIsLogged() throws Exception {
        ControlActivity control = AppRun.startControl();
        FireBaseMessagingHelper.getInstance().handleInAppMessaging("control_open", "PushTest", control);
        shadowOf(Looper.getMainLooper()).idle();
        FirebaseInAppMessaging iam = FirebaseInAppMessaging.getInstance();
        assertTrue(iam.triggeredEvents.contains("control_open"));
        while (shadowOf(control).getNextStartedActivity() != null) ;

        iam.messageClicked(new InAppMessage(Collections.singletonMap("url", "https://example.org/x")), new Action("https://example.org/x"));
        Intent next = shadowOf(control).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://example.org/x", next.getDataString());

        iam.messageClicked(new InAppMessage(Collections.singletonMap("action", "share_app")), new Action("x"));
        next = shadowOf(control).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, next.getAction());
        assertTrue(next.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains(control.getPackageName()));

        iam.messageClicked(new InAppMessage(Collections.singletonMap("action", "open_subscription_screen")), new Action("x"));
        assertEquals(FeatureExplainerBillingActivityNative.class.getName(),
                shadowOf(control).getNextStartedActivity().getComponent().getClassName());

        // getToken fails on Firebase's threads (API key not well formed), then reports on the main thread
        for (int i = 0; i < 50 && ShadowLog.getLogsForTag("PushTest").isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowLog.getLogsForTag("PushTest").get(0).msg.startsWith("Fetching FCM registration token failed"));
    }

    @Test
    public void onNewTokenLogsTheToken() {
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("tok-1");
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseMsgService").stream().anyMatch(l -> l.msg.equals("Refreshed token: tok-1")));
    }
}
