/*
 * Loads and shows AppLovin MAX interstitials on request from the JS bridge and keeps one ad
 * preloaded. createInterstitialAd must run before showAd, because it builds the ad object and
 * starts the first load. Failed loads are retried with a growing delay, and retryAttempt resets
 * when a load succeeds. When an ad closes or fails to display, the next one is loaded and
 * NativeAndJsUtil is told so the game can continue. Each paid impression is sent to Adjust as
 * revenue.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.concurrent.TimeUnit;

public class InterstitialAd implements MaxAdListener,MaxAdRevenueListener {

    private MaxInterstitialAd interstitialAd;
    /**
     * Counts consecutive load failures; it sets the retry delay and goes back to 0 once a load
     * succeeds.
     */
    private int retryAttempt;
    private Activity myActivity=null;


    void createInterstitialAd(Activity activity){
        myActivity = activity;

        // Initialize an Interstitial Ad instance
        interstitialAd = new MaxInterstitialAd( "YOUR_INTERSTITIAL_AD_UNIT_ID", activity);
        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(this);

        // Load the first ad
        interstitialAd.loadAd();
    }


    /**
     * Returns false with no side effect when no ad is loaded; the caller then sends the completion
     * reply itself.
     */
    public boolean showAd(){
        if (interstitialAd.isReady())
        {
            interstitialAd.showAd();
            return true;
        }
        return false;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'

        // Reset retry attempt
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // Interstitial ad failed to load
        // Retry with exponentially higher delays up to a maximum delay of 64 seconds
        Log.i("InterstitialAd","---------> onAdLoadFailed:"+error);


        retryAttempt++;
        // The delay is 2^min(6, attempts) seconds. The first failure waits 2 s, the third waits 8
        // s, and the sixth or any later one is capped at 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );
        // A Handler made with no arguments posts to the looper of the thread that runs this
        // callback.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                interstitialAd.loadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) { }

    @Override
    public void onAdClicked(final MaxAd ad) { }

    @Override
    public void onAdHidden(final MaxAd ad) {
        // Interstitial ad is hidden. Pre-load the next ad
        interstitialAd.loadAd();
        // This reply is sent both on close and on display failure, so JS gets one completion
        // callback for each show attempt.
        NativeAndJsUtil.showInterstitialAdCallback();

    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        // Interstitial ad failed to display. Load the next ad
        Log.i("InterstitialAd","---------> onAdDisplayFailed:"+error);

        interstitialAd.loadAd();
        NativeAndJsUtil.showInterstitialAdCallback();
    }
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Same Adjust revenue report as the other ad types: USD amount, network, unit and
        // placement. Errors are printed, not rethrown.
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
