/*
 * A test screen for loading and showing each ad format through AdHelpMain and for viewing each
 * network's state. onCreate inflates the layout, fills the status list once through populateInfo,
 * and wires the buttons: load buttons preload through AdHelpMain, show buttons render the
 * preloaded ad into a container, and hide buttons empty that container. populateInfo rebuilds the
 * list from scratch. It reads the remote-config fetch time and per-network limits from shared
 * preferences and queries the vendor helper for each name in AdHelpMain.ordering. The refresh
 * button repeats that pass, and onDestroy closes any exit dialog that is still open.
 */
package com.ads;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.AdHelpMain;
import com.ads.control.AdUnitHelper;
import com.ads.control.R;
import com.ads.control.vendors.fan.FANAdHelp;
import com.ads.control.vendors.google.AdManagerAdHelp;
import com.ads.control.vendors.google.AdmobAdHelp;
import com.ads.control.vendors.ironsrc.IronSourceAdHelp;
import com.ads.control.vendors.mopub.MopubAdHelp;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;
import com.utils.SharedPrefHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DebugAdActivity extends AppCompatActivity {
    /**
     * Besides logging, this value is passed to showInterstitial and loadInter as the reason
     * string, which separates ordinary interstitial requests from the app-open ones that use
     * AdHelpMain.REASON_APP_OPEN.
     */
    public static String TAG = DebugAdActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_debug_ads);
        populateInfo();
        // The Callable is the follow-up action handed to showInterstitial; here it does nothing
        // and returns null, so no follow-up work is tied to the ad.
        findViewById(R.id.show_inter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        return null;
                    }
                }, false, TAG);

            }
        });

        // App-open ads go through the same showInterstitial call as interstitials; only the reason
        // argument differs.
        findViewById(R.id.show_app_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        return null;
                    }
                }, false, AdHelpMain.REASON_APP_OPEN);

            }
        });

        findViewById(R.id.load_inter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "load_inter pressed");
                // Every load and render button in this screen passes 0 as the first argument.
                AdHelpMain.getInstance().loadInter(0, TAG);

            }
        });

        findViewById(R.id.load_app_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelpMain.getInstance().loadInter(0, AdHelpMain.REASON_APP_OPEN);
            }
        });

        // Preloading only fetches the ad; the matching show button calls the render method, which
        // places the preloaded ad into a container view.
        findViewById(R.id.load_native_banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelpMain.getInstance().preloadNativeBanner(0, DebugAdActivity.this);

            }
        });
        findViewById(R.id.show_native_banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelpMain.getInstance().renderPreloadedNativeBanner(0, DebugAdActivity.this, findViewById(R.id.rootAdViewNativeBanner));

            }
        });
        // The container is cast to LinearLayout, so the layout must declare banner_container as
        // one; removing its children hides the ad without going through AdHelpMain.
        findViewById(R.id.hide_native_banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LinearLayout)findViewById(R.id.rootAdViewNativeBanner)
                        .findViewById(R.id.banner_container)).removeAllViews();
            }
        });

        findViewById(R.id.load_banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelpMain.getInstance().preloadBanner(0, DebugAdActivity.this);

            }
        });
        findViewById(R.id.show_banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelpMain.getInstance().renderPreloadedBanner(0, DebugAdActivity.this, findViewById(R.id.rootAdView));

            }
        });
        findViewById(R.id.hide_banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LinearLayout)findViewById(R.id.rootAdView).findViewById(R.id.banner_container)).removeAllViews();

            }
        });


        findViewById(R.id.load_native).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelpMain.getInstance().preloadNative(0, DebugAdActivity.this);

            }
        });
        findViewById(R.id.show_native).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelpMain.getInstance().renderPreloadedNative(0, DebugAdActivity.this, findViewById(R.id.rootNativeAdView));

            }
        });

        // The Callable finishes this activity, so completing the exit flow closes the test screen;
        // onDestroy then dismisses the dialog.
        findViewById(R.id.show_exit_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelpMain.getInstance().showExitDialog(DebugAdActivity.this, new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        finish();
                        return null;
                    }
                });

            }
        });

        // Rebuilds the whole status list, picking up load states and timings that changed since
        // the screen opened.
        findViewById(R.id.refresh_values).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                populateInfo();
            }
        });

    }

    /**
     * Clears ordering_container first, so repeated calls replace the blocks instead of stacking
     * duplicates.
     */
    private void populateInfo(){
        Log.d(TAG, "populateInfo");
        LinearLayout orderingContainer = findViewById(R.id.ordering_container);
        orderingContainer.removeAllViews();


        SharedPrefHelper helper = new SharedPrefHelper(null, this);
        // A single LayoutParams object is shared by the config block and every network block; the
        // 20 margins are in pixels, not dp.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
               ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 20, 0, 20);



        TextView remoteConfigStatus = new TextView(this);
        // Defaults to -1 when no fetch time was ever stored, and any value of zero or less prints
        // "never".
        long lastFetched = helper.getPref().getLong(AdHelpMain.AD_CONFIG_LAST_FETCHED, -1);
        String lastFetchedStr = "";
        // Elapsed time is converted to seconds and then scaled by integer division: 7,500,000 ms
        // is 7500 s, which is over 3600, so it becomes 2 and prints "2h"; 250 s prints "4m"; 80 s
        // prints "80s". Anything from 101 s up to 3600 s is shown in minutes.
        if(lastFetched>0){
            long diff = System.currentTimeMillis()-lastFetched;
            diff = diff/1000;
            if(diff>3600){
                diff = diff/3600;
                // Hour Level
                lastFetchedStr = (int)Math.floor(diff)+"h";
            }else if(diff>100){
                diff = diff/60;
                // Minute Level
                lastFetchedStr = (int)Math.floor(diff)+"m";
            }else{
                // Second Level
                lastFetchedStr = diff+"s";
            }
        }else{
            lastFetchedStr = "never";
        }
        String statusText = "REMOTE CONFIG\n\n";
        // These two flags are read from boolean resources, so they show build-time values rather
        // than anything fetched remotely.
        statusText += "Ads Enabled = " + getResources().getBoolean(R.bool.ads_enabled);
        statusText += "\nIs test lab = " + AdHelpMain.isTestLab(this);
        statusText += "\nRemote conf enabled = " + getResources().getBoolean(R.bool.ads_remote_config_enabled);
        statusText += "\nLast fetched = " + lastFetchedStr;
        remoteConfigStatus.setText(statusText);
        remoteConfigStatus.setPadding(5,5,5,5);
        remoteConfigStatus.setBackgroundColor(getResources().getColor(R.color.grey));
        orderingContainer.addView(remoteConfigStatus, lp);


        // One block per entry in AdHelpMain.ordering, added in that order. The loaded flags start
        // false, so a format a network branch never queries shows as not loaded.
        for(String adType: AdHelpMain.ordering){
            Log.d(TAG, "network = "+ adType);
            // Inflating with a null parent drops the block's own root layout params; the shared lp
            // passed to addView supplies them instead.
            LinearLayout rowContainer = (LinearLayout) getLayoutInflater().inflate(R.layout.ad_network_info_block, null);
            // Only the ADMANAGER, ADMOB, FAN and MOPUB branches write this status text; IRONSRC
            // and unmatched names leave it as inflated.
            TextView statusTV = (TextView)rowContainer.findViewById(R.id.network_status);
            boolean isInterLoaded = false;
            boolean isNativeLoaded = false;
            boolean isNativeBannerLoaded = false;
            boolean isAppOpenLoaded = false;
            List<Long> interTimings = new ArrayList<>();


            ((TextView)rowContainer.findViewById(R.id.network_name_info)).setText(adType);
            // Matching is on exact strings. A name that fits no case still gets its name, API key
            // and placements below, but no colour, status or loaded flags.
            switch (adType) {
                // The three ad manager names share one branch, and getInstance(adType) returns the
                // helper for that particular name.
                case "ADMANAGER":
                case "ADMANAGER_2":
                case "ADMANAGER_3":
                   rowContainer.setBackgroundColor(this.getResources().getColor(R.color.yellow_btn));
                    interTimings = AdManagerAdHelp.getInstance(adType).getInterTimings(adType);
                    isInterLoaded = AdManagerAdHelp.getInstance(adType).isInterLoaded();
                    isAppOpenLoaded = AdManagerAdHelp.getInstance(adType).isAppOpenLoaded();
                    isNativeLoaded = AdManagerAdHelp.getInstance(adType).isNativeLoaded();
                    isNativeBannerLoaded = AdManagerAdHelp.getInstance(adType).isNativeBannerLoaded();
                    statusTV.setText("initialized = " + AdManagerAdHelp.getInstance(adType).isInitialized(this));
                    break;
                case "ADMOB":

                    // Two extra buttons are added to this block's controls_container: one opens
                    // the mediation test suite, and one calls isInitialized again on demand,
                    // ignoring its result.
                    Button launchMediationSuite = new Button(this);
                    launchMediationSuite.setText("Mediation Test");
                    launchMediationSuite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MediationTestSuite.launch(DebugAdActivity.this);
                        }
                    });

                    Button checkInitStatus = new Button(this);
                    checkInitStatus.setText("Check Init Status");
                    checkInitStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdmobAdHelp.getInstance().isInitialized(DebugAdActivity.this);
                        }
                    });

                    ((LinearLayout)rowContainer.findViewById(R.id.controls_container))
                    .addView(launchMediationSuite);

                    ((LinearLayout)rowContainer.findViewById(R.id.controls_container))
                            .addView(checkInitStatus);

                    interTimings = AdmobAdHelp.getInstance().getInterTimings(adType);
                    getResources().getString(R.string.admob_app_id);
                    rowContainer.setBackgroundColor(this.getResources().getColor(R.color.red));
                    isInterLoaded = AdmobAdHelp.getInstance().isInterLoaded();
                    isAppOpenLoaded = AdmobAdHelp.getInstance().isAppOpenLoaded();
                    isNativeLoaded = AdmobAdHelp.getInstance().isNativeLoaded();
                    isNativeBannerLoaded = AdmobAdHelp.getInstance().isNativeBannerLoaded();
                    statusTV.setText("initialized = " + AdmobAdHelp.getInstance().isInitialized(this));
                    break;
                // IronSource shows its API key line, queries only interstitial state, and hides
                // the native, native banner and app-open rows.
                case "IRONSRC":
                    ((TextView)rowContainer.findViewById(R.id.network_api_key))
                    .setVisibility(View.VISIBLE);

                    interTimings = IronSourceAdHelp.getInstance().getInterTimings(adType);

                    Button validateIronsource = new Button(this);
                    validateIronsource.setText("Validate Integration");
                    validateIronsource.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntegrationHelper.validateIntegration(DebugAdActivity.this);
                        }
                    });

                    ((LinearLayout)rowContainer.findViewById(R.id.controls_container)).addView(validateIronsource);
                    rowContainer.setBackgroundColor(this.getResources().getColor(R.color.dark_blue));
                    isInterLoaded = IronSourceAdHelp.getInstance().isInterLoaded();
                    rowContainer.findViewById(R.id.native_ad_unit).setVisibility(View.GONE);
                    rowContainer.findViewById(R.id.native_banner_ad_unit).setVisibility(View.GONE);
                    rowContainer.findViewById(R.id.app_open_ad_unit).setVisibility(View.GONE);
                    break;
                // FAN reports interstitial, native and native banner state and hides only the
                // app-open row.
                case "FAN":
                    interTimings = FANAdHelp.getInstance().getInterTimings(adType);
                    rowContainer.setBackgroundColor(this.getResources().getColor(R.color.blue));
                    isInterLoaded = FANAdHelp.getInstance().isInterLoaded();
                    isNativeBannerLoaded = FANAdHelp.getInstance().isNativeBannerLoaded();
                    isNativeLoaded = FANAdHelp.getInstance().isNativeLoaded();
                    statusTV.setText("initialized = " + FANAdHelp.getInstance().isInitialized(this));
                    rowContainer.findViewById(R.id.app_open_ad_unit).setVisibility(View.GONE);
                    break;
                case "MOPUB":
                    // The GDPR label appears only when MoPub returns a manager and GDPR applies.
                    // Any exception from that check is logged, and the rest of the block is still
                    // built.
                    try{
                        PersonalInfoManager manager = MoPub.getPersonalInformationManager();
                        if(manager!=null){
                            if(manager.gdprApplies()){
                                View gdprView =rowContainer.findViewById(R.id.gdpr_label);
                                gdprView.setVisibility(View.VISIBLE);
                            }
                        }
                    }catch (Exception ex){
                        Log.e(TAG, "e = "+ex.getMessage());
                    }
                    interTimings = MopubAdHelp.getInstance().getInterTimings(adType);
                    rowContainer.setBackgroundColor(this.getResources().getColor(R.color.sky_blue));
                    isInterLoaded = MopubAdHelp.getInstance().isInterLoaded();
                    isNativeLoaded = MopubAdHelp.getInstance().isNativeLoaded();
                    isNativeBannerLoaded = MopubAdHelp.getInstance().isNativeBannerLoaded();
                    statusTV.setText("initialized = " + MopubAdHelp.getInstance().isInitialized(this));
                    rowContainer.findViewById(R.id.app_open_ad_unit).setVisibility(View.GONE);
                    break;
            }
            ((TextView)rowContainer.findViewById(R.id.network_api_key))
                    .setText("API KEY = "+AdUnitHelper.getApiKey(this, adType));
            ((TextView)rowContainer.findViewById(R.id.inter_ad_unit).findViewById(R.id.unit_text))
                    .setText(AdUnitHelper.getPlacement(this, adType, "INTER"));
            // Loaded units get a green tint on their status icon; units that are not loaded keep
            // the icon's default colour.
            if(isInterLoaded){
                ((ImageView)rowContainer.findViewById(R.id.unit_status))
                        .setColorFilter(this.getResources().getColor(R.color.green_btn));
            }

            ((TextView)rowContainer.findViewById(R.id.app_open_ad_unit).findViewById(R.id.unit_text))
                    .setText(AdUnitHelper.getPlacement(this, adType, "APPOPEN"));
            if(isAppOpenLoaded){
                ((ImageView)rowContainer.findViewById(R.id.app_open_ad_unit).findViewById(R.id.unit_status))
                        .setColorFilter(this.getResources().getColor(R.color.green_btn));
            }
            ((TextView)rowContainer.findViewById(R.id.native_ad_unit).findViewById(R.id.unit_text))
                    .setText(AdUnitHelper.getPlacement(this, adType, "NATIVE"));
            if(isNativeLoaded){
                ((ImageView)rowContainer.findViewById(R.id.native_ad_unit).findViewById(R.id.unit_status))
                        .setColorFilter(this.getResources().getColor(R.color.green_btn));
            }

            if(isNativeBannerLoaded){
                ((ImageView)rowContainer.findViewById(R.id.native_banner_ad_unit).findViewById(R.id.unit_status))
                        .setColorFilter(this.getResources().getColor(R.color.green_btn));
            }
            ((TextView)rowContainer.findViewById(R.id.native_banner_ad_unit).findViewById(R.id.unit_text))
                    .setText(AdUnitHelper.getPlacement(this, adType, "NATIVEBANNER"));
            ((TextView)rowContainer.findViewById(R.id.banner_ad_unit).findViewById(R.id.unit_text))
                    .setText(AdUnitHelper.getPlacement(this, adType, "BANNER"));

            // Each timestamp becomes an age: 45 s ago prints "45s,", while 250 s ago gives 250/60
            // = 4 and prints "4m,". Every entry, the last included, ends with a comma, and a null
            // list leaves only the prefix.
            String interTimingsStr = "Inter Timings = ";
            if(interTimings!=null){
                for(Long interTiming : interTimings){
                    long diff = (System.currentTimeMillis()-interTiming)/1000;
                    if(diff < 100){
                        // seconds
                        interTimingsStr += diff+"s,";
                    }else{
                        // minutes
                        int mins = (int)Math.floor(diff/60);
                        interTimingsStr += mins+"m,";
                    }
                }
            }
            // Reads the per-network key built as the name plus "_limit_duration", printing 0 when
            // the key is absent.
            interTimingsStr += "\nLimit duration = "+helper.getPref().getLong(adType + "_limit_duration", 0);
            ((TextView)rowContainer.findViewById(R.id.inter_timings)).setText(interTimingsStr);
            orderingContainer.addView(rowContainer, lp);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // Closes an exit dialog that may still be showing, so it does not outlive this activity's
        // window.
        AdHelpMain.getInstance().dismissExitDialog();
        Log.d(TAG, "on destory");
        super.onDestroy();
    }
}
