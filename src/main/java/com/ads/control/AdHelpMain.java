/*
 * Coordinates the ad vendor helpers from one lazily created singleton; init must run first,
 * because it sets the context and settles the static ordering list. init calls startInit at once.
 * It can then replace ordering with a JSON list from Firebase Remote Config, store each entry's
 * unit ids in shared preferences, and run startInit again so the listed vendors are initialized.
 * Every load, show, preload and render method treats ordering as a waterfall: the level argument
 * is the index, and a missing helper or an unmatched name usually moves on to level+1.
 * Interstitial requests queue a callback with CallbackHelp, which runInterCB triggers when the ad
 * is skipped or the chain runs out, with a five-second timeout as a backstop. The class also hosts
 * an exit dialog that renders a preloaded native ad, and a star-rating flow that sends high
 * ratings to the in-app rating flow of ReviewManager and low ones to a feedback form written to
 * Firestore.
 */
package com.ads.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.CommonsMultiDexApplication;
import com.ads.FakeInterActivity;
import com.ads.control.model.NetworkInstance;
import com.ads.control.vendors.CallbackHelp;
import com.ads.control.vendors.VendorAdHelp;
import com.ads.control.vendors.fan.FANAdHelp;
import com.ads.control.vendors.google.AdManagerAdHelp;
import com.ads.control.vendors.google.AdmobAdHelp;
import com.ads.control.vendors.huawei.HuaweiAdHelp;
import com.ads.control.vendors.ironsrc.IronSourceAdHelp;
import com.ads.control.vendors.mopub.MopubAdHelp;
import com.analytics.AnalyticsHelp;
import com.billing.BillingEnabledActivity;
import com.billing.BillingHelp;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.utils.SharedPrefHelper;
import com.utils.UtilsApp;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * All shared state lives either on the singleton or in static fields. ordering, DEBUG,
 * starting_time and clicksWithAdIntent are static, so destroy replaces the instance but leaves
 * them as they were.
 */
public class AdHelpMain {


    /**
     * Network names are used three ways: as the entries of ordering, as the case labels of every
     * waterfall switch, and as the prefix of the preference keys that init writes. Matching is
     * exact and case-sensitive.
     */
    public static final String NETWORK_IRONSRC = "IRONSRC";
    public static final String NETWORK_ADMOB = "ADMOB";
    public static final String NETWORK_ADMANAGER = "ADMANAGER";
    public static final String NETWORK_ADMANAGER_2 = "ADMANAGER_2";  //one more admanager instance
    public static final String NETWORK_ADMANAGER_3 = "ADMANAGER_3";  //2 more admanager instance

    public static final String NETWORK_FAN_2 = "FAN_2";

    public static final String NETWORK_FAN = "FAN";
    public static final String NETWORK_MOPUB="MOPUB";
    public static final String NETWORK_HUAWEI="HUAWEI";



    /**
     * Preference key for the wall-clock millis of the last remote-config fetch that actually
     * activated changed values.
     */
    public  static final String AD_CONFIG_LAST_FETCHED = "ad_conf_last_fetched";

    /**
     * Wall-clock millis of the last interstitial shown; isTimeToShowInter measures the interval
     * from it, so the default 0 lets the first gated request through.
     */
    public long interLastShown = 0;
    /**
     * Also used as the analytics attribute name that onInterShown reports.
     */
    public static final String INTER_LAST_SHOWN = "inter_last_shown";

    //ADTYPE for reference.
    public static final  String ADTYPE_INTER = "INTER";
    /**
     * Suffixes for preference keys: init stores each unit id under <networkKey>_<ADTYPE>. For
     * example, the banner unit of a second AdManager instance is stored under ADMANAGER_2_BANNER.
     */
    public static final  String ADTYPE_BANNER = "BANNER";
    public static final  String ADTYPE_NATIVEBANNER = "NATIVEBANNER";
    public static final  String ADTYPE_NATIVE= "NATIVE";
    public static final  String ADTYPE_APP_OPEN = "APPOPEN";


    /**
     * Set by init. It is used for resources, preferences, toasts and starting the fake
     * interstitial, so any method that reads resources needs init to have run.
     */
    public Context context = null;
    /**
     * Static, although init assigns it through this. It gates the static Log method and the debug
     * toasts, and it shortens the remote-config fetch interval.
     */
    public static boolean DEBUG = false;
    public static String TAG = AdHelpMain.class.getCanonicalName();
    /**
     * Recreated on each public showInterstitial call to post that call's timeout. timeOut nulls it
     * when no timeout is armed, but runnables posted earlier still fire on the main looper.
     */
    Handler handler;
    /**
     * Set true by onInterShown and false by onInterDismissed, onAppOpenDismissed and startInit.
     * timeOut and the fake-interstitial branch read it before acting.
     */
    public boolean isInterOnScreen = false;
    /**
     * Debug-only logger. It prints only when DEBUG is on and TAG was registered in classesDebuged.
     * The message is right-aligned to 100 columns and suffixed with the millis since
     * starting_time. It is routed by content, ignoring case: messages mentioning inter go to error
     * level, else banner goes to debug, else 'init ' goes to verbose, and the rest go to info. A
     * call made while starting_time is 0 sets the timer and reports 0 ms.
     */
    public static void Log(String TAG, String msg){
            if(DEBUG){
                if(classesDebuged != null && classesDebuged.contains(TAG)){
                    msg = fixedLengthString(msg,100);
                    if(starting_time == 0)
                        starting_time = Calendar.getInstance().getTimeInMillis();
                    long elapsedTime = Calendar.getInstance().getTimeInMillis()-starting_time;
                    msg +=  " : ("+elapsedTime+" ms since init)";
                    if(msg.toLowerCase().contains("inter")){
                        Log.e(TAG,  msg);
                    }else if(msg.toLowerCase().contains("banner")){
                        Log.d(TAG,  msg);
                    }else{
                        if(msg.toLowerCase().contains("init ")){
                            Log.v(TAG,  msg);
                        }
                        else{
                            Log.i(TAG,  msg);
                        }
                    }
                }
            }
    }

    /**
     * Right-aligns string in a field that is length columns wide, using %Ns formatting, which pads
     * but never trims. Longer input is first cut to length-1 characters plus two dots, so with
     * length 5, 'abcdefg' becomes 'abcd..' (six characters) and 'abc' becomes '  abc'. A null
     * string throws at length().
     */
    public static String fixedLengthString(String string, int length) {
        String orig = string;
        if(string.length() > length){
            orig =  string.substring(0,length-1)+"..";
        }
        return String.format("%1$"+length+ "s", orig);
    }
    /**
     * Raised at the start of init; destroy and onAppTerminate lower it on the instance they drop.
     */
    public boolean isInitialized = false;
    private boolean isReloaded = false;


    /**
     * Base time for the elapsed suffix in Log. startInit resets it, so elapsed times restart with
     * each initialization pass.
     */
    private static long starting_time = 0;
    /**
     * Assigned from outside this class. The foreground check, the isTestLab calls and
     * ReviewManagerFactory.create all read it, so it should point at the live activity before
     * interstitials, renders or ratings run.
     */
    public Activity currentActivity = null;
    /**
     * Last star value picked in the first rating dialog. It is a singleton field that is not reset
     * when a dialog opens, so it keeps the earlier value until the bar changes.
     */
    public float rate=0.0f;
    /**
     * Star value from the low-rating feedback dialog. It is 0 until any bar there is touched, and
     * after that it keeps the last value.
     */
    public float insideRate=0.0f;
    public UnifiedNativeAd unifiedNativeAd;
    /**
     * Created when rate now is tapped with more than three stars. renderRateNow reads it to launch
     * the rating flow, so it must be assigned before that call.
     */
    public ReviewManager reviewManager;

    public int app_color;//Brading Info.

    /**
     * Reason string that switches the waterfall methods from interstitial calls to app-open or
     * splash calls. It is compared with equalsIgnoreCase, and it is static but not final.
     */
    public static String REASON_APP_OPEN = "APPOPEN";
    /**
     * app_title, app_icon and app_color are only stored by setBrandingInfo; this class does not
     * read them back.
     */
    public String app_title;

    public Drawable app_icon;

    /**
     * getInstance creates the singleton lazily, and builds a new one after destroy or
     * onAppTerminate has cleared this reference.
     */
    private static AdHelpMain instance = null;
    public static AdHelpMain getInstance(){
        if(instance == null) instance = new AdHelpMain();
        return instance;
    }


    /**
     * Replaced by every createExitDialog call; dismissExitDialog acts on the dialog that was built
     * last.
     */
    AlertDialog exitDialog = null;

    /**
     * Rating-flow dialogs. The click handlers read these fields rather than locals, so they act on
     * the most recently created dialog.
     */
    AlertDialog ratingDialog = null;
    AlertDialog lessRatingDialog = null;

    /**
     * Registers the vendor helper tags and this class's tag, so the static Log method prints for
     * them. The static list is not cleared in this class, so each new instance after destroy
     * appends the same tags again; contains() still matches.
     */
    private AdHelpMain(){
        super();
        classesDebuged.add(VendorAdHelp.TAG);
        classesDebuged.add(IronSourceAdHelp.TAG);
        classesDebuged.add(FANAdHelp.TAG);
        classesDebuged.add(MopubAdHelp.TAG);
        classesDebuged.add(AdManagerAdHelp.TAG);
        classesDebuged.add(AdmobAdHelp.TAG);
        classesDebuged.add(HuaweiAdHelp.TAG);
        classesDebuged.add(TAG);
    }


    /**
     * Drops the singleton and returns true in every case, including when no instance existed.
     * ordering and the other statics stay, so a later init on a new instance reuses the previous
     * ordering unless remote config replaces it.
     */
    public boolean destroy(){
        if(instance != null) {
            instance.isInitialized = false;
            instance = null;
        }
        return true;
    }

