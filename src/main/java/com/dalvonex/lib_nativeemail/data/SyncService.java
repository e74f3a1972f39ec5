/*
 * Checks the mail accounts stored in the DBFlow table over IMAP and turns what it finds into at
 * most one notification per address. Each AsyncTask looks up the account row by email and opens
 * its INBOX read-only on a server URL from the default preferences, falling back to a string
 * resource. It collects the messages to report on a background thread, closes the store, and posts
 * in onPostExecute on the main thread. Gmail reports unseen messages; Hotmail reports messages
 * above a stored UID and saves the new highest UID to the row.
 */
package com.dalvonex.lib_nativeemail.data;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.UIDFolder;
import javax.mail.URLName;
import javax.mail.search.FlagTerm;

/**
 * Checks the stored accounts' INBOX over IMAP and notifies new mail.
 */
public class SyncService {
    private static final String TAG = SyncService.class.getSimpleName();
    // Preference keys of the providers' IMAP servers (imap:// or imaps:// URLs); the defaults are
    // the string resources of the same names.
    public static final String GMAIL_IMAP_SERVER = "gmail_imap_server";
    public static final String HOTMAIL_IMAP_SERVER = "hotmail_imap_server";

    /**
     * Returns the first row whose Email equals the address; with no such row get(0) throws, and
     * the tasks' catch turns that into no notification.
     */
    static HotmailAdr getAccount(String email) {
        return new Select().from(HotmailAdr.class).where(HotmailAdr_Table.Email.eq(email)).queryList().get(0);
    }

    /**
     * Logs in with the account's password on the server the preference names and opens its INBOX
     * read-only.
     */
    static Folder openInbox(Context context, String serverKey, int defaultServer, HotmailAdr account) throws MessagingException {
        // The URL's protocol, imap or imaps, picks the Store, and its host and port go to connect;
        // a URL with no port gives -1, which JavaMail takes as the protocol's default port.
        URLName server = new URLName(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(serverKey, context.getString(defaultServer)));
        Store store = Session.getInstance(new Properties()).getStore(server.getProtocol());
        store.connect(server.getHost(), server.getPort(), account.getEmail(), account.getPassword());
        Folder inbox = store.getFolder("INBOX");
        // Read-only access means this check changes no flags on the server.
        inbox.open(Folder.READ_ONLY);
        return inbox;
    }

    /**
     * Title and text of the notification: how many new messages, then the newest one's sender and
     * subject. Null when there are none.
     */
    static String[] describe(String email, List<Message> messages) throws MessagingException {
        if (messages.isEmpty()) return null;
        // The last list entry is taken as the newest, since both callers pass messages in
        // ascending server order. Example: three messages give the title "3 new emails - " plus
        // the address, and the text is the third message's first From address, a colon and its
        // subject.
        Message newest = messages.get(messages.size() - 1);
        return new String[]{messages.size() + " new emails - " + email,
                newest.getFrom()[0] + ": " + newest.getSubject()};
    }

    // Gmail: the unseen messages.
    public static class GetEmailsTask extends AsyncTask<Void, Void, String[]> {
        boolean notify;
        String email;
        Context context;

        public GetEmailsTask(boolean notify, String email, Context context) {
            this.notify = notify;
            this.email = email;
            // The application context is kept, so a running task holds no reference to the calling
            // activity.
            this.context = context.getApplicationContext();
        }

        @Override
        protected String[] doInBackground(Void... voids) {
            try {
                Folder inbox = openInbox(context, GMAIL_IMAP_SERVER, R.string.gmail_imap_server, getAccount(email));
                // Finds the messages without the SEEN flag, so mail read elsewhere is not counted,
                // and mail still unread is counted again on every run.
                Message[] unseen = inbox.search(new FlagTerm(new Flags(Flags.Flag.SEEN), false));
                String[] notification = describe(email, Arrays.asList(unseen));
                // Closing the store also closes the folder, so describe must read sender and
                // subject first, while the folder is still open.
                inbox.getStore().close();
                return notification;
            } catch (Exception e) {
                Log.e(TAG, "Checking " + email + " failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String[] notification) {
            // With notify false the check runs but nothing is posted; with no unseen mail or after
            // a failure nothing is posted either.
            if (notify && notification != null) {
                new NotificationUtils(context).showNotificationMessage(email.hashCode(), notification[0], notification[1]);
            }
        }
    }

    // Hotmail: the messages whose UID is above the stored one; the highest UID is stored back.
    public static class GetHotEmailsTask extends AsyncTask<Void, Void, String[]> {
        String email;
        String uid;
        Context context;

        public GetHotEmailsTask(String email, String uid, Context context) {
            this.email = email;
            this.uid = uid;
            this.context = context.getApplicationContext();
        }

        @Override
        protected String[] doInBackground(Void... voids) {
            try {
                HotmailAdr account = getAccount(email);
                // A null UID, as on an account never checked, starts from 0, so every INBOX
                // message counts as new.
                long lastUid = uid == null ? 0 : Long.parseLong(uid);
                UIDFolder inbox = (UIDFolder) openInbox(context, HOTMAIL_IMAP_SERVER, R.string.hotmail_imap_server, account);
                List<Message> messages = new ArrayList<>();
                // "UID n:*" also answers the newest message when its UID is below n, so each UID is compared.
                for (Message message : inbox.getMessagesByUID(lastUid + 1, UIDFolder.LASTUID)) {
                    // Example: with stored UID 120 and UID 118 the highest on the server, the
                    // range 121:* still returns message 118, which the check drops, leaving
                    // nothing to report.
                    long messageUid = inbox.getUID(message);
                    if (messageUid > lastUid) {
                        messages.add(message);
                        // UIDs arrive in ascending order, so the last assignment leaves the
                        // highest new UID on the row.
                        account.setUID(String.valueOf(messageUid));
                    }
                }
                String[] notification = describe(email, messages);
                ((Folder) inbox).getStore().close();
                // The row is saved only after everything above succeeded; any exception leaves the
                // stored UID unchanged, so those messages are reported again on the next run.
                account.save();
                return notification;
            } catch (Exception e) {
                Log.e(TAG, "Checking " + email + " failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String[] notification) {
            // There is no notify flag here: whenever there is new mail, a notification is posted.
            if (notification != null) {
                new NotificationUtils(context).showNotificationMessage(email.hashCode(), notification[0], notification[1]);
            }
        }
    }
}
