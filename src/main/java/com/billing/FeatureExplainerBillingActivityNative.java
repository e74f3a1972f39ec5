/*
 * Shows one fixed string, the premium explainer, in the single-text billing layout that
 * BillingHelp.openFeatureExplainer opens; it keeps no state and has no actions.
 */
package com.billing;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evbetia.hotmail.R;

/**
 * Explains what premium removes. It sells nothing.
 */
public class FeatureExplainerBillingActivityNative extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_billing_text);
        ((TextView) findViewById(R.id.billing_text)).setText(R.string.premium_explainer);
    }
}
