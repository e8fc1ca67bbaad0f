/*
 * Starts Adjust once per process, in the Application and so before any activity exists, and
 * listens for its attribution. A reported network other than Organic raises a package-wide static
 * flag, and nothing here lowers it again.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnAttributionChangedListener;

/**
 * Starts Adjust with the app. The attribution sets the switch that JS asks for with 2001.
 */
public class AdjustGlobalApplication extends Application {
    /**
     * Turned on when the user came from an ad campaign (a non-organic attribution).
     */
    static boolean adjustWzSwitchFlag = false;

    @Override
    public void onCreate() {
        super.onCreate();
        AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Log.i("adjust","---------> onAttributionChanged:"+attribution.network);
                // The match is exact and case-sensitive, so a null or differently spelled network
                // counts as non-organic: "Google Ads" sets the flag, and so does "organic".
                if (!"Organic".equals(attribution.network)){
                    adjustWzSwitchFlag = true;
                }
            }
        });
        Adjust.onCreate(config);
    }
}
