/*
 * Shows an AppLovin MAX app-open ad when the app comes back to the foreground, and reports each
 * paid impression's revenue to Adjust. The constructor registers the object with the process
 * lifecycle and starts the first load. Each ON_START event then calls showAdIfReady, which uses
 * launchAppFlag to skip the first foreground event so no ad covers the initial launch. After an ad
 * closes or fails to display, the next one is requested at once so one can be ready for the next
 * return.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

public class AppOpenAd implements LifecycleObserver, MaxAdListener, MaxAdRevenueListener {
    private final Context context;
    private final MaxAppOpenAd appOpenAd;
    /**
     * Package-visible so the JS bridge can clear it before calling showAdIfReady; it stays true
     * only until the first showAdIfReady call has run.
     */
    boolean launchAppFlag = true;

    public AppOpenAd(final Context context) {
        // Register this class as a lifecycle observer
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        this.context = context;

        appOpenAd = new MaxAppOpenAd("YOUR_APP_OPEN_AD_UNIT_ID", context);
        appOpenAd.setListener(this);
        appOpenAd.setRevenueListener(this);

        // Load the first ad
        appOpenAd.loadAd();

    }

    // Shows the app open ad if loaded; the first call after launch only clears the launch flag
    void showAdIfReady() {
        final boolean isInitialized = AppLovinSdk.getInstance(context).isInitialized();

        // Do not show ad if MAX SDK has not been initialized.
        if ( !isInitialized || appOpenAd == null ) {
            launchAppFlag = false;
            return;
        }

        if ( appOpenAd.isReady() )
        {
            // While the flag is still true (the first foreground event), a ready ad is left
            // unshown; otherwise it is shown under the "PLACEMENT1" placement.
            if ( !launchAppFlag ) {
                appOpenAd.showAd("PLACEMENT1");
            }
        }
        else
        {
            // A missing ad is only requested here, not shown; it can be shown on a later ON_START.
            appOpenAd.loadAd();
        }
        launchAppFlag = false;

    }
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.i("AppOpenAd","---------> AppOpenAd-onStart");
        showAdIfReady();
    }
    @Override
    public void onAdLoaded(final MaxAd ad) { }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        Log.i("AppOpenAd","---------> onAdLoadFailed:"+error);

    }

    @Override
    public void onAdDisplayed(final MaxAd ad) { }

    @Override
    public void onAdClicked(final MaxAd ad) { }

    @Override
    public void onAdHidden(final MaxAd ad) {
        // Reloads right after the ad closes so the next foreground event can find one ready.
        appOpenAd.loadAd();
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        appOpenAd.loadAd();
        Log.i("AppOpenAd","---------> onAdDisplayFailed:"+error);

    }
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Builds an Adjust revenue record from the MAX impression: the amount in USD plus network,
        // ad unit and placement. An exception from Adjust.trackAdRevenue is printed and not
        // rethrown.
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
