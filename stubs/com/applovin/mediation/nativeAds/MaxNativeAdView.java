// Stand-in for AppLovin MAX's native ad view (the ad SDK is not served here).
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(Context context) {
        super(context);
    }
}
