// Stand-in for AppLovin MAX's rewarded ad (the ad SDK is not served here): a user who watches it
// to the end is rewarded.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends FullscreenAd {
    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        // Each call gives a new ad, unlike MAX, which returns one shared instance per ad unit ID.
        return new MaxRewardedAd(adUnitId);
    }

    @Override
    void watched(MaxAd ad) {
        ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward() {
        });
    }
}