    /**
     * Same reset as destroy, without a return value; static state is left in place.
     */
    public void onAppTerminate() {
        try {

            isInitialized = false;
            instance = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Created in init after the first startInit. The remote-config callback uses it to persist
     * per-network unit ids, limits and instance numbers.
     */
    SharedPrefHelper sharedPrefHelper;
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * startInit runs immediately with the current ordering, so vendors start without waiting for
     * the network. When remote config is enabled, startInit runs a second time once the fetch
     * completes: with the remote ordering on success, with the earlier one on failure. Vendor init
     * methods can therefore be called twice per init.
     */
    public void init( final Context context, boolean _DEBUG, String reason){

        isInitialized = true;
        this.DEBUG = _DEBUG;
        // Stored through getInstance, so the context reaches whichever object is the singleton at
        // this moment.
        getInstance().context = context;

        Log.d(TAG , "init, reason = "+reason+", debug = "+_DEBUG);
        // First pass. With a null ordering, startInit picks a default based on the installer.
        startInit();
        // Built after the first startInit, so only the fetch callback below depends on it.
        sharedPrefHelper = new SharedPrefHelper(null, context);

        if(context.getResources().getBoolean(R.bool.ads_remote_config_enabled)){
            try{
                //get config
                mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                // Minimum fetch interval is 300 seconds in debug builds and 3 * 3600 = 10800
                // seconds otherwise. Inside that window, fetchAndActivate serves cached values.
                FirebaseRemoteConfigSettings.Builder configBuilder = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(DEBUG ? 300 : 3 * 3600);

                FirebaseRemoteConfigSettings configSettings = configBuilder.build();
                mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
                mFirebaseRemoteConfig.fetchAndActivate()
                        .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(@NonNull Task<Boolean> task) {
                                Log.e(TAG,"onComplete");
                                try {
                                    // fetchAndActivate yields true only when newly fetched values
                                    // were activated. A false result still leaves the last
                                    // activated config readable, so parsing goes on either way.
                                    if (task.isSuccessful()) {
                                        boolean updated = task.getResult();
                                        Log.d(TAG, "Config params updated: " + updated);
                                        if(updated){//only updated if updated
                                            sharedPrefHelper.getEditor().putLong(AD_CONFIG_LAST_FETCHED,System.currentTimeMillis());
                                        }
                                        // The name of the config parameter is a string resource.
                                        // Its value is parsed below as a JSON array of
                                        // NetworkInstance objects.
                                        String key_remote_conf = context.getResources().getString(R.string.key_ad_remote_conf);
                                        Log.d(TAG , "key_remote_conf = "+key_remote_conf);
                                        String remoteConfigStr = mFirebaseRemoteConfig.getString(key_remote_conf);
                                        Log.d(TAG , "obj = "+remoteConfigStr);

                                        // An empty string, which remote config returns for an
                                        // unknown key, stops here without the second startInit, so
                                        // the first-pass ordering stays in effect.
                                        if(remoteConfigStr == null || remoteConfigStr.equalsIgnoreCase("")){
                                            Log.e(TAG,"--FATAL : no conf found");
                                            return;
                                        }

                                        //parse the object
                                        List<NetworkInstance> networkInstances = new GsonBuilder()
                                                .create()
                                                .fromJson(remoteConfigStr, new TypeToken<List<NetworkInstance>>() {}.getType());
                                        // An empty array leaves ordering as the first pass set it.
                                        // A JSON null parses to null, and the exception that
                                        // follows is caught below, which also skips the second
                                        // startInit.
                                        if(networkInstances.size() >0){

                                            // Validation pass: a single entry without network_name
                                            // rejects the whole config before any preference is
                                            // written and before the second startInit.
                                            for(int i=0 ; i<networkInstances.size(); i++){
                                                if(networkInstances.get(i).network_name == null) {
                                                    Log.e(TAG, "configuration is not valid");
                                                    return;
                                                }
                                            }

                                            // Only these three names can enter the remote
                                            // ordering. Other names are still written to
                                            // preferences but are logged as unsupported.
                                            List<String> availableNetworks = new ArrayList<>();
                                            availableNetworks.add(NETWORK_IRONSRC);
                                            availableNetworks.add(NETWORK_ADMANAGER);
                                            availableNetworks.add(NETWORK_ADMOB);

                                            // Replaces ordering wholesale, discarding the
                                            // first-pass default. Array order from the config
                                            // becomes the waterfall priority.
                                            ordering = new ArrayList<>();
                                            for(int i=0 ; i<networkInstances.size(); i++){
                                                NetworkInstance n = networkInstances.get(i);
                                                String network = n.network_name;
                                                // An instance number above 1 becomes a suffix.
                                                // ADMANAGER with instance_no 2 gives ADMANAGER_2,
                                                // whose interstitial unit is stored under
                                                // ADMANAGER_2_INTER and which matches
                                                // NETWORK_ADMANAGER_2. instance_no 0 or 1 gives
                                                // plain ADMANAGER, so two such entries write the
                                                // same keys and appear twice in ordering.
                                                String networkUniqueKey = n.network_name + (n.instance_no > 1 ? "_" + n.instance_no : "");
                                                sharedPrefHelper.getEditor().putString(networkUniqueKey+"_api_key", n.network_api_key);
                                                sharedPrefHelper.getEditor().putString(networkUniqueKey+"_"+AdHelpMain.ADTYPE_INTER, n.unit_inter);
                                                sharedPrefHelper.getEditor().putString(networkUniqueKey+"_"+AdHelpMain.ADTYPE_BANNER, n.unit_banner);
                                                sharedPrefHelper.getEditor().putString(networkUniqueKey+"_"+AdHelpMain.ADTYPE_NATIVEBANNER, n.unit_native_banner);
                                                sharedPrefHelper.getEditor().putString(networkUniqueKey+"_"+AdHelpMain.ADTYPE_NATIVE, n.unit_native);
                                                sharedPrefHelper.getEditor().putString(networkUniqueKey+"_"+AdHelpMain.ADTYPE_APP_OPEN, n.unit_app_open);
                                                sharedPrefHelper.getEditor().putInt(networkUniqueKey+"_"+"instance_no", n.instance_no);
                                                sharedPrefHelper.getEditor().putInt(networkUniqueKey+"_"+"limit", n.limit);
                                                sharedPrefHelper.getEditor().putLong(networkUniqueKey+"_"+"limit_duration", n.limit_duration);
                                                // apply() persists in the background. It runs once
                                                // per entry, after that entry's values are put.
                                                sharedPrefHelper.getEditor().apply();

                                                // Support is checked on the bare network_name, but
                                                // the suffixed key is what enters ordering, so a
                                                // second AdManager instance reaches the ADMANAGER_2
                                                // cases elsewhere.
                                                if(!availableNetworks.contains(network)){
                                                    Log.e(TAG,network+" not supported");
                                                }else{
                                                    ordering.add(networkUniqueKey);
                                                }
                                            }
                                        }
                                    } else {
                                        Log.e(TAG ,"RemoteConfig fetch failed");
                                        if(task.getException() != null){
                                            Log.e(TAG,"msg = "+task.getException().getMessage());
                                        }
                                    }

                                    // Reached after a fetch success and after a fetch failure, so
                                    // vendors are initialized again with the current ordering. The
                                    // early returns above bypass it.
                                    startInit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

            }
            catch (Exception e){
                // If setting up remote config throws synchronously, startInit runs again with the
                // first-pass ordering.
                e.printStackTrace();
                startInit();
            }
        }else{
            Log.d(TAG,"remote config disabled");
            startInit();
        }
    }

    public static List<String> testDeviceIds = Arrays.asList("80E528DC7EA9B9787D8701264A0BA2B6",
            "3AF5A786667FEDD5CD053C1E3B896536", "A1A681618C646CF6A36D7B421C9CD535", "D6F61FCA41F392C41632176779F8EA31");

    /**
     * Waterfall order shared by every load, show, preload and render method, indexed by the level
     * argument. It is null until startInit or remote config sets it. Several methods call
     * ordering.size() with no null check, so they need init to have run.
     */
    public static List<String> ordering = null;

    public static long timeLoad = 0L;
    public static long TimeReload = 60000L;

    /**
     * Tags the static Log method prints for; filled by the constructor.
     */
    static List<String> classesDebuged = new ArrayList<>();

    /**
     * Logs the start events and reports the installer. It settles ordering if none exists and
     * initializes each listed vendor in list order. It also resets the Log timer and clears
     * isInterOnScreen, so the second pass from init clears any on-screen flag as well.
     */
    void startInit(){
        Log.d(TAG,"startInit");

        try {
            AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.EVENT_AD_MODULE_INIT_START, null);
        } catch (Exception e) {
            Log.e(TAG,"exception = "+e.getMessage());
        }

        Log(TAG, "init");

        starting_time = Calendar.getInstance().getTimeInMillis();
        isInterOnScreen = false;
        // The installer id both chooses the default ordering below and goes to analytics as
        // SOURCE.
        String installerID = UtilsApp.getInstallerID(context);
        Log.d(TAG , "installerID = "+installerID);
        try {
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put("SOURCE",installerID);
            AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.EVENT_INSTALLER_IDENTIFIED, attributes);
        } catch (Exception e) {
            Log.e(TAG,"exception = "+e.getMessage());
        }



        // Defaults apply only while ordering is null. The Play Store installer and a null
        // installer both give FAN then ADMANAGER, and the HUAWEI store gives HUAWEI alone. Any
        // other installer leaves ordering null, so the loop below throws and the exception is
        // reported to analytics.
        if (ordering == null) {
            if (installerID != null) {
                if (UtilsApp.INSTALLER_GOOGLE_PLAYSTORE.equals(installerID)) {
                    //order is important. it defines which vendor will show first.
                    ordering = Arrays.asList(NETWORK_FAN,NETWORK_ADMANAGER);
                } else if (UtilsApp.INSTALLER_HUAWEI_APPSTORE.equals(installerID)) {
                    ordering = Arrays.asList(NETWORK_HUAWEI);
                }
            } else {
                //order is important. it defines which vendor will show first.
                ordering = Arrays.asList(NETWORK_FAN,NETWORK_ADMANAGER);
            }
        }
        // A debug build with ads_enabled false gets an empty list rather than null. The loop then
        // does nothing, and every waterfall goes straight to its past-the-end branch.
        if(DEBUG){
            //if is debug but ads_enabled is false. skip everything.
            if(!context.getResources().getBoolean(R.bool.ads_enabled)) {
                Log.d(TAG , "setting ordering to null since ads_enabled is false && it is a debug APP");
                ordering = Arrays.asList();
            }
        }
        try{
            // Names are initialized in list order, and a name with no case is ignored. ADMANAGER
            // instances each get their own helper through getInstance(itm), while each other
            // vendor uses a single shared helper.
            for (String itm : ordering) {
                Log(TAG, "init "+itm);
                switch (itm) {
                    case NETWORK_IRONSRC:
                        IronSourceAdHelp.getInstance().init(context, DEBUG);
                        break;
                    case NETWORK_ADMANAGER:
                    case NETWORK_ADMANAGER_2:
                    case NETWORK_ADMANAGER_3:
                        AdManagerAdHelp.getInstance(itm).init(context, DEBUG);
                        break;
                    // ADMOB and MOPUB entries also initialize the FAN helper before their own.
                    case NETWORK_ADMOB:
                        //using FAN Also.
                        FANAdHelp.getInstance().init(context, DEBUG);

                        AdmobAdHelp.getInstance().init(context, DEBUG);
                        break;
                    case NETWORK_FAN:
                        FANAdHelp.getInstance().init(context, DEBUG);
                        break;
                    case NETWORK_MOPUB:
                        //using FAN Also.
                        FANAdHelp.getInstance().init(context, DEBUG);
                        MopubAdHelp.getInstance().init(context, DEBUG);

                        break;
                    case NETWORK_HUAWEI:
                        HuaweiAdHelp.getInstance().init(context, DEBUG);
                        break;
                }
            }
        } catch (Exception e) {
            // An exception from any vendor init ends the loop, so later networks in ordering stay
            // uninitialized. It is reported to analytics as ad_help_maininit.
            if(DEBUG) {
                Log(TAG, e.getMessage());
            }
            AnalyticsHelp.getInstance().logException("ad_help_maininit", e);
        }


        Log(TAG, "package name = "+context.getPackageName());
    }

    /**
     * True only when the system setting firebase.test.lab reads exactly "true". c must be non-null
     * because its content resolver is used.
     */
    public static boolean isTestLab(Context c) {
        return "true".equals(Settings.System.getString(c.getContentResolver(), "firebase.test.lab"));
    }

    public void setBrandingInfo(String title, Drawable icon, int color) {
        app_title = title;
        app_icon = icon;
        app_color = color;
    }

    /**
     * Static shortcut to the singleton's currentActivity; calling it creates the singleton if none
     * exists.
     */
    public static Activity getCurrentActivity(){
        return getInstance().currentActivity;
    }

    //Activity to start when cannot show ADS
    public Class fallBackActivity = null;
    /**
     * The fallback activity classes below are only stored and returned; nothing in this class
     * starts them.
     */
    public void setFallBackActivity(Class _class) {
        fallBackActivity = _class;
    }
    public Class getFallBackActivity() {
        return fallBackActivity;
    }

    //Activity to start when cannot show ADS
    public Class fallBackFolderActivity = null;
    public void setFallBackFolderActivity(Class _class) {
        fallBackFolderActivity = _class;
    }
    public Class getFallBackFolderActivity() {
        return fallBackFolderActivity;
    }

    //Activity to start when cannot show ADS
    public Class fallBackDocsActivity = null;
    public void setFallBackDocsActivity(Class _class) {
        fallBackDocsActivity = _class;
    }
    public Class getFallBackDocsActivity() {
        return fallBackDocsActivity;
    }

    //Activity to start when cannot show ADS
    public Class fallBackToolsActivity = null;
    public void setFallBackToolsActivity(Class _class) {
        fallBackToolsActivity = _class;
    }
    public Class getFallBackToolsActivity() {
        return fallBackToolsActivity;
    }

    //Activity to start when cannot show ADS
    public Class fallBackSearchActivity = null;
    public void setFallBackSearchActivity(Class _class) {
        fallBackSearchActivity = _class;
    }
    public Class getFallBackSearchActivity() {
        return fallBackSearchActivity;
    }

    //Activity to start when cannot show ADS
    public Class fallBackTagsActivity = null;
    public void setFallBackTagsActivity(Class _class) {
        fallBackTagsActivity = _class;
    }
    public Class getFallBackTagsActivity() {
        return fallBackTagsActivity;
    }

    //Activity to start when cannot show ADS
    public Class fallBackSettingsActivity = null;
    public void setFallBackSettingsActivity(Class _class) {
        fallBackSettingsActivity = _class;
    }
    public Class getFallBackSettingsActivity() {
        return fallBackSettingsActivity;
    }





    /**
     * Loads, without showing, an interstitial from the network at ordering[level], or an app-open
     * ad when reason is REASON_APP_OPEN. A missing helper or an unmatched name moves to level+1.
     * For example, with ordering [FAN, ADMANAGER] and no FAN helper, loadInter(0) ends at
     * AdManager's loadInter with level 1.
     */
    public void loadInter(final int level, String reason) {
        Log(TAG, "------LOAD NEW LEVEL ( INTER )----- level = "+level+", reason = "+reason);
        if(ordering != null && ordering.size() > level){
            String network = getNetworkName(level);
            Log(TAG, "loadInter - "+network);

            switch (network) {
                case AdHelpMain.NETWORK_ADMANAGER:
                case AdHelpMain.NETWORK_ADMANAGER_2:
                case AdHelpMain.NETWORK_ADMANAGER_3:
                    if(AdManagerAdHelp.getInstance(network) != null){
                        // Only the ADMANAGER, ADMOB and HUAWEI branches honour the app-open
                        // reason; FAN, MOPUB and IRONSRC always load a plain interstitial.
                        if(reason.equalsIgnoreCase(AdHelpMain.REASON_APP_OPEN)){
                            AdManagerAdHelp.getInstance(network).loadAppOpen(level, reason, "");
                        }else{
                            AdManagerAdHelp.getInstance(network).loadInter(level, reason, true);
                        }
                    }else{
                        // Could not load, but may be retry.
                        loadInter(level + 1, reason);
                    }

                    break;
                case AdHelpMain.NETWORK_ADMOB:
                    if(AdmobAdHelp.getInstance() != null){
                        if(reason.equalsIgnoreCase(AdHelpMain.REASON_APP_OPEN)){
                            AdmobAdHelp.getInstance().loadAppOpen(level, reason, "");
                        }else{
                            AdmobAdHelp.getInstance().loadInter(level, reason, true);
                        }
                    }else{
                        // Could not load, but may be retry.
                        loadInter(level + 1, reason);
                    }

                    break;
                case AdHelpMain.NETWORK_FAN:
                case AdHelpMain.NETWORK_FAN_2:
                    if(FANAdHelp.getInstance() != null){
                        FANAdHelp.getInstance().loadInter(level, reason, true);
                    }else{
                        // Could not load, but may be retry.
                        loadInter(level + 1, reason);
                    }

                    break;
                case AdHelpMain.NETWORK_MOPUB:
                    if(MopubAdHelp.getInstance() != null){
                        MopubAdHelp.getInstance().loadInter(level, reason, true);
                    }else{
                        // Could not load, but may be retry.
                        loadInter(level + 1, reason);
                    }

                    break;
                case AdHelpMain.NETWORK_IRONSRC:
                    if(IronSourceAdHelp.getInstance() != null){
                        IronSourceAdHelp.getInstance().loadInter(level, reason, true);
                    }else{
                        // Could not load, but may be retry.
                        loadInter(level + 1, reason);
                    }

                    break;
                case NETWORK_HUAWEI:
                    if (HuaweiAdHelp.getInstance() != null) {
                        if(reason.equalsIgnoreCase(AdHelpMain.REASON_APP_OPEN)){
                            Log(TAG,"loadSplash");
                            // For HUAWEI, the app-open reason turns into a splash load.
                            HuaweiAdHelp.getInstance().loadSplash(level, reason, true);
                        }else{
                            Log(TAG,"loadInter");
                            HuaweiAdHelp.getInstance().loadInter(level, reason, true);
                        }
                    } else{
                        // Could not load, but may be retry.
                        loadInter(level + 1, reason);
                    }
                    break;
                // Includes the string "null" that getNetworkName can return, although the size
                // check above already keeps level in range.
                default:
                    // Could not load, but may be retry.
                    loadInter(level + 1, reason);

                    break;
            }
        }
        else{
            // Past the end: a null ordering shows a debug toast, level equal to the size logs the
            // failure, and a larger level is silent.
            if(ordering == null){
                if(DEBUG) Toasty.error(context, "Ordering is null").show();
            }
            else if (ordering.size() == level){
                Log(TAG,  "inter could not be loaded");
            }
        }
    }


    /*Params:
     * this @cb is the function that's  going to be executed right after the inter is closed.
     * @checkForTimeSinceAd . Check whether enough time and clicks passed since the last inter.
     */
    public static int clicksWithAdIntent = 0;
    /**
     * Entry point for showing an interstitial and then running cb. cb is queued and later run
     * through runInterCB when the ad is skipped or the chain is exhausted. A five-second timeout
     * runs it if no ad has reached the screen by then.
     */
    public void showInterstitial(final Callable<Void> cb, final boolean checkForTimeSinceAd, final String reason) {
        // Counted before any check, so requests rejected for timing still push the count toward
        // inter_click_interval; onInterDismissed resets it to 0.
        clicksWithAdIntent++;
        handler = new Handler(Looper.getMainLooper());
        Log(TAG, "showInterstitial, reason = "+reason);
        Log(TAG, "showInterstitial, interLastShown = "+interLastShown+", clicksWithAdIntent = "+clicksWithAdIntent);
        try {
            Activity activity = getCurrentActivity();
            // When the app reports it is not in the foreground, the method returns before cb is
            // queued or the timeout posted, so cb is not run for this call. Any exception here,
            // such as a null current activity or another Application class, is only logged and the
            // request continues.
            CommonsMultiDexApplication a = (CommonsMultiDexApplication) activity.getApplication();
            if (!a.isForeground) {
                Log.e(TAG,"app is not in foreground");
                return;
            }
        } catch (Exception e) {
            Log.e(TAG,"e = "+e.getMessage());
        }

        // timeOut reads timeoutRequired when it fires. Anything that clears the flag within 5000
        // ms (runInterCB, onInterShown, the exhausted-chain branch) makes it do nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                timeOut();
            }
        }, 5000);
        timeoutRequired = true;

