// Stands in for the Facebook SDK's FacebookActivity (its login/share host in facebook-common, which
// can't show an ad): here the full-screen screen of the Audience Network stand-in's interstitial, a
// plain placeholder whose closing (back or its close button) reports the dismissal.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FacebookActivity extends Activity {
    public static final String EXTRA_PLACEMENT_ID = "placement_id";

    /**
     * Set by the ad that starts this screen; runs once when the screen closes.
     */
    public static Runnable onClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("Ad: " + getIntent().getStringExtra(EXTRA_PLACEMENT_ID));
        layout.addView(text);
        Button close = new Button(this);
        close.setText("Close");
        close.setTag("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(close);
        setContentView(layout);
    }

    /**
     * The real FacebookActivity has no onClose hook; here every finish, from the button or back,
     * hands over the pending callback once and clears it.
     */
    @Override
    public void finish() {
        super.finish();
        Runnable closed = onClose;
        onClose = null;
        if (closed != null) closed.run();
    }
}
