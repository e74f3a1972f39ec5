/*
 * Reads top-apps.json from the assets, parses it as one JSON object and passes it, with the
 * quickAppsGrid view, to the inherited renderData.
 */
package com.dalvonex.lib_nativeemail.activities;

import android.os.Bundle;

import com.dalvonex.lib_nativeemail.R;
import com.utils.CustomGridView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every entry of top-apps.json in one grid.
 */
public class QuickAppsActivity extends BaseSectionsActivity {
    public static String TAG = "QuickAppsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_quick_apps);

        // Only JSONException is caught here, so malformed text leaves the grid without items while
        // the screen still opens.
        try {
            renderData((CustomGridView) findViewById(R.id.quickAppsGrid),
                    new JSONObject(loadJSONFromAsset("top-apps.json")));
        } catch (JSONException e) {
            // invalid JSON leaves the grid empty
        }
    }
}
