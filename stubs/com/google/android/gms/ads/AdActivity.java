// Stands in for Google Mobile Ads (com.google.android.gms:play-services-ads) of the UnifiedNativeAd era
// (19.7/19.8, not served; its ads come from Google's servers). The SDK's full-screen ad screen: a plain
// placeholder that reports being shown when created and the dismissal when it closes (close button, back, finish).
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdActivity extends Activity {
    private static final String EXTRA_LABEL = "label";
    private static FullScreenContentCallback starting;
    private FullScreenContentCallback callback;

    /**
     * Stand-in plumbing: opens the screen for a full-screen ad, from a non-activity context in a new task.
     */
    public static void show(Context from, String label, FullScreenContentCallback callback) {
        // The callback waits in a static field until the next AdActivity is created, so a second
        // show before then replaces the first.
        starting = callback;
        Intent intent = new Intent(from, AdActivity.class).putExtra(EXTRA_LABEL, label);
        if (!(from instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = starting;
        starting = null;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView label = new TextView(this);
        label.setText(getIntent().getStringExtra(EXTRA_LABEL));
        Button close = new Button(this);
        close.setText("Close");
        close.setTag("close");
        close.setOnClickListener(v -> finish());
        layout.addView(label);
        layout.addView(close);
        setContentView(layout);
        if (callback != null) callback.onAdShowedFullScreenContent();
    }

    @Override
    public void finish() {
        super.finish();
        if (callback != null) {
            FullScreenContentCallback closed = callback;
            callback = null;
            closed.onAdDismissedFullScreenContent();
        }
    }
}
