// Stand-in for the AppLovin SDK (the ad SDK is not served here). One SDK for the app; it answers
// initializeSdk on the main thread.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;
    private final Context context;
    private boolean initialized;

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    public static AppLovinSdk getInstance(Context context) {
        Context application = context.getApplicationContext();
        // A new application (process) gets a new SDK.
        if (instance == null || instance.context != application) {
            instance = new AppLovinSdk(application);
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        final AppLovinSdk sdk = getInstance(context);
        // This stub always succeeds on the next turn of the main thread without contacting any
        // server, unlike the real SDK.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sdk.initialized = true;
                Log.i("AppLovinSdk", "initialized");
                listener.onSdkInitialized(new AppLovinSdkConfiguration(sdk.context));
            }
        });
    }
}
