/*
 * Registers a result launcher for the scanner's capture screen, launches it from onCreate limited
 * to QR codes, and writes what comes back into resultText. Content of null means the user left the
 * scanner without a result.
 */
package com.dalvonex.lib_nativeemail.activities.tools;

import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.dalvonex.lib_nativeemail.R;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;

/**
 * Opens the scanner's capture screen for QR codes and shows what it read.
 */
public class QRScanActivity extends AppCompatActivity {
    public static String TAG = "QRScanActivity";

    TextView resultText;

    /**
     * registerForActivityResult must run before the activity reaches the started state, and a
     * field initializer meets that.
     */
    ActivityResultLauncher<ScanOptions> scanLauncher = registerForActivityResult(new ScanContract(),
            new ActivityResultCallback<ScanIntentResult>() {
                @Override
                public void onActivityResult(ScanIntentResult result) {
                    if (result.getContents() == null) {
                        resultText.setText("Scan cancelled");
                    } else {
                        resultText.setText(result.getContents());
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_qr_scan);

        resultText = findViewById(R.id.qr_result);

        // Only on a fresh start: after recreation the pending scan's result still arrives through
        // the registered launcher, and launching again would open a second scanner.
        if (savedInstanceState == null) {
            ScanOptions options = new ScanOptions();
            options.setDesiredBarcodeFormats(ScanOptions.QR_CODE);
            scanLauncher.launch(options);
        }
    }
}
