/*
 * Creates a MAX banner view, puts it into a given root view and starts loading it at once.
 * showBanner and hidBanner post to the UI thread, so they can be called from any thread. Each paid
 * impression is forwarded to Adjust as ad revenue.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.ads.MaxAdView;

/**
 * Shows a MAX banner full width at the bottom of the root view. It stays hidden until showBanner
 * is called.
 */
public class BannerAd implements MaxAdRevenueListener {
    private Activity activity = null;
    private MaxAdView adView;

    /**
     * Must run before showBanner or hidBanner, which use activity and adView without a null check.
     * Gravity.BOTTOM only takes effect when rootView is a FrameLayout, because the params are
     * FrameLayout ones.
     */
    void createBannerAd(Activity activity_t, ViewGroup rootView) {
        activity = activity_t;

        adView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", activity);
        adView.setRevenueListener(this);

        // Banners are 50dp high on phones.
        int bannerH = (int) (50 * activity.getResources().getDisplayMetrics().density);
        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerH, Gravity.BOTTOM));
        rootView.addView(adView);

        // Load an ad; the banner stays hidden until showBanner.
        adView.loadAd();
        // Hiding does not stop the load. GONE also takes the view out of layout, so the hidden
        // banner takes up none of the bottom of the screen.
        hidBanner();
    }

    void showBanner(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(View.VISIBLE);
            }
        });
    }
    void hidBanner(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(View.GONE);
            }
        });
    }
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Revenue is reported in USD under MAX's source name. An exception from Adjust is caught
        // here, so it never escapes the ad callback.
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
