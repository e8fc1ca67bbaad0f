// Stand-in for AppLovin MAX's banner view (the ad SDK is not served here): a load fills it with
// a stand-in ad, whose impression is paid at once.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.StandInAd;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        StandInAd.fillLater(new Runnable() {
            @Override
            public void run() {
                Log.i("AppLovinSdk", "banner loaded " + adUnitId);
                // Revenue is paid once for each loadAd; unlike MAX banners, this stub never
                // refreshes on its own.
                revenueListener.onAdRevenuePaid(new StandInAd(adUnitId, null));
            }
        });
    }
}
