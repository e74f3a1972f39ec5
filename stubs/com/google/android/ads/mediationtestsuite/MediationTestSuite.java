// Stands in for Google's mediation test suite, which is not served: DebugAdActivity's "Mediation Test"
// button calls launch(); here it only shows a Toast that names the suite.
package com.google.android.ads.mediationtestsuite;

import android.app.Activity;
import android.widget.Toast;

public class MediationTestSuite {
    public static void launch(Activity activity) {
        Toast.makeText(activity, "Mediation Test Suite", Toast.LENGTH_SHORT).show();
    }
}
