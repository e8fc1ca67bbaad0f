/*
 * Manages one AppLovin MAX rewarded video for the game. createRewardedAd gets the ad, wires its
 * listeners and starts loading, and the JS bridge calls showAd. Earned rewards and display
 * failures go back to JS through NativeAndJsUtil. Displays and clicks are counted as Adjust
 * events, and paid impressions as Adjust revenue. Failed loads retry with a doubling delay capped
 * at 64 seconds, and each close or display failure requests the next ad.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustEvent;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.concurrent.TimeUnit;

public class RewardedAd implements MaxRewardedAdListener, MaxAdRevenueListener {
    private MaxRewardedAd rewardedAd;
    /**
     * Counts consecutive load failures; it sets the retry delay and resets to 0 on a successful
     * load.
     */
    private int retryAttempt;
    private Activity activity = null;


    /**
     * Activity中调用
     * @param activity_t
     */
    void createRewardedAd(Activity activity_t){
        // Kept for the toast shown when display fails.
        activity = activity_t;

        // Retrieve the rewarded ad.
        rewardedAd = MaxRewardedAd.getInstance( "YOUR_REWARDED_AD_UNIT_ID", activity);
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);
        // Load the first ad.
        rewardedAd.loadAd();
        Log.i("RewardedAd","---------> createRewardedA~");

    }


    /**
     * 展示广告
     * @return  广告没加载好，返回false
     */
    public boolean showAd(){
        // Returns false without loading or notifying anything; the caller shows the failure
        // message and replies to JS.
        if(rewardedAd.isReady())
        {
            rewardedAd.showAd();
            return true;
        }
        return false;
    }


    @Override
    public void onAdLoaded(final MaxAd maxAd) {
        // Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'

        // Reset retry attempt
        retryAttempt = 0;
    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd) {
        // Each successful display is tracked as an Adjust event with this token; clicks use a
        // different token below.
        Adjust.trackEvent(new AdjustEvent("4b9w72"));
    }

    @Override
    public void onAdClicked(final MaxAd maxAd) {
        Adjust.trackEvent(new AdjustEvent("mku88o"));

    }

    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {
        retryAttempt++;
        // Waits 2^min(6, attempts) seconds: 2 s after the first failure, 4 s after the second, 64
        // s after the sixth or any later one. The error itself is not logged here.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                rewardedAd.loadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // Rewarded ad failed to display. Load the next ad.
        rewardedAd.loadAd();

        // The toast is posted to the UI thread, then JS gets the 202 reply.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity, "Rewarded ad failed to display", Toast.LENGTH_LONG).show();
            }
        });

        NativeAndJsUtil.showRewardedAdDisplayFailed();
    }

    /**
     * Closing sends no reply to JS; the reward itself arrives through onUserRewarded.
     */
    @Override
    public void onAdHidden(final MaxAd maxAd) {
        // rewarded ad is hidden. Pre-load the next ad
        rewardedAd.loadAd();
    }

    /**
     * Reports the reward to JS as code 206 via userRewarded. The reward's amount and type are not
     * passed on.
     */
    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        // The user should be granted a reward
        NativeAndJsUtil.userRewarded();
        Log.i("sendRevenueEvent", "---------> onUserRewarded");

    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) { }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) { }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Same Adjust revenue report as the other ad classes: USD amount, network, unit and
        // placement, with errors printed and not rethrown.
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
