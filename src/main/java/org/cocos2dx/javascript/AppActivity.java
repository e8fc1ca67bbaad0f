/*
 * Game activity: after the engine's own setup it hands itself to NativeAndJsUtil, starts AppLovin
 * and creates the ads, and sends the back key to JS instead of handling it.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. The engine draws the game; the ads and the JS bridge are set up here.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeAndJsUtil.initData(this);

        // The country code that 9001 sends to JS comes with the SDK's configuration.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // Set only when the SDK reports back, so until then countryCode keeps whatever
                // value it had before.
                NativeAndJsUtil.countryCode = configuration.getCountryCode();
            }
        });

        // The content view exists now, and the app has not started yet: the app open ad's first
        // ON_START is the cold start, which it skips.
        NativeAndJsUtil.initAd();
    }

    /**
     * 返回键交给JS处理
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key never finishes the activity; JS
        // decides what happens.
        NativeAndJsUtil.backBtn_toJs();
    }
}
