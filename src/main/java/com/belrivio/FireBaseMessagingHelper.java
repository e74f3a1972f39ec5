/*
 * Turns Firebase in-app message clicks and push-notification payloads into app actions.
 * handleInAppMessaging fires an in-app trigger and registers a click listener. The listener reads
 * the message's custom data and opens a URL, the billing explainer, the share sheet or a settings
 * screen, logging an analytics event for each action. The two notification entry points read an
 * "action" value from an Intent extra or a data map and pass it to handleNotification, which
 * returns the activity class for the caller to start, or null. Every call goes through the one
 * shared instance, so clickListener carries over between calls.
 */
package com.belrivio;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ads.control.AdHelpMain;
import com.analytics.AnalyticsHelp;
import com.billing.BillingHelp;
import com.billing.FeatureExplainerBillingActivityNative;
import com.billing.pro.ProActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.google.firebase.messaging.FirebaseMessaging;
import com.utils.UtilsApp;

import java.util.HashMap;
import java.util.Map;

public class FireBaseMessagingHelper {

    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static FireBaseMessagingHelper instance = null;

    public static FireBaseMessagingHelper getInstance() {
        if (instance == null) {
            instance = new FireBaseMessagingHelper();
        }
        return instance;
    }

    /**
     * Keeps the listener from the previous handleInAppMessaging call so it can be removed before a
     * new one is added. Without the removal, listeners would pile up and one click would run its
     * action once per earlier call, each time with a different activity.
     */
    private FirebaseInAppMessagingClickListener clickListener;

