/*
 * setUp fills a GreenMail inbox with three messages for each of two users, points both IMAP server
 * preferences at it and saves one account for each. The Hotmail account is stored with UID "1".
 * fireAlarm sets the process importance, fires the alarm that starting the control screen armed,
 * runs the posted work and checks the alarm was re-armed. The tests then read the notifications
 * and the Hotmail account's stored UID. The expected counts fit Gmail new mail following the
 * unread flag, and Hotmail new mail following UIDs above the stored one.
 */
package com.dalvonex.lib_nativeemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.dalvonex.lib_nativeemail.data.SyncService;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;
import com.evbetia.hotmail.AppRun;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jakarta.mail.Flags;

/**
 * The background mail check: the alarm ControlActivity arms fires RestartBroadcastReceiver, which
 * checks the stored accounts on a GreenMail IMAP server at 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class MailCheckTest {
    private GreenMail greenMail;
    private GreenMailUser gmailUser;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The fetch tasks run where execute() is called; their onPostExecute is posted to the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Port 0 lets the system pick a free port; the real port is read back through
        // getImap().getPort().
        greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", "imap"));
        greenMail.start();
        // The login name equals the address, and the saved accounts below use the same pair.
        gmailUser = greenMail.setUser("me@gmail.com", "me@gmail.com", "gpass");
        GreenMailUser hotmailUser = greenMail.setUser("me@hotmail.com", "me@hotmail.com", "hpass");
        // The messages are numbered 1 to 3, so the newest from each user is number 3 and comes
        // from g3 or h3.
        for (int i = 1; i <= 3; i++) {
            gmailUser.deliver(GreenMailUtil.createTextEmail("me@gmail.com", "g" + i + "@example.com",
                    "Gmail " + i, "body", greenMail.getImap().getServerSetup()));
            hotmailUser.deliver(GreenMailUtil.createTextEmail("me@hotmail.com", "h" + i + "@example.com",
                    "Hotmail " + i, "body", greenMail.getImap().getServerSetup()));
        }

        // The control screen is started first because it arms the alarm that fireAlarm later
        // fires.
        AppRun.startControl();
        app = RuntimeEnvironment.getApplication();
        // Both providers point to the same local server, and the two accounts are told apart only
        // by login.
        String server = "imap://127.0.0.1:" + greenMail.getImap().getPort();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(SyncService.GMAIL_IMAP_SERVER, server)
                .putString(SyncService.HOTMAIL_IMAP_SERVER, server).commit();
        new HotmailAdr("Gmail", "me@gmail.com", "gpass", null).save();
        new HotmailAdr("Hotmail", "me@hotmail.com", "hpass", "1").save();
    }

    @After
    public void tearDown() {
        greenMail.stop();
    }

    /**
     * Sets the app's process importance, fires the armed alarm's broadcast and runs the work it
     * posts; answers the notifications posted.
     */
    private List<Notification> fireAlarm(int importance) throws Exception {
        // A single process entry for the app package with pid 1, so the importance set on it is
        // the only one the app can see.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[]{app.getPackageName()});
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull("ControlActivity armed the alarm", alarm);
        // Sending the alarm's PendingIntent delivers the broadcast, and idling runs the receiver
        // and the onPostExecute work it posts.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the receiver re-armed the alarm", alarms.peekNextScheduledAlarm());
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private String hotmailUid() {
        // Reads the UID stored for the Hotmail account, which a check advances when it finds newer
        // mail.
        return new Select().from(HotmailAdr.class).where(HotmailAdr_Table.Email.eq("me@hotmail.com")).queryList().get(0).getUID();
    }

    @Test
    public void backgroundAlarmNotifiesNewMailOfEachAccount() throws Exception {
        List<Notification> notifications = fireAlarm(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);

        List<String> texts = new ArrayList<>();
        for (Notification notification : notifications) {
            texts.add(notification.extras.getString(Notification.EXTRA_TITLE) + " | "
                    + notification.extras.getString(Notification.EXTRA_TEXT));
            assertEquals("com.dalvonex.lib_nativeemail.activities.ControlActivity",
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        assertEquals(2, texts.size());
        // Gmail reports all 3 unread messages. Hotmail stored UID 1, so only messages 2 and 3
        // count and it reports 2. Each text names the newest sender and subject.
        assertTrue(texts.toString(), texts.contains("3 new emails - me@gmail.com | g3@example.com: Gmail 3"));
        assertTrue(texts.toString(), texts.contains("2 new emails - me@hotmail.com | h3@example.com: Hotmail 3"));
        // After the check the stored UID moves to 3, the highest UID in the inbox.
        assertEquals("3", hotmailUid());
    }

    @Test
    public void foregroundAlarmOnlyReArms() throws Exception {
        // With the app in the foreground no notification is posted and the stored UID stays at 1.
        assertEquals(0, fireAlarm(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND).size());
        assertEquals("1", hotmailUid());
        // The receiver leaves a wake lock held, and it must be released within the 11 seconds
        // idled next.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // past the next alarm
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void noNewMailPostsNothing() throws Exception {
        // Marking every Gmail message as seen leaves Gmail with nothing unread.
        for (com.icegreen.greenmail.store.StoredMessage message
                : greenMail.getManagers().getImapHostManager().getInbox(gmailUser).getMessages()) {
            message.setFlag(Flags.Flag.SEEN, true);
        }
        // Saving the Hotmail account again with UID 3 leaves no message above it.
        new HotmailAdr("Hotmail", "me@hotmail.com", "hpass", "3").save();

        assertEquals(0, fireAlarm(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED).size());
        assertEquals("3", hotmailUid());
    }

    @Test
    public void wrongPasswordPostsNothing() throws Exception {
        // The accounts are saved again with wrong passwords, so both IMAP logins fail.
        new HotmailAdr("Gmail", "me@gmail.com", "wrong", null).save();
        new HotmailAdr("Hotmail", "me@hotmail.com", "wrong", "1").save();

        assertEquals(0, fireAlarm(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED).size());
        // One log entry is expected per failed login under the SyncService tag, so two in all.
        assertEquals("both logins failed and were logged", 2, ShadowLog.getLogsForTag("SyncService").size());
        assertEquals("1", hotmailUid());
    }
}
