/*
 * Starts ControlActivity first, so it lies beneath any notification screen started after it.
 * FireBaseMessagingHelper's instance gets the intent and the pro_new_screen flag and answers which
 * screen to open; null opens nothing more.
 */
package com.dalvonex.lib_nativeemail.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belrivio.FireBaseMessagingHelper;
import com.dalvonex.lib_nativeemail.R;

/**
 * Launcher activity: opens the control screen, and over it the screen of a tapped background
 * notification (its data arrives as this intent's extras), then closes itself.
 */
public class WelComeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(WelComeActivity.this, ControlActivity.class));
        Class screen = FireBaseMessagingHelper.getInstance().handleBackgroundNotification(getIntent(), getResources().getBoolean(R.bool.pro_new_screen));
        if (screen != null) {
            startActivity(new Intent(WelComeActivity.this, screen));
        }
        // Finishing removes this launcher from the back stack, so Back returns to the screens it
        // started.
        finish();
    }
}
