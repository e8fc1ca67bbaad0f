// Stand-in for AppLovin MAX's error (the ad SDK is not served here); the app only logs it.
package com.applovin.mediation;

public interface MaxError {
}
