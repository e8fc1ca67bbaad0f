// Stand-in for the Adjust SDK's configuration (Adjust is not served here).
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final String appToken;
    final String environment;
    OnAttributionChangedListener onAttributionChangedListener;

    /**
     * Unlike Adjust's AdjustConfig, which keeps the context, this stub drops it.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        onAttributionChangedListener = listener;
    }
}
