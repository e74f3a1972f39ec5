package com.billing;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens whose ad slots offer the remove-ads control.
 */
public class BillingEnabledActivity extends AppCompatActivity {
}
