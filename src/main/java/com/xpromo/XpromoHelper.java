/*
 * Fetches and activates the remote config, then reads the promoted-app JSON stored under the key
 * that the key_xpromo resource names. It parses that JSON with Gson into AppInstance objects and
 * binds them to the given grid through AppsAdapter. All work after the fetch happens in the
 * completion listener, so the grid stays as it was until the task finishes.
 */
package com.xpromo;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import androidx.annotation.NonNull;

import com.ads.control.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.utils.AppInstance;
import com.utils.AppsAdapter;

import java.util.ArrayList;

/**
 * Cross-promotion: reads the list of promoted apps from remote config and shows it in a grid.
 */
public class XpromoHelper {
    public static String TAG = "XpromoHelper";
    private static XpromoHelper instance = null;

    /**
     * Created on first request; the instance holds no state, so every call runs on its own.
     */
    public static XpromoHelper getInstance() {
        if (instance == null) {
            instance = new XpromoHelper();
        }
        return instance;
    }

    /**
     * container must be a GridView; it is shown only once a non-empty list has arrived.
     */
    public void getRemoteXpromoJson(final Activity activity, final View container, final int columns) {
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // The listener runs after both success and failure; after a failed fetch
                        // getString returns the last activated value, or an empty string when the
                        // key has none.
                        String xpromoStr = mFirebaseRemoteConfig.getString(activity.getString(R.string.key_xpromo));
                        Log.d(TAG, "xpromo = " + xpromoStr);
                        // An empty value returns before any view is touched, so the container
                        // keeps its current visibility.
                        if (xpromoStr == null || xpromoStr.equals("")) {
                            return;
                        }
                        // The value must be a JSON array of objects whose keys match AppInstance's
                        // fields.
                        ArrayList<AppInstance> apps = new Gson().fromJson(xpromoStr, new TypeToken<ArrayList<AppInstance>>() {}.getType());

                        AppsAdapter appsAdapter = new AppsAdapter(activity);
                        appsAdapter.setData(apps);
                        GridView grid = (GridView) container;
                        grid.setNumColumns(columns);
                        grid.setAdapter(appsAdapter);
                        grid.setVisibility(View.VISIBLE);
                    }
                });
    }
}
