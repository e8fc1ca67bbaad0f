// Stand-in for the Adjust SDK (not served here). It logs what it tracks, refuses an event with
// no token as Adjust does, and delivers one attribution after onCreate whose network is the
// system property adjust.network (default Organic), since no Adjust server decides it here.
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Adjust {
    private static final String TAG = "Adjust";

    public static void onCreate(final AdjustConfig config) {
        Log.i(TAG, "started, app token " + config.appToken + ", environment " + config.environment);
        if (config.onAttributionChangedListener == null) {
            return;
        }
        final AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = System.getProperty("adjust.network", "Organic");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "attribution, network " + attribution.network);
                config.onAttributionChangedListener.onAttributionChanged(attribution);
            }
        });
    }

    public static void trackEvent(AdjustEvent event) {
        if (event.eventToken == null || event.eventToken.isEmpty()) {
            Log.e(TAG, "event not tracked: missing event token");
            return;
        }
        Log.i(TAG, "event tracked: " + event.eventToken);
    }

    /**
     * Every ad revenue object is logged as tracked, whereas the real SDK drops one that has no
     * source.
     */
    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.i(TAG, "ad revenue tracked: source " + adRevenue.source + ", revenue " + adRevenue.revenue
                + " " + adRevenue.currency + ", network " + adRevenue.network + ", unit " + adRevenue.unit
                + ", placement " + adRevenue.placement);
    }
}
