// Stand-in for AppLovin MAX's interstitial ad (the ad SDK is not served here).
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxInterstitialAd extends FullscreenAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }
}
