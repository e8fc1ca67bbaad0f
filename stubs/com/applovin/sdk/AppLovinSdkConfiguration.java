// Stand-in for the AppLovin SDK's configuration (the ad SDK is not served here). The country is
// the device's, from its locale.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkConfiguration {
    private final Context context;

    AppLovinSdkConfiguration(Context context) {
        this.context = context;
    }

    public String getCountryCode() {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }
}
