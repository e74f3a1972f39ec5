/*
 * Sets the home layout, then calls the inherited FetchTopApps; the class keeps no other state.
 */
package com.dalvonex.lib_nativeemail.activities;

import android.os.Bundle;

import com.dalvonex.lib_nativeemail.R;

/**
 * Target of the home nav item: the top apps grid and its "view all" link.
 */
public class HomeActivity extends BaseSectionsActivity {
    public static String TAG = "HomeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_home_activity);

        // Called after setContentView, so the layout's views already exist when it runs.
        FetchTopApps();
    }
}