        // Continues with nextReloadRequired false.
        showInterstitial(cb, checkForTimeSinceAd, reason,  false);
    }


    /**
     * True from a public showInterstitial call until runInterCB, onInterShown or the
     * exhausted-chain branch clears it; only timeOut reads it.
     */
    public boolean timeoutRequired = false;
    /**
     * Runs five seconds after a show request. If the flag was already cleared, it only drops the
     * handler. If the flag is still set and no ad is on screen, it runs the queued callback. If an
     * ad is on screen, it leaves the callback to the dismissal path.
     */
    void timeOut(){
        Log.d(TAG, "timeOut,timeoutRequired = "+timeoutRequired);
        if(!timeoutRequired){
            handler = null;
        }else{

            if(!isInterOnScreen){
                Log.e(TAG, "inter callback timeout");
                runInterCB();
            }else{
                if(DEBUG) Toasty.info(context,"cannot timeout since the inter is not screen").show();
            }
        }
    }

    /**
     * Premium counts only when billing is enabled for the app; otherwise BillingHelp's premium
     * state is not consulted.
     */
    boolean isPremium(){
        return BillingHelp.isBillingEnabledForApp(context) && BillingHelp.getInstance().isPremium();
    }

    /**
     * Queues cb first, so every outcome below, including the immediate skips, runs it through
     * runInterCB. The gates run in order: premium, test lab, ads_enabled, then the time interval
     * and the click count, these two only when checkForTimeSinceAd is set. The first gate that
     * fails runs the callback at once.
     */
    private void showInterstitial(final Callable<Void> cb, final boolean checkForTimeSinceAd, final String reason, final boolean nextReloadRequired) {
        Log(TAG, "showInterstitial");
        CallbackHelp.getInstance().addNewCallback(cb);

        if(isPremium()){
            runInterCB();
        }
        else{
            //TEST LAB
            if (isTestLab(currentActivity)) {
                Log(TAG, "isTestLab");
                runInterCB();
            } else if(!context.getResources().getBoolean(R.bool.ads_enabled)){
                Log(TAG, "ads_enabled is false");
                runInterCB();
            }else if(checkForTimeSinceAd && !isTimeToShowInter()){
                // Time gate: with inter_interval 30, a request 20 seconds after interLastShown is
                // skipped here and the callback runs immediately.
                Log(TAG, "not the right time to show inter");
                runInterCB();

            }else if(checkForTimeSinceAd && clicksWithAdIntent <= context.getResources().getInteger(R.integer.inter_click_interval)){
                // Click gate: with inter_click_interval 2, the first and second requests since the
                // last dismissal (counts 1 and 2) are skipped, and the third (count 3) may show.
                Log(TAG, "not enough clicks passed");
                runInterCB();

            }else{
                // App-open requests start their own waterfall at level 0; all others use the
                // interstitial waterfall.
                if(AdHelpMain.REASON_APP_OPEN.equalsIgnoreCase(reason)){
                    showAppOpen(0, reason, nextReloadRequired);
                }else{
                    showInterstitial(0, reason, nextReloadRequired);
                }
            }
        }

    }


    /**
     * Shows an app-open ad from ordering[level] and moves to level+1 when the helper is missing or
     * the name is unknown. ADMANAGER and ADMOB use their app-open calls and HUAWEI its splash,
     * while FAN, MOPUB and IRONSRC show an interstitial instead.
     */
    public void showAppOpen(final int level, String reason, boolean nextReloadRequired) {
        Log(TAG, "showAppOpen - network = "+ getNetworkName(level));
        if(ordering != null && ordering.size() > level){
            String network = getNetworkName(level);
            Log(TAG, "showAppOpen - "+network);
            switch (network) {
                case AdHelpMain.NETWORK_ADMANAGER:
                case AdHelpMain.NETWORK_ADMANAGER_2:
                case AdHelpMain.NETWORK_ADMANAGER_3:
                    if(AdManagerAdHelp.getInstance(network) != null){
                        AdManagerAdHelp.getInstance(network).showAppOpen(level, reason,nextReloadRequired);
                    }
                    else showAppOpen(level+1, reason, nextReloadRequired);
                    break;
                case AdHelpMain.NETWORK_MOPUB:
                    if(MopubAdHelp.getInstance() != null) MopubAdHelp.getInstance().showInter(level, reason,nextReloadRequired);
                    else showAppOpen(level+1, reason, nextReloadRequired);
                    break;
                case AdHelpMain.NETWORK_FAN:
                case AdHelpMain.NETWORK_FAN_2:
                    if(FANAdHelp.getInstance() != null) FANAdHelp.getInstance().showInter(level, reason, nextReloadRequired);
                    else showAppOpen(level+1, reason, nextReloadRequired);
                    break;
                case AdHelpMain.NETWORK_IRONSRC:
                    if(IronSourceAdHelp.getInstance() != null) IronSourceAdHelp.getInstance().showInter(level, reason,nextReloadRequired);
                    else showAppOpen(level+1, reason, nextReloadRequired);
                    break;
                case AdHelpMain.NETWORK_ADMOB:
                    if(AdmobAdHelp.getInstance() != null) AdmobAdHelp.getInstance().showAppOpen(level, reason,nextReloadRequired);
                    else showAppOpen(level+1, reason, nextReloadRequired);
                    break;
                case NETWORK_HUAWEI:
                    if(HuaweiAdHelp.getInstance() != null) HuaweiAdHelp.getInstance().showSplash(level);
                    else showAppOpen(level+1, reason, nextReloadRequired);
                    break;
                default: // Could not showAppOpen, but may be retry.
                    Log.e(TAG, "unknown network found");
                    showAppOpen(level + 1, reason, nextReloadRequired);
                    break;
            }
        }
        else{
            // Chain exhausted: the queued callback runs now, which also disarms the timeout.
            runInterCB();
        }
    }

    /**
     * Interstitial waterfall step for one level. The APPOPEN reason reroutes ADMANAGER, ADMOB and
     * HUAWEI to their app-open or splash show calls. A missing helper or an unmatched name
     * recurses with level+1.
     */
    public void showInterstitial(final int level, final String reason, final boolean nextReloadRequired) {
        Log(TAG, "showInterstitial - network = "+ getNetworkName(level)+",reason = "+reason+", level = "+level);
        if(ordering != null && ordering.size() > level){
            String network = getNetworkName(level);
            if (network == null){
                timeoutRequired = false;
                loadInterWithDelay();

                runInterCB();
            }
            Log(TAG, "showInterstitial - "+network);
            switch (network) {
                case AdHelpMain.NETWORK_ADMANAGER:
                case AdHelpMain.NETWORK_ADMANAGER_2:
                case AdHelpMain.NETWORK_ADMANAGER_3:
                    if(AdManagerAdHelp.getInstance(network) != null){
                        if(reason.equalsIgnoreCase(AdHelpMain.REASON_APP_OPEN)){
                            AdManagerAdHelp.getInstance(network).showAppOpen(level, reason, nextReloadRequired);
                        }else{
                            AdManagerAdHelp.getInstance(network).showInter(level, reason, nextReloadRequired);
                        }
                    }
                    else showInterstitial(level+1, reason, nextReloadRequired);
                    break;
                case AdHelpMain.NETWORK_FAN:
                case AdHelpMain.NETWORK_FAN_2:
                    if(FANAdHelp.getInstance() != null) FANAdHelp.getInstance().showInter(level, reason, nextReloadRequired);
                    else showInterstitial(level+1, reason, nextReloadRequired);
                    break;
                case AdHelpMain.NETWORK_MOPUB:
                    if(MopubAdHelp.getInstance() != null) MopubAdHelp.getInstance().showInter(level, reason,nextReloadRequired);
                    else showInterstitial(level+1, reason, nextReloadRequired);
                    break;
                case AdHelpMain.NETWORK_ADMOB:
                    if(AdmobAdHelp.getInstance() != null) {
                        if(reason.equalsIgnoreCase(AdHelpMain.REASON_APP_OPEN)){
                            AdmobAdHelp.getInstance().showAppOpen(level, reason, nextReloadRequired);
                        }else{
                            AdmobAdHelp.getInstance().showInter(level, reason, nextReloadRequired);
                        }
                    }
                    else showInterstitial(level+1, reason, nextReloadRequired);
                    break;
                case AdHelpMain.NETWORK_IRONSRC:

                    if(IronSourceAdHelp.getInstance() != null) IronSourceAdHelp.getInstance().showInter(level, reason, nextReloadRequired);
                    else showInterstitial(level+1, reason, nextReloadRequired);
                    break;
                case NETWORK_HUAWEI:
                    if (HuaweiAdHelp.getInstance() != null) {
                        if(reason.equalsIgnoreCase(AdHelpMain.REASON_APP_OPEN)) {
                            HuaweiAdHelp.getInstance().showSplash(level);
                        }else{
                            HuaweiAdHelp.getInstance().showInter(level, reason, nextReloadRequired);
                        }
                    } else{
                        // Could not load, but may be retry.
                        showInterstitial(level + 1, reason, nextReloadRequired);
                    }
                    break;
                default: // Could not showInterstitial, but may be retry.
                    showInterstitial(level + 1, reason, nextReloadRequired);
                    break;

            }
        }
        else{
            // Past the end of ordering. At exactly level == size, the fake interstitial may stand
            // in; otherwise the method recurses once more, so the final branch below handles it.
            if(ordering != null){
                if(level == ordering.size()){

                    // Opens only when no real ad is on screen and the fake_inter_enabled resource
                    // is true. The callback is not run here and timeoutRequired stays set, so the
                    // pending timeOut can still run it if isInterOnScreen stays false.
                    if (!isInterOnScreen && context.getResources().getBoolean(R.bool.fake_inter_enabled)){
                        Log(TAG, "showInterstitial - FakeInter");

                        Intent fakeAdIntent = new Intent(context, FakeInterActivity.class);
                        // NEW_TASK is required because context may be a non-activity context, such
                        // as the application.
                        fakeAdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(fakeAdIntent);

                    }else{
                        // With ordering of size 2, level 2 lands here and calls level 3, which
                        // reaches the else branch below.
                        showInterstitial(level + 1 , reason, nextReloadRequired);
                    }

                }else{
                    // Final fallback: disarm the timeout, schedule a delayed reload of the
                    // interstitial chain, and run the callback so the caller's action goes ahead.
                    timeoutRequired = false;
                    loadInterWithDelay();
                    runInterCB();
                }

            }else{
                // A null ordering still runs the callback, so the caller is not left waiting.
                Log(TAG, "ordering is NULL");
                runInterCB();
            }
        }
    }

    /**
     * Common exit for a pending interstitial. It clears timeoutRequired first, so a pending
     * timeOut does nothing, then asks CallbackHelp to run the queued callback.
     */
    public void runInterCB(){
        Log.d(TAG, "runInterCB");
        timeoutRequired = false;
        CallbackHelp.getInstance().runCallback();
    }

    /**
     * True when more than inter_interval seconds have passed since interLastShown. With
     * interLastShown 0 the difference is the whole epoch time, so the first request passes. The
     * interval is turned into millis in int arithmetic, which holds for values up to 2147483
     * seconds.
     */
    private boolean isTimeToShowInter(){
        boolean longAgo = (System.currentTimeMillis()-interLastShown) >  (context.getResources().getInteger(R.integer.inter_interval)*1000);
        Log(TAG, "long ago? ="+longAgo+" current = "+((System.currentTimeMillis()-interLastShown)/1000)+" ( allow when = "+context.getResources().getInteger(R.integer.inter_interval)+")");
        return longAgo;
    }

    /**
     * Number of delayed interstitial loads waiting on the main looper; loadInterWithDelay keeps it
     * at most 1.
     */
    int pendingDelayedRequests = 0;
    /**
     * Schedules one loadInter(0) for inter_interval - 5 seconds ahead; inter_interval 30 gives
     * 25000 ms, so a fresh ad is loading before the time gate reopens. A call made while one is
     * pending is dropped. An interval below 5 gives a negative delay, which Handler treats as no
     * delay.
     */
    private void loadInterWithDelay(){
        Log(TAG,  "loadInterWithDelay, pendingDelayedRequests ="+pendingDelayedRequests);
        if(pendingDelayedRequests == 0){
            pendingDelayedRequests=pendingDelayedRequests+1;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log(TAG,"start loading interstitial");
                    loadInter(0, "delayed load");
                    // Decremented after loadInter returns, so the next call can schedule again.
                    pendingDelayedRequests = pendingDelayedRequests - 1;
                }
            }, 1000*(context.getResources().getInteger(R.integer.inter_interval)-5));
        }else{
            Log.e(TAG,"no need to run delayed load request, 1 already pending");
        }

    }


    /**
     * Called when an ad reaches the screen. It disarms the timeout, reports interLastShown and the
     * click count to analytics, marks the ad as on screen and schedules the next load. Analytics
     * failures are swallowed so the state updates still happen.
     */
    public void onInterShown(){

        timeoutRequired = false;

        try {
            HashMap<String, String> logMap = new HashMap<>();
            logMap.put(INTER_LAST_SHOWN,""+interLastShown);
            logMap.put("inter_clicks_passed",""+clicksWithAdIntent);
            AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.EVENT_INTER_SHOWN,logMap);
        }catch (Exception e){

        }
        try {
            // isInterOnScreen must be raised here so that timeOut and the fake-interstitial branch
            // leave the callback alone while the ad is up.
            isInterOnScreen = true;
            loadInterWithDelay();
        } catch (Exception e) {
            AnalyticsHelp.getInstance().logException("ad_help_mainonInterShown", e);
            e.printStackTrace();
        }
    }

    /**
     * Clears the on-screen flag without resetting clicksWithAdIntent, so dismissing an app-open ad
     * does not restart the click gate.
     */
    public void onAppOpenDismissed() {
        Log(TAG,  "onAppOpenDismissed");

        try {
            HashMap<String, String> logMap = new HashMap<>();
            AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.EVENT_APPOPEN_CLOSED,logMap);
        } catch (Exception e) {

        }
        isInterOnScreen = false;


    }

    /**
     * Schedules loadInter(0, REASON_APP_OPEN) with the same inter_interval - 5 second delay. It
     * has no pending counter, so each call schedules its own load; reason is only logged.
     */
    public void loadAppOpenWithDelay(String reason){
        Log(TAG, reason);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log(TAG,"start loading appopen");
                loadInter(0, REASON_APP_OPEN);
            }
        }, 1000*(context.getResources().getInteger(R.integer.inter_interval)-5));

    }

    /**
     * Resetting the counter means the next inter_click_interval requests are skipped by the click
     * gate.
     */
    public void onInterDismissed() {
        clicksWithAdIntent = 0;

        try {
            HashMap<String, String> logMap = new HashMap<>();
            AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.EVENT_INTER_CLOSED,logMap);
        } catch (Exception e) {

        }
        isInterOnScreen = false;


    }


    /**
     * Live banner waterfall into the banner_container of rootView. rootView and ordering must be
     * non-null, and rootView must contain shimmer_container. HUAWEI, ADMANAGER_2 and ADMANAGER_3
     * have no case here and are skipped to the next level.
     */
    @Deprecated
    public void loadBanner(final Activity mActivity, final View rootView, final int level ) {

        ShimmerFrameLayout adsContainer = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmer_container);
        adsContainer.setVisibility(View.VISIBLE);
        adsContainer.startShimmer();


        LinearLayout mAdView = (LinearLayout) rootView.findViewById(R.id.banner_container);

        if(ordering.size() > level){
            String network = getNetworkName(level);
            Log(TAG, "loadBanner - "+network);

            switch (network){
                case AdHelpMain.NETWORK_ADMOB:
                    if(AdmobAdHelp.getInstance() != null) {
                        AdmobAdHelp.getInstance().loadBanner(mActivity, rootView, level, mAdView, adsContainer);
                    }
                    else loadBanner(mActivity, rootView, level+1);
                    break;
                case AdHelpMain.NETWORK_MOPUB:
                    if(MopubAdHelp.getInstance() != null) {
                        MopubAdHelp.getInstance().loadBanner(mActivity, rootView, level, mAdView, adsContainer);
                    }
                    else loadBanner(mActivity, rootView, level+1);
                    break;
                case AdHelpMain.NETWORK_ADMANAGER:
                    if(AdManagerAdHelp.getInstance(network) != null) {
                        AdManagerAdHelp.getInstance(network).loadBanner(mActivity, rootView, level, mAdView, adsContainer);
                    }
                    else loadBanner(mActivity, rootView, level+1);
                    break;
                case AdHelpMain.NETWORK_FAN:
                case AdHelpMain.NETWORK_FAN_2:
                    if(FANAdHelp.getInstance() != null) {
                        FANAdHelp.getInstance().loadBanner(mActivity, rootView, level, mAdView, adsContainer);
                    }
                    else loadBanner(mActivity, rootView, level+1);
                    break;
                case AdHelpMain.NETWORK_IRONSRC:
                    if(IronSourceAdHelp.getInstance() != null) {
                        IronSourceAdHelp.getInstance().loadBanner(mActivity, rootView, level, mAdView, adsContainer);
                    }
                    else loadBanner(mActivity, rootView, level+1);
                    break;
                default:
                    // Could not load, but may be retry.
                    loadBanner(mActivity, rootView, level+1);
                    break;
            }
        }
        else{
            //no ads to load.
            mAdView.setVisibility(View.GONE);
            // Once every level is exhausted, the placeholder, the banner slot and rootView itself
            // are all hidden, so the layout collapses instead of keeping an empty box.
            adsContainer.stopShimmer();
            adsContainer.setVisibility(View.GONE);
            rootView.setVisibility(View.GONE);
        }
    }
    /**
     * Live native load. A null rootView makes the lookups use the activity. The past-the-end
     * branch hides the shimmer, which must be non-null, and rootView when there is one. FAN_2
     * and IRONSRC are skipped to the next level.
     */
    @Deprecated
    public void loadNative(final Activity mActivity, final View rootView, final int level ) {

        Log(TAG,"load native, network = "+ getNetworkName(level));
        // Reset at the start of every live native load.
        nativeAdLoaded = false;

        FrameLayout adsContainer;
        ShimmerFrameLayout adsContainerShimmerLayout;
        if(rootView == null){
            adsContainer = (FrameLayout) mActivity.findViewById(R.id.fl_adplaceholder);
            adsContainerShimmerLayout = (ShimmerFrameLayout) mActivity.findViewById(R.id.shimmer_container);
        }else{
            adsContainer = (FrameLayout) rootView.findViewById(R.id.fl_adplaceholder);
            adsContainerShimmerLayout = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmer_container);
        }


        if(adsContainerShimmerLayout != null){
            adsContainerShimmerLayout.setVisibility(View.VISIBLE);
            adsContainerShimmerLayout.startShimmer();
        }else{
            Log(TAG, "container shimmer still null");
        }


        if(ordering.size() > level){
            // Reads ordering directly; the size check above keeps level in range.
            String itm = ordering.get(level);
            Log(TAG, "loadNative - "+itm);

            switch (itm){
                case AdHelpMain.NETWORK_ADMOB:
                    if(AdmobAdHelp.getInstance() != null) {
                            AdmobAdHelp.getInstance().loadNative(mActivity, rootView, level, adsContainerShimmerLayout, adsContainer);
                    }
                    else loadNative(mActivity, rootView, level+1);
                    break;
                case AdHelpMain.NETWORK_MOPUB:
                    if(MopubAdHelp.getInstance() != null) {
                        MopubAdHelp.getInstance().loadNative(mActivity, rootView, level, adsContainerShimmerLayout, adsContainer);
                    }
                    else loadNative(mActivity, rootView, level+1);
                    break;
                case AdHelpMain.NETWORK_ADMANAGER:
                case AdHelpMain.NETWORK_ADMANAGER_2:
                case AdHelpMain.NETWORK_ADMANAGER_3:
                    if(AdManagerAdHelp.getInstance(itm) != null) {
                        AdManagerAdHelp.getInstance(itm).loadNative(mActivity, rootView, level, adsContainerShimmerLayout, adsContainer);
                    }
                    else loadNative(mActivity, rootView, level+1);
                    break;
                case AdHelpMain.NETWORK_FAN:
                    if(FANAdHelp.getInstance() != null) {
                        FANAdHelp.getInstance().loadNative(mActivity, rootView, level, adsContainerShimmerLayout, adsContainer);
                    }
                    else loadNative(mActivity, rootView, level+1);
                    break;
                // HUAWEI has no case here either and goes through default to the next level.
                case AdHelpMain.NETWORK_IRONSRC:
                default:
                    loadNative(mActivity, rootView, level+1);

                    break;
            }

        }
        else{
            //no ads to load.
            adsContainerShimmerLayout.stopShimmer();
            // Reached for an empty ordering too, so a debug build with ads disabled hides the
            // placeholder straight away.
            adsContainerShimmerLayout.setVisibility(View.GONE);
            if(rootView != null) rootView.setVisibility(View.GONE);

        }
    }


    /**
     * Public flag reset by loadNative; this class does not raise it.
     */
    public boolean nativeAdLoaded = false;

    /**
     * Inflates exit_dialog into a new AlertDialog each time and replaces the previous one in
     * exitDialog; it is not shown here.
     */
    public void createExitDialog( Activity mActivity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        builder.setView(inflater.inflate(R.layout.exit_dialog, null));
        exitDialog = builder.create();

    }
    /**
     * Builds and shows a fresh exit dialog, renders a native ad into it, and wires its confirm and
     * cancel buttons.
     */
    public void showExitDialog(Activity mActivity, final Callable<Void> cb) {
        Log(TAG,  "showExitDialog");
        createExitDialog(mActivity);
        if(exitDialog != null ) {
            exitDialog.show();

            View nativeAdView;

            // If the layout lacks rootNativeAdView, null is passed on and renderPreloadedNative
            // searches the activity layout instead.
            nativeAdView = exitDialog.findViewById(R.id.rootNativeAdView);
            if(nativeAdView ==null){
                Log(TAG,  "rootNativeAdView is null");
            }
            // Starts the native waterfall at level 0; if no preloaded native renders, it ends in a
            // live loadNative.
            renderPreloadedNative(0, mActivity, nativeAdView);

            exitDialog.findViewById(R.id.btn_disconnect).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no callback, the confirm button finishes the activity. With one, cb
                    // decides what happens and the dialog is left as it is. Exceptions from cb are
                    // printed and otherwise ignored.
                    if(cb == null){
                        mActivity.finish();
                    }else{
                        try {
                            cb.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

            exitDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissal is skipped once the activity is destroyed.
                    if(!mActivity.isDestroyed()) {
                        dismissExitDialog();
                    }

                }
            });
        }
    }

    /**
     * Acts only on the last dialog created and only while it is showing, so repeated calls do
     * nothing.
     */
    public void dismissExitDialog() {
        if(exitDialog != null && exitDialog.isShowing()){
            exitDialog.dismiss();
        }
    }

    /**
     * Star-rating prompt. On rate now: above 3 stars starts the in-app rating flow, 0 asks for a
     * choice, and anything in between opens the feedback dialog. Later resets the prompt counter
     * and closes the activity. The prefs file apprating holds the dontshowagain and
     * launch_count_exit flags written here.
     */
    public void showDialogWithRating(final Activity activity,String app_name,final String package_name){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        builder.setView(inflater.inflate(R.layout.layout_app_rating, null));
        ratingDialog = builder.create();
        ratingDialog.show();
        // One editor is taken here and shared by every click handler and by renderRateNow.
        SharedPreferences.Editor editor = activity
                .getSharedPreferences("apprating", Context.MODE_PRIVATE)
                .edit();
        TextView tv_head=ratingDialog.findViewById(R.id.tv_rating_header);
        RatingBar rb=ratingDialog.findViewById(R.id.rating_bar);
        TextView tv_msg=ratingDialog.findViewById(R.id.tv_rating_msg);
        TextView tv_rate_now=ratingDialog.findViewById(R.id.tv_rating_now);
        TextView tv_rating_later=ratingDialog.findViewById(R.id.tv_rating_later);
        TextView tv_rating_no=ratingDialog.findViewById(R.id.tv_rating_no);
        tv_head.setText("Rate "+app_name);
        tv_msg.setText("If you enjoy using "+ app_name +", please take a moment to rate it. Thanks for your support!");
        rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Written to the shared field rate, which the rate-now handler reads when tapped.
                rate = v;
            }
        });
        tv_rate_now.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String,String> map = new HashMap<>();
                map.put("star_rating",Float.toString(rate));
                AnalyticsHelp.getInstance().logEvent("control_panel_rating_event_backpress",map);
                // For example, 4 stars goes to the rating flow, 3 stars is not above 3 and opens
                // the feedback dialog, and 0 means nothing was chosen.
                if (rate > 3) {
                    ratingDialog.cancel();
                    // Built from currentActivity rather than the activity parameter, so
                    // currentActivity must be set.
                    reviewManager = ReviewManagerFactory.create(currentActivity);
                    com.google.android.play.core.tasks.Task<ReviewInfo> request = reviewManager.requestReviewFlow();
                    renderRateNow(request,activity,editor,package_name);

                }else if (rate == 0) {
                    // Anchored to android.R.id.content of the activity; the dialog stays open for
                    // another try.
                    Snackbar.make(activity.findViewById(android.R.id.content), "Please select valid rate value.", Snackbar.LENGTH_SHORT)
                            .show();

                } else {
                    // Low ratings set dontshowagain before the feedback dialog opens, so closing
                    // that dialog without sending still counts.
                    if (editor != null) {
                        editor.putBoolean("dontshowagain",true);
                        editor.apply();
                    }
                    showLessRatingDialog(activity,package_name,app_name);
                    ratingDialog.cancel();
                }
            }
        });

        tv_rating_later.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String,String> map = new HashMap<>();
                map.put("star_rating","remind later");
                AnalyticsHelp.getInstance().logEvent("remind_me_later_clicked_backpress",map);
                if (editor != null) {
                    // Remind later zeroes launch_count_exit, then closes both the dialog and the
                    // calling activity.
                    editor.putLong("launch_count_exit", 0);
                    editor.apply();
                }
                ratingDialog.cancel();
                activity.finish();
            }
        });





    }

    /**
     * Feedback form for ratings of 3 stars or fewer; its own bar feeds insideRate, and proceed
     * sends the text to Firestore.
     */
    private void showLessRatingDialog(final Activity activity,final String package_name,final String app_name) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        builder1.setView(inflater.inflate(R.layout.layout_app_low_rating, null));
        lessRatingDialog = builder1.create();
        // Transparent window background, so only the layout's own shape is visible.
        lessRatingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lessRatingDialog.show();
        TextView proceed = lessRatingDialog.findViewById(R.id.proceed);
        ImageView close = lessRatingDialog.findViewById(R.id.close_btn);
        final EditText msg = lessRatingDialog.findViewById(R.id.tv_rating_msg);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lessRatingDialog != null && lessRatingDialog.isShowing()){
                    lessRatingDialog.dismiss();
                }
            }
        });
        RatingBar rb = lessRatingDialog.findViewById(R.id.rating_bar);

        rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                 insideRate = v;
            }
        });
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = String.valueOf(msg.getText());
                // Feedback needs more than four characters: "good" is rejected with the
                // bigger_message error, while "great" is accepted. insideRate is sent as it
                // stands, so it is 0 or the last value from an earlier dialog if this bar was not
                // touched.
                if (str.length() > 4) {
                    sendDataToFirebase(insideRate, str,package_name,app_name,activity);
                    lessRatingDialog.cancel();
                } else {
                    msg.setError(activity.getString(R.string.bigger_message));
                }
            }
        });


    }

    /**
     * Writes one document to Firestore at reviews/<package>/<rating>/<millis>. The float rating
     * goes through String.valueOf, so 2 stars becomes collection "2.0". Two submissions in the
     * same millisecond for the same package and rating share a document id, and the later set
     * replaces the earlier.
     */
    private void sendDataToFirebase(float rating, String str, String package_name,String app_name, Activity activity) {
        CollectionReference collectionReference = FirebaseFirestore.getInstance().collection("reviews");
        DocumentReference documentReference = collectionReference.document(package_name).collection(String.valueOf(rating)).document(String.valueOf(System.currentTimeMillis()));
        Map<String, Object> review = new HashMap<>();
        review.put("rating", rating);
        review.put("message", str);
        review.put("package", package_name);
        review.put("app", app_name);

        documentReference.set(review)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d("firestore rating", "success");
                        // Success shows a toast on activity; failure is only logged.
                        Toasty.success(activity,R.string.review_submitted).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e("firestore rating", String.valueOf(e));
                    }
                });

    }


    /**
     * Waits for the rating request, then launches the rating flow on activity. On success it sets
     * dontshowagain and logs the event. On either failure it zeroes launch_count_exit with
     * commit(), which writes synchronously, cancels the dialog and shows a toast.
     */
    private void renderRateNow(com.google.android.play.core.tasks.Task<ReviewInfo> request, final Activity activity, final SharedPreferences.Editor editor, final String package_name){
        request.addOnCompleteListener(new com.google.android.play.core.tasks.OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull com.google.android.play.core.tasks.Task<ReviewInfo> task) {

                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();

                    com.google.android.play.core.tasks.Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnCompleteListener(new com.google.android.play.core.tasks.OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull com.google.android.play.core.tasks.Task<Void> task) {
                            if(task.isSuccessful()){
                                // ratingDialog was already cancelled before the request;
                                // cancelling a dialog that is not showing has no further effect.
                                ratingDialog.cancel();
                                Log.e("RAting",String.valueOf(task.getResult()));
                                // We don't know if user gave rating
                                if (editor != null) {
                                    editor.putBoolean("dontshowagain", true);
                                    editor.apply();
                                    Map<String,String> map = new HashMap<>();
                                    map.put("rating_slider","opened");
                                    AnalyticsHelp.getInstance().logEvent("opened_rating_dialog_backpress",map);

                                }else{
                                    // When editor is null, the store listing opens directly: the
                                    // appmarket scheme on builds with from_huawei, the market
                                    // scheme otherwise, with package_name as the details id.
                                    if(activity.getResources().getBoolean(R.bool.from_huawei)){
                                        String uri = "appmarket://details?id=";
                                        activity.startActivity(
                                                new Intent("android.intent.action.VIEW",
                                                        Uri.parse(uri + package_name)));
                                    }else {
                                        activity.startActivity(
                                                new Intent("android.intent.action.VIEW",
                                                        Uri.parse("market://details?id=" + package_name)));
                                    }
                                    if(editor != null) {
                                        editor.putBoolean("dontshowagain",true);
                                        editor.apply();
                                    }
                                }
                            }else {
                                Map<String,String> map = new HashMap<>();
                                map.put("rating_slider","not_opened");
                                AnalyticsHelp.getInstance().logEvent("failed_to_open_dialog_backpress",map);
                                Log.d("AppRatingHelper", task.getException().getMessage());
                                if (editor != null) {
                                    editor.putLong("launch_count_exit", 0);
                                    editor.commit();
                                }
                                ratingDialog.cancel();
                                Toast.makeText(activity,"Laucnh Review failed! Try again later.",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }else {
                    // There was some problem, log or handle the error code.
                    Log.d("AppRatingHelper", task.getException().getMessage());

                    Map<String,String> map = new HashMap<>();
                    map.put("review_flow","not workd");
                    AnalyticsHelp.getInstance().logEvent("review_dialog_task_failed_backpress",map);
                    if (editor != null) {
                        editor.putLong("launch_count_exit", 0);
                        // commit() writes synchronously, so launch_count_exit is 0 before the
                        // toast appears.
                        editor.commit();
                    }
                    ratingDialog.cancel();
                    Toast.makeText(activity,"Google review connection failed! Try again later",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * Only the MOPUB helper receives resume events.
     */
    public void onResume(Activity activity){
        if(MopubAdHelp.getInstance() != null) {
            MopubAdHelp.getInstance().onResume(activity);
        }
    }

    /**
     * Asks the helper at ordering[level] to preload a banner; premium users skip preloading. A
     * missing helper does not move on to the next level, and IRONSRC or unknown names do nothing.
     * ADMOB preloads a native banner instead of a banner.
     */
    public void preloadBanner(final int level, final Activity mActivity){
        Log(TAG, "preloadBanner");
        if(isPremium()){
            Log(TAG, "preload banner cancelled");
        }
        else if (ordering.size() > level){
            String network = getNetworkName(level);
            Log(TAG,"preloadBanner - "+network);

            switch (network){

                case NETWORK_ADMANAGER:
                case AdHelpMain.NETWORK_ADMANAGER_2:
                case NETWORK_ADMANAGER_3:
                    if(AdManagerAdHelp.getInstance(network) != null) AdManagerAdHelp.getInstance(network).preloadBanner(level, mActivity, true);
                    break;
                case NETWORK_MOPUB:
                    if(MopubAdHelp.getInstance() != null) MopubAdHelp.getInstance().preloadBanner(level, mActivity, true);
                    break;
                case NETWORK_FAN:
                case AdHelpMain.NETWORK_FAN_2:
                    if(FANAdHelp.getInstance() != null) FANAdHelp.getInstance().preloadBanner(level, mActivity, true);
                    break;
                case NETWORK_ADMOB:
                    if(AdmobAdHelp.getInstance() != null) AdmobAdHelp.getInstance().preloadNativeBanner(level, mActivity, true);
                    break;
                case AdHelpMain.NETWORK_HUAWEI:
                    if(HuaweiAdHelp.getInstance() != null) HuaweiAdHelp.getInstance().preloadBanner(level, mActivity, true);
                    break;
            }

        }else{
            // Reached both for an empty ordering and for a level past its end.
            Log(TAG, "nothing to preload. ordering is empty");
        }
    }

    /**
     * Native-banner preload waterfall. A missing helper, IRONSRC or an unknown name moves to
     * level+1, until the levels run out.
     */
    public void preloadNativeBanner(final int level, final Activity mActivity){
        Log(TAG, "preloadNativeBanner");
        if(isPremium()){
            Log(TAG, "preload native banner cancelled - is Premium");
        }
        else if (ordering.size() > level){
            String network = getNetworkName(level);
            Log(TAG,"preloadNativeBanner - "+network);

            switch (network){
                case NETWORK_ADMOB:
                    if(AdmobAdHelp.getInstance() != null) AdmobAdHelp.getInstance().preloadNativeBanner(level,  mActivity, true);
                    else preloadNativeBanner(level+1, mActivity);
                    break;
                case NETWORK_MOPUB:
                    if(MopubAdHelp.getInstance() != null) MopubAdHelp.getInstance().preloadNativeBanner(level,   mActivity, true);
                    else preloadNativeBanner(level+1, mActivity);
                    break;
                case NETWORK_FAN:
                case AdHelpMain.NETWORK_FAN_2:
                    if(FANAdHelp.getInstance() != null) FANAdHelp.getInstance().preloadNativeBanner(level,  mActivity, true);
                    else preloadNativeBanner(level+1, mActivity);
                    break;
                case NETWORK_ADMANAGER:
                case AdHelpMain.NETWORK_ADMANAGER_2:
                case NETWORK_ADMANAGER_3:
                    if(AdManagerAdHelp.getInstance(network) != null) AdManagerAdHelp.getInstance(network).preloadNativeBanner(level, mActivity, true);
                    else preloadNativeBanner(level+1, mActivity);
                    break;
                case AdHelpMain.NETWORK_HUAWEI:
                    if(HuaweiAdHelp.getInstance() != null) HuaweiAdHelp.getInstance().preloadNativeBanner(level, mActivity, true);
                    else preloadNativeBanner(level+1, mActivity);
                    break;
                case AdHelpMain.NETWORK_IRONSRC:
                default:
                    preloadNativeBanner(level+1, mActivity);

                    break;
            }

        }else{
            Log(TAG, "nothing to preload. ordering is empty");
        }
    }

    /**
     * Fills fl_adplaceholder with a preloaded native from ordering[level], walking the waterfall.
     * Once every level has been tried, it falls back to a live loadNative from level 0.
     */
    public void renderPreloadedNative(final int level, final Activity mActivity, final View rootView) {
        Log(TAG, "renderPreloadedNative, network = "+ getNetworkName(level));

        FrameLayout adsContainer;
        ShimmerFrameLayout adsContainerShimmerLayout;
        if(rootView == null){
            adsContainer = (FrameLayout) mActivity.findViewById(R.id.fl_adplaceholder);
            adsContainerShimmerLayout = (ShimmerFrameLayout) mActivity.findViewById(R.id.shimmer_container);
        }else{
            adsContainer = (FrameLayout) rootView.findViewById(R.id.fl_adplaceholder);
            adsContainerShimmerLayout = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmer_container);
        }

        /*
         * do not show ad is app is in test lap
         */
        if (isTestLab(currentActivity)) {
            // Test lab returns before any view changes, leaving the placeholders as the layout
            // defined them.
            Log(TAG, "isTestLab");
            return;
        }
        // Premium or ads disabled hides the shimmer and its parent, and no ad is requested.
        if(isPremium() || !mActivity.getResources().getBoolean(R.bool.ads_enabled)) {
            if(adsContainerShimmerLayout != null){
                adsContainerShimmerLayout.setVisibility(View.GONE);
                ((View)adsContainerShimmerLayout.getParent()).setVisibility(View.GONE);
            }
        }else {

            // With billing enabled, a view tagged remove_ads inside the shimmer's parent is
            // revealed and opens the purchase explainer. The shimmer must exist and its parent
            // must be a LinearLayout, or the cast or getParent call throws.
            if (BillingHelp.isBillingEnabledForApp(context)) {
                Log.d(TAG, "billing enabled");
                LinearLayout shimmerContainerParentLayout = (LinearLayout) adsContainerShimmerLayout.getParent();
                View remove_ads = shimmerContainerParentLayout.findViewWithTag("remove_ads");
                if (remove_ads != null) {
                    remove_ads.setVisibility(View.VISIBLE);
                    remove_ads.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                HashMap<String, String> logMap = new HashMap<>();
                                logMap.put("location", "remove_ads_native_ad");
                                AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.TAP_REMOVE_ADS, logMap);
                            } catch (Exception e) {

                            }
                            if (getCurrentActivity() != null)
                                BillingHelp.getInstance().openFeatureExplainer(getCurrentActivity());
                        }
                    });
                }
            }

            if (adsContainerShimmerLayout != null) {
                adsContainerShimmerLayout.setVisibility(View.VISIBLE);
                adsContainerShimmerLayout.startShimmer();
            } else {
                Log(TAG, "container shimmer still null");
            }

            Log(TAG, "renderPreloadedNative");


            if (ordering.size() > level) {
                String network = getNetworkName(level);
                Log(TAG, "renderPreloadedNative - " + network);

                switch (network) {
                    case NETWORK_ADMOB:
                        if (AdmobAdHelp.getInstance() != null) {
                            AdmobAdHelp.getInstance().renderPreloadedNative(level, mActivity, adsContainerShimmerLayout, adsContainer, rootView);
                        } else renderPreloadedNative(level + 1, mActivity, rootView);
                        break;
                    case NETWORK_MOPUB:
                        if (MopubAdHelp.getInstance() != null) {
                            MopubAdHelp.getInstance().renderPreloadedNative(level, mActivity, adsContainerShimmerLayout, adsContainer, rootView);
                        } else renderPreloadedNative(level + 1, mActivity, rootView);
                        break;
                    case NETWORK_FAN:
                        if (FANAdHelp.getInstance() != null) {
                            FANAdHelp.getInstance().renderPreloadedNative(level, mActivity, adsContainerShimmerLayout, adsContainer, rootView);
                        } else renderPreloadedNative(level + 1, mActivity, rootView);
                        break;
                    // FAN_2 is rendered by the same single FAN helper as FAN.
                    case NETWORK_FAN_2:
                        if (FANAdHelp.getInstance() != null) {
                            FANAdHelp.getInstance().renderPreloadedNative(level, mActivity, adsContainerShimmerLayout, adsContainer, rootView);
                        } else renderPreloadedNative(level + 1, mActivity, rootView);
                        break;
                    case NETWORK_ADMANAGER:
                    case NETWORK_ADMANAGER_2:
                    case NETWORK_ADMANAGER_3:
                        if (AdManagerAdHelp.getInstance(network) != null) {
                            AdManagerAdHelp.getInstance(network).renderPreloadedNative(level, mActivity, adsContainerShimmerLayout, adsContainer, rootView);
                        } else renderPreloadedNative(level + 1, mActivity, rootView);
                        break;
                    case NETWORK_HUAWEI:
                        if (HuaweiAdHelp.getInstance() != null) {
                           HuaweiAdHelp.getInstance().renderPreloadedNative(level, mActivity, adsContainerShimmerLayout, adsContainer, rootView);
                        } else renderPreloadedNative(level + 1, mActivity, rootView);
                        break;
                    // IRONSRC has no native render here and is skipped.
                    case AdHelpMain.NETWORK_IRONSRC:
                    default:
                        renderPreloadedNative(level + 1, mActivity, rootView);
                        break;
                }

            } else {
                Log(TAG, "nothing to render from preloads (Native). all levels tried. Trying live load");
                // Live fallback from level 0; if it is exhausted as well, the placeholder is
                // hidden.
                loadNative(mActivity, rootView, 0);
            }
        }
    }
    /**
     * Banner counterpart of the native render. It shows the placeholder, then, after the test-lab,
     * premium and billing handling, asks the helper at ordering[level] to render its preloaded
     * banner into banner_container. When all levels are tried, it falls back to a live loadBanner
     * from level 0. rootView must be non-null, since banner_container is looked up on it even when
     * the other views come from the activity.
     */
    public void renderPreloadedBanner(final int level, final Activity mActivity, final View rootView) {
        Log.d(TAG, "renderPreloadedBanner, level = "+level);
        FrameLayout offlineAdsContainer;
        ShimmerFrameLayout shimmerContainer;
        if(rootView == null){
            offlineAdsContainer = (FrameLayout) mActivity.findViewById(R.id.fl_adplaceholder);
            shimmerContainer = (ShimmerFrameLayout) mActivity.findViewById(R.id.shimmer_container);
        }else{
            offlineAdsContainer = (FrameLayout) rootView.findViewById(R.id.fl_adplaceholder);
            shimmerContainer = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmer_container);
        }

        // The placeholder starts before the test-lab check, so on a test-lab device it stays
        // visible.
        shimmerContainer.setVisibility(View.VISIBLE);
        shimmerContainer.startShimmer();

        LinearLayout mAdView = (LinearLayout) rootView.findViewById(R.id.banner_container);

        /*
         * do not show ad is app is in test lap
         */
        if (isTestLab(currentActivity)) {
            Log(TAG, "isTestLab");
            return;
        }
        if(isPremium()){
            if(shimmerContainer != null){
                shimmerContainer.setVisibility(View.GONE);
                ((View)shimmerContainer.getParent()).setVisibility(View.GONE);
                rootView.setVisibility(View.GONE);
            }
        }
        else{
            // Remove-ads appears only for BillingEnabledActivity instances and two control
            // activities matched by exact local class name; other activities get the banner
            // without it.
            if(BillingHelp.isBillingEnabledForApp(context) && (mActivity instanceof BillingEnabledActivity || mActivity.getLocalClassName().equals("com.dalvonex.docreadermain.app.ControlsActivityTwo") || mActivity.getLocalClassName().equals("com.dalvonex.docreadermain.app.ControlsActivityOne") )){
                Log.d(TAG, "billing enabled");
                LinearLayout shimmerContainerParentLayout = (LinearLayout)shimmerContainer.getParent();
                View remove_ads = shimmerContainerParentLayout.findViewWithTag("remove_ads");
                if(remove_ads != null){
                    remove_ads.setVisibility(View.VISIBLE);
                    remove_ads.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                HashMap<String, String> logMap = new HashMap<>();
                                logMap.put("location", "remove_ads_banner_ad");
                                AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.TAP_REMOVE_ADS,logMap);
                            } catch (Exception e) {

                            }
                            if(getCurrentActivity() != null) BillingHelp.getInstance().openFeatureExplainer(getCurrentActivity());
                        }
                    });
                }
            }
            // With no banner slot in rootView, nothing further happens and the placeholder keeps
            // running.
            if(mAdView == null) return;
            // Cleared first, so a previous banner does not remain beneath the new one.
            mAdView.removeAllViews();
            Log(TAG, "renderPreloadedBanner");
            if(ordering.size() > level){
                String network = getNetworkName(level);
                Log(TAG, "renderPreloadedBanner - "+network);

                // There is no default case: a name without a case renders nothing and does not
                // advance to the next level.
                switch (network){
                    case NETWORK_ADMOB:
                        // ADMOB is the one network here that loads a live banner instead of
                        // rendering a preload.
                        if(AdmobAdHelp.getInstance() != null) AdmobAdHelp.getInstance().loadBanner(mActivity, rootView, level, mAdView, shimmerContainer);
                        else renderPreloadedBanner(level+1,  mActivity, rootView);
                        break;
                    case NETWORK_MOPUB:
                        if(MopubAdHelp.getInstance() != null) MopubAdHelp.getInstance().renderPreloadedBanner(level, mActivity, shimmerContainer, offlineAdsContainer, mAdView, rootView);
                        else renderPreloadedBanner(level+1, mActivity, rootView);
                        break;
                    case NETWORK_FAN:
                    case AdHelpMain.NETWORK_FAN_2:
                        if(FANAdHelp.getInstance() != null) FANAdHelp.getInstance().renderPreloadedBanner(level, mActivity, shimmerContainer, offlineAdsContainer,mAdView, rootView);
                        else renderPreloadedBanner(level+1, mActivity, rootView);
                        break;

                    case NETWORK_ADMANAGER:
                    case AdHelpMain.NETWORK_ADMANAGER_2:
                    case NETWORK_ADMANAGER_3:
                        if(AdManagerAdHelp.getInstance(network) != null) AdManagerAdHelp.getInstance(network).renderPreloadedBanner(level, mActivity, shimmerContainer, offlineAdsContainer,mAdView, rootView);
                        else renderPreloadedBanner(level+1, mActivity, rootView);
                        break;
                    case NETWORK_IRONSRC:
                        if(IronSourceAdHelp.getInstance() != null) IronSourceAdHelp.getInstance().renderPreloadedBanner(level, mActivity, shimmerContainer, offlineAdsContainer, mAdView, rootView);
                        else renderPreloadedBanner(level+1, mActivity, rootView);
                        break;
                    case AdHelpMain.NETWORK_HUAWEI:
                        if(HuaweiAdHelp.getInstance() != null) {
                            HuaweiAdHelp.getInstance().renderPreloadedBanner(level, mActivity, shimmerContainer, offlineAdsContainer, mAdView, rootView);
                        }
                        else renderPreloadedBanner(level+1, mActivity, rootView);
                        break;
                }

            }
            else{
                Log(TAG, "nothing to render from preloads(Banner). all levels tried. Trying live load");
                loadBanner(mActivity, rootView, 0);
            }
        }
    }
    /**
     * Native-banner version of the same flow, with no test-lab check and remove-ads only for
     * BillingEnabledActivity. IRONSRC, HUAWEI and unknown names skip ahead. When every level
     * fails, it restarts as renderPreloadedBanner from 0, so the full chain runs native-banner
     * preloads, then banner preloads, then live banners.
     */
    public void renderPreloadedNativeBanner(final int level,final Activity mActivity, final View rootView) {
        Log.d(TAG, "renderPreloadedBanner, level = "+level);
        FrameLayout offlineAdsContainer;
        ShimmerFrameLayout shimmerContainer;
        if(rootView == null){
            offlineAdsContainer = (FrameLayout) mActivity.findViewById(R.id.fl_adplaceholder);
            shimmerContainer = (ShimmerFrameLayout) mActivity.findViewById(R.id.shimmer_container);
        }else{
            offlineAdsContainer = (FrameLayout) rootView.findViewById(R.id.fl_adplaceholder);
            shimmerContainer = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmer_container);
        }

        shimmerContainer.setVisibility(View.VISIBLE);
        shimmerContainer.startShimmer();

        LinearLayout mAdView = (LinearLayout) rootView.findViewById(R.id.banner_container);

        if(isPremium()){
            if(shimmerContainer != null){
                shimmerContainer.setVisibility(View.GONE);
                ((View)shimmerContainer.getParent()).setVisibility(View.GONE);
                rootView.setVisibility(View.GONE);
            }
        }
        else{
            if(BillingHelp.isBillingEnabledForApp(context) && mActivity instanceof BillingEnabledActivity){
                Log.d(TAG, "billing enabled");
                LinearLayout shimmerContainerParentLayout = (LinearLayout)shimmerContainer.getParent();
                View remove_ads = shimmerContainerParentLayout.findViewWithTag("remove_ads");
                if(remove_ads != null){
                    remove_ads.setVisibility(View.VISIBLE);
                    remove_ads.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                HashMap<String, String> logMap = new HashMap<>();
                                logMap.put("location", "remove_ads_banner_ad");
                                AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.TAP_REMOVE_ADS,logMap);
                            } catch (Exception e) {

                            }
                            if(getCurrentActivity() != null) BillingHelp.getInstance().openFeatureExplainer(getCurrentActivity());
                        }
                    });
                }
            }
            if(mAdView == null) return;
            mAdView.removeAllViews();
            Log(TAG, "renderPreloadedBanner");
            if(ordering.size() > level){
                String network = getNetworkName(level);
                Log(TAG, "renderPreloadedBanner - "+network);

                switch (network){
                    case NETWORK_ADMOB:
                        if(AdmobAdHelp.getInstance() != null) AdmobAdHelp.getInstance().renderPreloadedNativeBanner(level, mActivity, shimmerContainer, offlineAdsContainer, mAdView, rootView);
                        else  renderPreloadedNativeBanner(level+1,  mActivity, rootView);
                        break;
                    case NETWORK_MOPUB:
                        if(MopubAdHelp.getInstance() != null) MopubAdHelp.getInstance().renderPreloadedNativeBanner(level, mActivity, shimmerContainer, offlineAdsContainer, mAdView, rootView);
                        else renderPreloadedNativeBanner(level+1, mActivity, rootView);
                        break;
                    case NETWORK_FAN:
                    case AdHelpMain.NETWORK_FAN_2:
                        if(FANAdHelp.getInstance() != null) FANAdHelp.getInstance().renderPreloadedNativeBanner(level, mActivity, shimmerContainer, offlineAdsContainer,mAdView, rootView);
                        else renderPreloadedNativeBanner(level+1, mActivity, rootView);
                        break;

                    case NETWORK_ADMANAGER:
                    case AdHelpMain.NETWORK_ADMANAGER_2:
                    case NETWORK_ADMANAGER_3:
                        if(AdManagerAdHelp.getInstance(network) != null) AdManagerAdHelp.getInstance(network).renderPreloadedNativeBanner(level, mActivity, shimmerContainer, offlineAdsContainer,mAdView, rootView);
                        else renderPreloadedNativeBanner(level+1, mActivity, rootView);
                        break;
                    case NETWORK_IRONSRC:
                    case AdHelpMain.NETWORK_HUAWEI:
                    default:
                        renderPreloadedNativeBanner(level+1, mActivity, rootView);
                        break;
                }

            }
            else{
                Log(TAG, "nothing to render from preloads(Native Banner). all levels tried. Trying live load");
                renderPreloadedBanner(0, mActivity, rootView);
            }
        }
    }

    /**
     * Returns the name at level, or the literal string "null" when ordering is null or level lies
     * outside 0..size-1. Returning a string rather than null keeps the string switches in callers
     * from throwing. With ordering [FAN, ADMANAGER], level 1 gives ADMANAGER, while 2 and -1 give
     * "null".
     */
    public static String getNetworkName(int level) {
        return ordering != null && level < ordering.size() && level > -1 ? ordering.get(level) : "null";
    }


    /**
     * Native preload waterfall; premium users skip it. A missing helper, IRONSRC or an unknown
     * name moves to level+1 until the levels run out.
     */
    public void preloadNative(final int level ,  final Activity mActivity){
        Log(TAG, "preloadNative");
        if(isPremium()) {
            Log(TAG, "preload native cancelled");
        }else {
            if (ordering.size() > level) {
                String network = getNetworkName(level);
                Log(TAG, "preloadNative - " + network);

                switch (network) {
                    case NETWORK_ADMOB:
                        if (AdmobAdHelp.getInstance() != null) {
                            AdmobAdHelp.getInstance().preloadNative(level,  mActivity, true);

                        } else preloadNative(level + 1,  mActivity);
                        break;
                    case NETWORK_MOPUB:
                        if (MopubAdHelp.getInstance() != null) {
                            MopubAdHelp.getInstance().preloadNative(level ,  mActivity, true);

                        } else preloadNative(level + 1,  mActivity);
                        break;
                    case NETWORK_FAN:
                    case AdHelpMain.NETWORK_FAN_2:
                        if (FANAdHelp.getInstance() != null) {
                            FANAdHelp.getInstance().preloadNative(level,  mActivity, true);
                        } else preloadNative(level + 1,  mActivity);
                        break;
                    case NETWORK_ADMANAGER:
                    case AdHelpMain.NETWORK_ADMANAGER_2:
                    case NETWORK_ADMANAGER_3:
                        if (AdManagerAdHelp.getInstance(network) != null) {
                            AdManagerAdHelp.getInstance(network).preloadNative(level,  mActivity, true);
                        } else preloadNative(level + 1,  mActivity);
                        break;
                    case AdHelpMain.NETWORK_HUAWEI:
                        if (HuaweiAdHelp.getInstance() != null) {
                            HuaweiAdHelp.getInstance().preloadNative(level, mActivity, true);
                        } else preloadNative(level + 1, mActivity);
                        break;
                    case NETWORK_IRONSRC:
                    default:
                        preloadNative(level + 1,  mActivity);

                        break;
                }
            } else {
                Log(TAG, "nothing to preload. Tried everything");
            }
        }
    }

    public void onActivityPaused() {

    }

    public void onActivityResumed() {

    }

    /**
     * Passes activity destruction to the IRONSRC helper only when IRONSRC is in ordering, so
     * ordering must be non-null here.
     */
    public void onActivityDestroyed() {
        if(ordering.contains(NETWORK_IRONSRC)) {
            IronSourceAdHelp.getInstance().onActivityDestroyed();
        }
    }



}
