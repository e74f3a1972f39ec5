package com.dalvonex.lib_nativeemail.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher activity: opens the control screen and closes itself.
 */
public class WelComeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(WelComeActivity.this, ControlActivity.class));
        finish();
    }
}
