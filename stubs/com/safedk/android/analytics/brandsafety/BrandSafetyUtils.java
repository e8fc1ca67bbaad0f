// Stand-in for SafeDK's brand safety checks (SafeDK is not served here): it logs each ad click
// it is told of.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.util.Log;

public class BrandSafetyUtils {
    public static void detectAdClick(Intent intent, String sdkPackage) {
        Log.d("SafeDK", "detectAdClick " + sdkPackage + ": " + intent);
    }
}
