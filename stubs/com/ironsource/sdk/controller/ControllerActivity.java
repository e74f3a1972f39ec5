// Stand-in for IronSource's full-screen ad screen (com.ironsource.sdk.controller.ControllerActivity): the IronSource
// SDK is not served by any Maven registry. A plain placeholder; opening and closing it report the show and the dismissal
// to IronSource's interstitial listener.
package com.ironsource.sdk.controller;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.IronSource;

public class ControllerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.DKGRAY);
        TextView text = new TextView(this);
        text.setText("IronSource interstitial");
        text.setTextColor(Color.WHITE);
        Button close = new Button(this);
        close.setText("Close");
        close.setTag("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        root.addView(text);
        root.addView(close);
        setContentView(root);
        IronSource.onInterstitialScreenOpened();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        IronSource.onInterstitialScreenClosed();
        finish();
    }
}
