// Part of the AppLovin MAX stand-in (the ad SDK is not served here): the ad every load fills
// with, about a second of the app's clock after loadAd. A stand-in ad earns nothing.
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;

public class StandInAd implements MaxAd {
    public static final long FILL_MILLIS = 1000;

    private final String adUnitId;
    private final String placement;

    public StandInAd(String adUnitId, String placement) {
        this.adUnitId = adUnitId;
        this.placement = placement;
    }

    /** Runs the fill on the main thread once the stand-in network has answered. */
    public static void fillLater(Runnable fill) {
        new Handler(Looper.getMainLooper()).postDelayed(fill, FILL_MILLIS);
    }

    @Override
    public double getRevenue() {
        return 0;
    }

    @Override
    public String getNetworkName() {
        return "stand-in";
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getPlacement() {
        return placement;
    }
}