    /**
     * Each call fires the in-app trigger named by appEntryPoint and replaces the click listener
     * with one bound to this activity.
     */
    public void handleInAppMessaging(String appEntryPoint, String TAG, Activity activity) {
        FirebaseInAppMessaging.getInstance().triggerEvent(appEntryPoint);
        if (clickListener != null) FirebaseInAppMessaging.getInstance().removeClickListener(clickListener);
        FirebaseInAppMessaging.getInstance().addClickListener(clickListener = new FirebaseInAppMessagingClickListener() {
            @Override
            public void messageClicked(InAppMessage inAppMessage, Action action) {
                // A click whose action has no URL does nothing. The URL itself is only logged, and
                // routing uses the message's data map instead.
                String url = action.getActionUrl();
                Log.d("inAppMessagingurl", String.valueOf(url));
                if (url != null) {
                    Map<String, String> map = inAppMessage.getData();
                    Log.d("inAppMessagingmap", String.valueOf(map));

                    // "url" wins over "action". For data {url=X, action=share_app}, only X is
                    // opened and the share action never runs.
                    Object urlObject = map.get("url");
                    Object actionObject = map.get("action");

                    if (urlObject != null) {
                        UtilsApp.openURL(activity, String.valueOf(urlObject), true);
                    } else if (actionObject != null) {
                        // Any other action value, or one with different case, matches no branch
                        // and the click does nothing.
                        if (String.valueOf(actionObject).equals("open_subscription_screen")) {
                            logFirebaseEvent("pro_in_app_messaging");
                            BillingHelp.getInstance().openFeatureExplainer(activity);
                        } else if (String.valueOf(actionObject).equals("share_app")) {
                            logFirebaseEvent("app_share_in_app_messaging");
                            UtilsApp.shareApp(activity);
                        }else if (String.valueOf(actionObject).equals("open_settings")) {
                            logFirebaseEvent("open_settings_in_app_messaging");
                            // The analytics event is logged even when no fallback settings
                            // activity is set and nothing opens.
                            Class settingsActivity = AdHelpMain.getInstance().getFallBackSettingsActivity();
                            if (settingsActivity != null) {
                                activity.startActivity(new Intent(activity, settingsActivity));
                            }
                        }
                    }

                }
            }
        });

        // The token is fetched asynchronously on every call and only written to the log under the
        // caller's TAG. It is not stored or returned.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();
                        Log.d(TAG, token);
                    }
                });
    }

    /**
     * Tags the event with location "in_app_messaging". Any exception from analytics is swallowed
     * so that the click action that follows still runs.
     */
    private void logFirebaseEvent(String action) {
        try {
            Map<String, String> bundle = new HashMap<>();
            bundle.put("location", "in_app_messaging");
            AnalyticsHelp.getInstance().logEvent(action, bundle);
        } catch (Exception e) {
        }
    }

    /**
     * Used by the notification path, which logs without parameters. Failures are swallowed in the
     * same way.
     */
    private void logFirebaseEventNoParam(String action) {
        try {
            AnalyticsHelp.getInstance().logEvent(action, null);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the intent has no "action" extra or its value is not recognised, so
     * callers must handle null.
     */
    public Class handleBackgroundNotification(Intent intent, boolean canOpenProActivityWhenClick) {
        Class activityToOpenNotification = null;
        if (intent.hasExtra("action")) {
            Log.d("FireBaseMessagingHelper", "firebase notification action found");
            String action = intent.getStringExtra("action");
            // String.valueOf turns a null extra into the text "null". That matches no case, and
            // the switch never receives null, which would throw.
            activityToOpenNotification = handleNotification(String.valueOf(action), "back", canOpenProActivityWhenClick);
        }
        return activityToOpenNotification;
    }

    /**
     * The foreground counterpart takes the data map directly. The map must be non-null, and a
     * missing or unknown action gives null.
     */
    public Class handleForegroundNotification(Map<String, String> data, boolean canOpenProActivityWhenClick) {
        Class activityToOpenNotification = null;
        if (data.containsKey("action")) {
            Log.d("FireBaseMessagingHelper", "firebase notification action found");
            String action = data.get("action");
            activityToOpenNotification = handleNotification(String.valueOf(action), "fore", canOpenProActivityWhenClick);
        }
        return activityToOpenNotification;
    }

    /**
     * Event names are built as prefix + "ground_…". For example, "fore" and open_search give
     * "foreground_search_firebase_notification". An unrecognised action logs nothing and returns
     * null.
     */
    private Class handleNotification(String actionObject, String foregroundOrBackground, boolean canOpenProActivityWhenClick) {
        Class activityToOpenNotification = null;
        switch (actionObject) {
            case "open_settings":
                logFirebaseEventNoParam(foregroundOrBackground + "ground_folder_firebase_settings");
                activityToOpenNotification = AdHelpMain.getInstance().getFallBackSettingsActivity();
                break;
            case "open_search":
                logFirebaseEventNoParam(foregroundOrBackground + "ground_search_firebase_notification");
                activityToOpenNotification = AdHelpMain.getInstance().getFallBackSearchActivity();
                break;
            case "open_folder":
                logFirebaseEventNoParam(foregroundOrBackground + "ground_folder_firebase_notification");
                activityToOpenNotification = AdHelpMain.getInstance().getFallBackFolderActivity();
                break;
            case "open_subscription_screen":
                logFirebaseEventNoParam(foregroundOrBackground + "ground_pro_firebase_notification");
                // The only case that picks a fixed class: the caller's flag chooses between the
                // pro screen and the feature explainer.
                activityToOpenNotification = canOpenProActivityWhenClick ? ProActivity.class : FeatureExplainerBillingActivityNative.class;
                break;
            case "open_tools":
                logFirebaseEventNoParam(foregroundOrBackground + "ground_tools_firebase_notification");
                activityToOpenNotification = AdHelpMain.getInstance().getFallBackToolsActivity();
                break;
            case "open_docs":
                logFirebaseEventNoParam(foregroundOrBackground + "ground_docs_firebase_notification");
                activityToOpenNotification = AdHelpMain.getInstance().getFallBackDocsActivity();
                break;
            case "open_tags":
                logFirebaseEventNoParam(foregroundOrBackground + "ground_tags_firebase_notification");
                activityToOpenNotification = AdHelpMain.getInstance().getFallBackTagsActivity();
                break;
        }
        return activityToOpenNotification;
    }
}
