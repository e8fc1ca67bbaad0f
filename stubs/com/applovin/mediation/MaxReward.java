// Stand-in for AppLovin MAX's reward (the ad SDK is not served here); the app reads none of it.
package com.applovin.mediation;

public interface MaxReward {
}
