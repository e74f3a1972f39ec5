/*
 * Counts app launches in the apprating preferences and uses the count to decide when to show an
 * inline rating card or reveal a referral view. app_launched is the entry point. For the rating
 * card it bumps the counter, and after enough launches it inflates the card into the given
 * ViewGroup and wires up its star bar and three buttons. High ratings go through renderRateNow to
 * the Play in-app review flow. The chosen star value, app title, package name and ReviewManager
 * live in static fields these methods share, and the button handlers store a dontshowagain flag or
 * reset the counter to govern later prompts.
 */
package com.telsazo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ads.control.R;
import com.analytics.AnalyticsHelp;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class AppRatingHelper {

    /**
     * The rating card appears once the incremented counter reaches 3, that is on the third counted
     * launch.
     */
    public static final int LAUNCHES_UNTIL_PROMPT_RATING = 3;
    /**
     * The referral view is revealed when the stored count is at least 4; that path reads the count
     * without incrementing it.
     */
    public static final int LAUNCHES_UNTIL_PROMPT_REFERRAL = 4;
    /**
     * With 0 days the date check becomes currentTimeMillis >= firstLaunch, which holds once the
     * first-launch time is set.
     */
    private static final int DAYS_UNTIL_PROMPT = 0;
    public static String APP_TITLE = "";
    public static String APP_PNAME = "";
    /**
     * Latest star value from the rating bar, read by the Rate now handler; it starts at 0 and
     * keeps the last value set.
     */
    public static float rate;
    public static  ReviewManager reviewManager;

    /**
     * cardType selects the behaviour: "rating" counts this launch and may show the card,
     * "referral" may only make viewGroup visible, and any other value just stores the first-launch
     * date.
     */
    public static void app_launched(final Activity mContext, ViewGroup viewGroup, String app_title, String app_pname,String cardType) {
        reviewManager= ReviewManagerFactory.create(mContext);

        SharedPreferences prefs = mContext.getSharedPreferences("apprating", Context.MODE_PRIVATE);
        // Kept in a one-element array so the click listeners can share this editor; edits made
        // through it are written only when a later apply or commit runs.
        final SharedPreferences.Editor[] editor = {prefs.edit()};
        long launch_count = prefs.getLong("launch_count", 0);
        Long date_firstLaunch = prefs.getLong("date_firstlaunch",0);
        // 0 means no first launch has been recorded yet; the current time is staged here and
        // written by the final apply.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor[0].putLong("date_firstlaunch", date_firstLaunch);
        }

        if(cardType.equals("rating")) {
            // Increment launch counter
            long newLaunchCount = launch_count + 1;
            // Committed at once through a separate editor, so the new count is stored even when
            // the method returns early below.
            mContext.getSharedPreferences("apprating", Context.MODE_PRIVATE).edit().putLong("launch_count", newLaunchCount).commit();

            // Once dontshowagain is set, launches still count but the card is not shown.
            if(prefs.getBoolean("dontshowagain", false)) { return ; }

            // Require enough launches and at least n days since the first launch
            if (newLaunchCount >= LAUNCHES_UNTIL_PROMPT_RATING) {
                if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {

                    APP_TITLE = app_title;
                    APP_PNAME = app_pname;
                    LayoutInflater vi = mContext.getLayoutInflater();
                    View ratingLayout = vi.inflate(R.layout.layout_app_rating, null);

                    // The inflated card is added to the caller's ViewGroup each time these
                    // conditions hold, and the button handlers hide it with GONE rather than
                    // removing it.
                    viewGroup.addView(ratingLayout);
                    TextView rating_txt = ratingLayout.findViewById(R.id.tv_rating_header);
                    RatingBar ratingBar = ratingLayout.findViewById(R.id.rating_bar);
                    TextView rating_msg = ratingLayout.findViewById(R.id.tv_rating_msg);

                    TextView rateNow = ratingLayout.findViewById(R.id.tv_rating_now);
                    TextView remindMeLater = ratingLayout.findViewById(R.id.tv_rating_later);
                    TextView noThanks = ratingLayout.findViewById(R.id.tv_rating_no);

                    rating_txt.setText("Rate " + APP_TITLE);
                    rating_msg.setText("If you enjoy using " + APP_TITLE + ", please take a moment to rate it. Thanks for your support!");

                    ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                        @Override
                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                            rate = rating;
                        }
                    });


                    rateNow.setOnClickListener( new View.OnClickListener()
                    {
                        @Override
                        public void onClick( View v )
                        {
                            Map<String, String> eventObject = new HashMap<>();
                            eventObject.put("star_rating", Float.toString(rate));
                            AnalyticsHelp.getInstance().logEvent("control_panel_rating_event",eventObject);

                            // Example: 4 or 5 stars go to in-app review, exactly 3.0 falls to the
                            // thank-you branch, and 0 (nothing chosen) only asks for a valid value
                            // and keeps the card.
                            if (rate > 3.0f) {
                                Task<ReviewInfo> request = reviewManager.requestReviewFlow();
                                // The card stays visible until renderRateNow's review flow
                                // completes.
                                renderRateNow(request, mContext, editor[0],ratingLayout);

                            }else if (rate==0.0){
                                Snackbar.make(mContext.findViewById(android.R.id.content), "Please select valid rate value.", Snackbar.LENGTH_SHORT)
                                        .show();
                            }
                            else{
                                Snackbar.make(mContext.findViewById(android.R.id.content), "Thank you for the review. Your rating has been submitted.", Snackbar.LENGTH_SHORT)
                                        .show();


                                // A rating from 0.5 to 3 is treated as final: dontshowagain is
                                // saved and the card is hidden.
                                if (editor[0] != null) {
                                    editor[0].putBoolean("dontshowagain", true);
                                    editor[0].apply();
                                    ratingLayout.setVisibility(View.GONE);                                }

                            }
                        }
                    } );



                    remindMeLater.setOnClickListener( new View.OnClickListener()
                    {
                        @Override
                        public void onClick( View v )
                        {
                            Map<String, String> eventObject = new HashMap<>();
                            eventObject.put("star_rating", "remind later");
                            AnalyticsHelp.getInstance().logEvent("remind me later clicked!",eventObject);

                            if (editor[0] != null) {
                                // Resetting the counter to 0 restarts the countdown, so the card
                                // returns on the third counted launch after this (counts 1, 2, 3).
                                editor[0].putLong("launch_count", 0);
                                editor[0].commit();
                                ratingLayout.setVisibility(View.GONE);                                }
                        }
                    } );


                    noThanks.setOnClickListener( new View.OnClickListener()
                    {
                        @Override
                        public void onClick( View v )
                        {
                            // No thanks commits dontshowagain and hides the card; the counter is
                            // left unchanged.
                            if (editor[0] != null) {
                                editor[0].putBoolean("dontshowagain", true);
                                editor[0].commit();
                                ratingLayout.setVisibility(View.GONE);
                            }
                        }
                    } );


                }
            }

        }
        else if(cardType.equals("referral")) {
            // Uses launch_count as it was read before this call, since only the rating path
            // increments it.
            if (launch_count >=LAUNCHES_UNTIL_PROMPT_REFERRAL) {
                if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                    viewGroup.setVisibility(View.VISIBLE);
                }
            }
        }
        // Writes the first-launch date staged above; the dontshowagain early return exits before
        // reaching this line.
        editor[0].apply();
    }

    /**
     * Chains the two Play Core tasks: requestReviewFlow must succeed before launchReviewFlow
     * receives its ReviewInfo. Each failure logs an analytics event and does not retry.
     */
    private static void renderRateNow(Task<ReviewInfo> request, final Activity mContext, final SharedPreferences.Editor editor, final View layout){
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = reviewManager.launchReviewFlow(mContext, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {

                            // Success means only that the flow finished, not that a review was
                            // left; the card is retired either way.
                            if (task.isSuccessful()) {
                                Log.e("RAting",String.valueOf(task.getResult()));
                                // The flow has finished.
                                if(editor != null)
                                {
                                    if (editor != null) {
                                        editor.putBoolean("dontshowagain", true);
                                        editor.apply();
                                        layout.setVisibility(View.GONE);

                                        Map<String, String> eventParams = new HashMap<String, String>();
                                        eventParams.put("rating_slider","opened");
                                        AnalyticsHelp.getInstance().logEvent("opened_rating_dialog",eventParams);
                                    }


                                }
                                else {

                                    // Without an editor the store page opens instead. It uses the
                                    // appmarket scheme when the from_huawei resource is true and
                                    // market otherwise, each built from APP_PNAME.
                                    if(mContext.getResources().getBoolean(R.bool.from_huawei)){
                                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=" + APP_PNAME)));
                                    }
                                    else{
                                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));

                                    }
                                    if (editor != null) {
                                        editor.putBoolean("dontshowagain", true);
                                        editor.apply();
                                        layout.setVisibility(View.GONE); }
                                 }
                            } else {
                                Map<String, String> eventParams = new HashMap<String, String>();
                                eventParams.put("rating_slider","not_opened");
                                AnalyticsHelp.getInstance().logEvent("failed_to_open_dialog",eventParams);

                                // There was some problem, log or handle the error code.
                                Log.d("AppRatingHelper", task.getException().getMessage());
                            }
                        }
                    });



                } else {
                    // There was some problem, log or handle the error code.
                    Log.d("AppRatingHelper", task.getException().getMessage());
                    Map<String, String> eventObject = new HashMap<>();
                    eventObject.put("review_flow", "not_workd");
                    AnalyticsHelp.getInstance().logEvent("review_dialog_task_failed",eventObject);
                }
            }
        });
    }

    /**
     * Builds a plain Dialog in code as a separate prompt. It reads APP_TITLE and APP_PNAME as last
     * set by app_launched, so both are empty strings until a card has been shown.
     */
    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle("Rate "+ APP_TITLE);

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);


        TextView tv = new TextView(mContext);
        tv.setText("If you enjoy using " + APP_TITLE + ", please take a moment to rate it. Thanks for your support!");
        tv.setWidth(240);
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);

        Button b1 = new Button(mContext);
        b1.setText("Rate "+ APP_TITLE);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
                dialog.dismiss();
            }
        });
        ll.addView(b1);

        Button b2 = new Button(mContext);
        b2.setText("Remind me later");
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remind me later only dismisses; nothing is written, so the launch counter is
                // unchanged.
                dialog.dismiss();
            }
        });
        ll.addView(b2);

        Button b3 = new Button(mContext);
        b3.setText("No, thanks");
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dontshowagain is committed only when an editor was supplied.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b3);

        dialog.setContentView(ll);
        dialog.show();
    }

    /**
     * Returns the stored counter, or 0 when none has been written; it includes the increment
     * committed by the rating path.
     */
    public static long getLaunchCount(Activity mContext){
        SharedPreferences prefs = mContext.getSharedPreferences("apprating", Context.MODE_PRIVATE);
        return prefs.getLong("launch_count", 0);
    }
}
