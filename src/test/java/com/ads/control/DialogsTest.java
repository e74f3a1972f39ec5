/*
 * Exercises the control screen's exit and rating flows under Robolectric. Back presses open either
 * an exit dialog with a native ad or a rating dialog, depending on earlier presses and the stored
 * "apprating" counts. Star choices then lead to an inline error, a feedback form that stores a
 * review file, the in-app review flow or its failure toast. The helpers drive a view, drain the
 * main looper and read the newest recorded dialog. The tests share the "apprating" preferences,
 * the AdHelpMain singleton's rate field and a temporary review directory, so each test sets these
 * before acting. reviewServiceAnswers answers the review service's binder calls so the five-star
 * path can run to its end.
 */
package com.ads.control;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.dalvonex.lib_nativeemail.activities.ControlActivity;
import com.evbetia.hotmail.AppRun;
import com.evbetia.hotmail.R;
import com.telsazo.AppRatingHelper;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Runs every task due on the main looper, so work the app posted runs before the test reads
     * views, dialogs or toasts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the newest dialog Robolectric has recorded. If the press showed nothing, this is an
     * older dialog, so callers must know which dialog to expect.
     */
    private static Dialog backPress(ControlActivity control) {
        control.onBackPressed();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Sets the stars and taps "rate now". The returned dialog is the follow-up, such as the
     * feedback form, or the same dialog when nothing new opened.
     */
    private static Dialog rateNow(Dialog dialog, float stars) {
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
        dialog.findViewById(R.id.tv_rating_now).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backPressesOpenExitThenRatingDialogAndStoreLowRatingFeedback() throws Exception {
        // Reviews are written as files under this directory. The firestore.dir property points the
        // store there and is cleared at the end of the test.
        File store = Files.createTempDirectory("firestore").toFile();
        System.setProperty("firestore.dir", store.getPath());
        ControlActivity control = AppRun.startControl();
        // Zero makes this test start from the unrated state, because the singleton outlives one
        // activity.
        AdHelpMain.getInstance().rate = 0; // kept by the singleton
        Dialog exit = backPress(control);
        // Some visible text inside the placeholder shows that a native ad was rendered into the
        // exit dialog.
        assertFalse(AppRun.visibleTexts(exit.findViewById(R.id.fl_adplaceholder)).isEmpty()); // native ad
        exit.findViewById(R.id.btn_cancel).performClick();
        assertFalse(exit.isShowing());
        // The dialog from this second press is ignored. The third press below is the one that
        // yields the rating dialog.
        backPress(control);

        // Zero stars is refused: the message appears in the control window and the rating dialog
        // stays the latest one.
        Dialog rating = rateNow(backPress(control), 0);
        assertTrue(AppRun.visibleTexts(control.getWindow().getDecorView()).contains("Please select valid rate value."));
        // Two stars open a feedback form with a message field, not a store review.
        Dialog feedback = rateNow(rating, 2);
        EditText msg = feedback.findViewById(R.id.tv_rating_msg);
        msg.setText("slow");
        feedback.findViewById(R.id.proceed).performClick();
        // "slow" is rejected with an error on the field, so nothing is stored yet.
        assertEquals(control.getString(R.string.bigger_message), msg.getError());
        ((RatingBar) feedback.findViewById(R.id.rating_bar)).setRating(2);
        // The stars are set again before this retry, and the longer text is accepted on proceed.
        msg.setText("too slow");
        feedback.findViewById(R.id.proceed).performClick();
        idle();
        // The path groups reviews by package and by the rating as a float ("2.0"). The file name
        // is digits followed by .json.
        File[] docs = new File(store, "reviews/com.evbetia.hotmail/2.0").listFiles();
        assertTrue(docs[0].getName().matches("\\d+\\.json"));
        // The JSON keeps app, package, rating as a float and message, in that order.
        assertEquals("{\"app\":\"Lite Mail\",\"package\":\"com.evbetia.hotmail\",\"rating\":2.0,\"message\":\"too slow\"}",
                new String(Files.readAllBytes(docs[0].toPath())));
        assertEquals(control.getString(R.string.review_submitted), ((TextView) ShadowToast.getLatestToast().getView()).getText());

        // Once a rating is submitted, back press shows the exit dialog again, and disconnect
        // finishes the screen.
        backPress(control).findViewById(R.id.btn_disconnect).performClick(); // rated: exit dialog again
        assertTrue(control.isFinishing());
        System.clearProperty("firestore.dir");
    }

    @Test
    public void fourStarsTakeTheReviewFailurePathAndLaterFinishes() throws Exception {
        ControlActivity control = AppRun.startControl();
        // Binding to the review service fails, so four stars end on the failure toast.
        shadowOf(control.getApplication()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        SharedPreferences prefs = control.getSharedPreferences("apprating", 0);
        // An exit launch count of 2 makes the first back press open the rating dialog directly.
        prefs.edit().putLong("launch_count_exit", 2).commit();
        rateNow(backPress(control), 4);
        // The failure arrives asynchronously. The loop polls for at most 500 × 10 ms = 5 s, idling
        // the looper each round, until a toast exists.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++, idle()) Thread.sleep(10);
        assertEquals("Google review connection failed! Try again later", ShadowToast.getTextOfLatestToast());
        // The failure path resets the exit launch count to 0.
        assertEquals(0, prefs.getLong("launch_count_exit", -1));

        prefs.edit().putLong("launch_count_exit", 2).commit();
        // "Later" also resets the count to 0 and finishes the control screen.
        backPress(control).findViewById(R.id.tv_rating_later).performClick();
        assertEquals(0, prefs.getLong("launch_count_exit", -1));
        assertTrue(control.isFinishing());
    }

    /**
     * Plays the store's in-app review service over its binder protocol: each request is answered
     * with a review flow to launch.
     */
    private static void reviewServiceAnswers() {
        Application app = RuntimeEnvironment.getApplication();
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Fields are read in the order the client writes them: interface token, package
                // name, a flag with an optional Bundle, then the callback binder. Skipping one
                // would misread the callback.
                data.enforceInterface("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
                data.readString(); // package
                if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data); // versions
                IBinder callback = data.readStrongBinder();
                Bundle flow = new Bundle();
                // The reply bundle carries a confirmation_intent. An immutable PendingIntent on an
                // empty Intent is enough here.
                flow.putParcelable("confirmation_intent", PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
                Parcel answer = Parcel.obtain();
                // The reply holds the callback's interface token, a 1 meaning a Bundle follows,
                // and the Bundle. It is sent one-way with transaction code 2.
                answer.writeInterfaceToken("com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
                answer.writeInt(1);
                flow.writeToParcel(answer, 0);
                callback.transact(2, answer, null, IBinder.FLAG_ONEWAY); // onGetLaunchReviewFlowInfo
                return true;
            }
        };
        // From now on, binding the store package's review intent connects to this binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "com.google.android.finsky.inappreviewservice.InAppReviewService"), service);
    }

    /** Waits for the review flow's screen, lets the user finish it, then checks that no other screen opens. */
    private static void finishReviewFlow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent flow = null;
        // Polls for up to 5 s, idling each round, until the review screen's start is recorded.
        for (int i = 0; i < 500 && flow == null; i++, idle()) {
            Thread.sleep(10);
            flow = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("com.google.android.play.core.common.PlayCoreDialogWrapperActivity", flow.getComponent().getClassName());
        // Sending RESULT_OK through the screen's result receiver ends the flow as if the user had
        // finished it.
        flow.<ResultReceiver>getParcelableExtra("result_receiver").send(Activity.RESULT_OK, null);
        idle();
        assertNull("no store page after the review flow", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void fiveStarsFinishTheReviewFlowWithoutTheStorePage() throws Exception {
        ControlActivity control = AppRun.startControl();
        reviewServiceAnswers();
        SharedPreferences prefs = control.getSharedPreferences("apprating", 0);
        prefs.edit().putLong("launch_count_exit", 2).commit();
        // The started activities recorded so far are drained on the next line. After that,
        // finishReviewFlow only sees screens opened by the review flow.
        Dialog rating = backPress(control);
        while (shadowOf(control).getNextStartedActivity() != null) ;
        rateNow(rating, 5);
        finishReviewFlow();
        // Finishing the review flow sets dontshowagain, so the rating is not offered again.
        assertTrue(prefs.getBoolean("dontshowagain", false));

        // The rating card needs a fresh preference state; with this count the next start is the
        // third.
        prefs.edit().clear().putLong("launch_count", 2).commit(); // the card's third start
        ViewGroup cards = startWithCard();
        while (shadowOf(control).getNextStartedActivity() != null) ;
        ((RatingBar) cards.findViewById(R.id.rating_bar)).setRating(5);
        cards.findViewById(R.id.tv_rating_now).performClick();
        finishReviewFlow();
        assertTrue(prefs.getBoolean("dontshowagain", false));
        // Once rated, the card's first child is hidden.
        assertEquals(View.GONE, cards.getChildAt(0).getVisibility());
    }

    /** The control screen's rating card container after another start of the app. */
    private static ViewGroup startWithCard() throws Exception {
        // Each call starts a new control activity, so each call counts as one more launch.
        return AppRun.startControl().findViewById(R.id.rating_container);
    }

    @Test
    public void ratingCardFromTheThirdStartAndReferralFromTheFourth() throws Exception {
        ControlActivity control = null;
        ViewGroup cards = null;
        // A detached, hidden layout stands in for the referral view, so only its visibility is
        // checked.
        LinearLayout referral = new LinearLayout(RuntimeEnvironment.getApplication());
        referral.setVisibility(View.GONE);
        for (int launch = 1; launch <= 4; launch++) {
            cards = startWithCard();
            control = (ControlActivity) cards.getContext();
            AppRatingHelper.app_launched(control, referral, "Mail", "p", "referral");
            // The card shows only on the third start, and the referral only on the fourth.
            assertEquals(launch == 3, AppRun.visibleTexts(cards).contains("Rate Lite Mail"));
            assertEquals(launch == 4 ? View.VISIBLE : View.GONE, referral.getVisibility());
            // Two stars on the card thank the user inline, where the dialog would open a feedback
            // form.
            if (launch == 3) {
                ((RatingBar) cards.findViewById(R.id.rating_bar)).setRating(2);
                cards.findViewById(R.id.tv_rating_now).performClick();
                idle();
                assertTrue(AppRun.visibleTexts(control.getWindow().getDecorView()).contains("Thank you for the review. Your rating has been submitted."));
            }
        }
        SharedPreferences prefs = control.getSharedPreferences("apprating", 0);
        // The low rating given on the card also sets dontshowagain.
        assertTrue(prefs.getBoolean("dontshowagain", false));

        prefs.edit().clear().commit(); // a fresh data folder
        // After clearing, three starts bring the card back.
        for (int launch = 1; launch <= 3; launch++) cards = startWithCard();
        cards.findViewById(R.id.tv_rating_later).performClick();
        // "Later" resets the launch count to 0.
        assertEquals(0, AppRatingHelper.getLaunchCount(control));
        for (int launch = 1; launch <= 3; launch++) cards = startWithCard();
        // "No" empties the card, and the next start shows no card at all.
        cards.findViewById(R.id.tv_rating_no).performClick();
        assertTrue(AppRun.visibleTexts(cards).isEmpty());
        assertEquals(0, startWithCard().getChildCount());

        prefs.edit().remove("dontshowagain").commit();
        // dontshowagain is removed first, so the standalone rate dialog can be shown and its
        // answer recorded.
        AppRatingHelper.showRateDialog(control, prefs.edit());
        // The fourth child of the dialog's root layout is the "No, thanks" button, per the comment
        // on the next line.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(3).performClick(); // No, thanks
        // Declining sets dontshowagain and closes the dialog.
        assertTrue(prefs.getBoolean("dontshowagain", false));
        assertFalse(dialog.isShowing());
    }
}
