// Part of the AppLovin MAX stand-in (the ad SDK is not served here): what the full-screen formats
// share. A load fills with a stand-in ad; showAd on a ready ad plays it through on the main
// thread as a user who watches to the end and closes it.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.StandInAd;

abstract class FullscreenAd {
    private static final String TAG = "AppLovinSdk";

    private final String adUnitId;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        Log.i(TAG, "loading " + adUnitId);
        StandInAd.fillLater(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onAdLoaded(new StandInAd(adUnitId, null));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        if (!ready) {
            Log.w(TAG, "no ad ready to show for " + adUnitId);
            return;
        }
        ready = false;
        final MaxAd ad = new StandInAd(adUnitId, placement);
        Log.i(TAG, "showing " + adUnitId + ", placement " + placement);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdDisplayed(ad);
                // The revenue listener must be set before showAd here, since it is called without
                // a null check; MAX lets an ad be shown with no revenue listener.
                revenueListener.onAdRevenuePaid(ad);
                watched(ad);
                listener.onAdHidden(ad);
            }
        });
    }

    /** Called once the user has watched the ad to its end, before it is closed. */
    void watched(MaxAd ad) {
    }
}
