// Stand-in for AppLovin MAX's ad (the ad SDK is not served here).
package com.applovin.mediation;

public interface MaxAd {
    double getRevenue();

    String getNetworkName();

    String getAdUnitId();

    String getPlacement();
}
