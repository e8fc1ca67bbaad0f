// Stand-in for AppLovin MAX's native ad loader (the ad SDK is not served here): a load fills a
// new ad view with a stand-in ad, whose impression is paid at once.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.StandInAd;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        StandInAd.fillLater(new Runnable() {
            @Override
            public void run() {
                MaxAd ad = new StandInAd(adUnitId, null);
                listener.onNativeAdLoaded(new MaxNativeAdView(context), ad);
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    public void destroy(MaxAd ad) {
        // This stub only logs and releases nothing, unlike MAX, whose destroy frees the native ad.
        Log.i("AppLovinSdk", "native ad destroyed " + ad.getAdUnitId());
    }
}
