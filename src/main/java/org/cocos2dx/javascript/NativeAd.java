/*
 * Places an AppLovin MAX native ad in a full-width strip at the bottom of the screen and keeps it
 * hidden until asked. createNativeAd builds the container, adds it to the given root view, wires
 * up the loader and starts one load, then hides the strip. showNativeAd and hidNativeAd only
 * change its visibility, on the UI thread. When an ad arrives, it replaces whatever ad view the
 * container held, and the previous ad is destroyed through the loader. Paid impressions are
 * reported to Adjust.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

public class NativeAd implements MaxAdRevenueListener {
    private Activity activity = null;

    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the latest loaded ad so it can be destroyed when a newer one replaces it.
     */
    private MaxAd nativeAd;
    private FrameLayout nativeAdContainer = null;

    void createNativeAd(Activity activity_t, ViewGroup rootView) {
        Log.i("NativeAd","----------> createNativeAd～");
        activity = activity_t;

        // Display width and height in pixels, read from the default display.
        int w = activity.getWindowManager().getDefaultDisplay().getWidth();
        int h = activity.getWindowManager().getDefaultDisplay().getHeight();
        // The strip height keeps a 3:1 width-to-height ratio. For example, a 1080 px wide screen
        // gives a 360 px strip.
        int bannerH = w * 120 / 360;

        nativeAdContainer = new FrameLayout(activity);
        nativeAdContainer.setLayoutParams(new FrameLayout.LayoutParams(w, bannerH));
        rootView.addView(nativeAdContainer);

        // (w - w) / 2 is 0, so the strip starts at the left edge and spans the full width.
        int posX = (w - w) / 2;
        // Puts the strip's top edge bannerH above the bottom. With h = 1920 and bannerH = 360, it
        // sits at y = 1560.
        int posY = h - bannerH;
        nativeAdContainer.setX(posX);
        nativeAdContainer.setY(posY);
        // Create the native ad view and set the ad view listener
        nativeAdLoader = new MaxNativeAdLoader("YOUR_NATIVE_AD_UNIT_ID", this.activity);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if (NativeAd.this.nativeAd != null) {
                    // The old ad is destroyed before its reference is overwritten; after that it
                    // could no longer be released.
                    nativeAdLoader.destroy(NativeAd.this.nativeAd);
                }

                // Save ad for cleanup.
                NativeAd.this.nativeAd = ad;

                // Add ad view to view.
                NativeAd.this.nativeAdContainer.removeAllViews();
                // The container was cleared first, so it holds only this one ad view.
                NativeAd.this.nativeAdContainer.addView(nativeAdView);
                Log.i("NativeAd","----------> onNativeAdLoaded～");

            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                // A failed load is only logged. No retry is scheduled, so the strip stays empty.
                Log.i("NativeAd","----------> onNativeAdLoadFailed～："+error);
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Optional click callback
            }
        });
        nativeAdLoader.setRevenueListener(this);
        // Load an ad
        nativeAdLoader.loadAd();
        // Hidden right after the load starts, so even a loaded ad stays invisible until
        // showNativeAd runs.
        hidNativeAd();
    }

    void showNativeAd(){
        // Visibility changes are posted to the UI thread because callers may run on another
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("NativeAd","----------> showNativeAd～");
                nativeAdContainer.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * GONE rather than INVISIBLE, so the strip takes no layout space while hidden.
     */
    void hidNativeAd(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeAdContainer.setVisibility(View.GONE);
            }
        });
    }
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Adjust revenue report identical to the other ad classes: USD amount, network, unit and
        // placement, with errors printed.
        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
        adjustAdRevenue.setRevenue(ad.getRevenue(), "USD");
        adjustAdRevenue.setAdRevenueNetwork(ad.getNetworkName());
        adjustAdRevenue.setAdRevenueUnit(ad.getAdUnitId());
        adjustAdRevenue.setAdRevenuePlacement(ad.getPlacement());
        try{
            Adjust.trackAdRevenue(adjustAdRevenue);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
