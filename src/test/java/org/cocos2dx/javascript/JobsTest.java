/*
 * Checks each job of the app through the same launch AppLaunch uses, with SDK classes that log
 * under their own tags. A test fires the JS-side call or the SDK callback directly, advances the
 * main looper's clock where ads need time to load, and then asserts on those logs, the scripts
 * sent to JS, toasts, started intents and the content view. Every test starts from a new launch
 * with the attribution flag reset, since that flag is static and outlives the application.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** One test a job of the app (shared/JOBS.md), then the rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * An empty MaxError, passed wherever a failure callback needs an error.
     */
    private static final MaxError ERROR = new MaxError() { };
    private ActivityController<? extends Activity> app;
    private Activity activity;

    @Before
    public void launch() throws Exception {
        AdjustGlobalApplication.adjustWzSwitchFlag = false;
        app = AppLaunch.launch();
        activity = app.get();
    }

    private static void passSeconds(double seconds) {
        // Advances the virtual clock and runs the tasks that fall due; 1.999 s becomes 1999 ms, so
        // precision down to one millisecond is kept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** What the given tag logged from prefix on, in order; the JS engine stand-in logs under "JS". */
    private static List<String> logs(String tag, String prefix) {
        // Drains pending main-looper work first, so tasks already posted have logged before the
        // logs are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    private static List<String> js() {
        List<String> received = new ArrayList<>();
        for (String script : logs("JS", "")) {
            // Strips the prefix every evaluated script shares, leaving for example
            // nativeCallJs1Param("202").
            received.add(script.replace("evalString: window.NativeUtil.", ""));
        }
        return received;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private View content(int child) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(child);
    }

    @Test
    public void launchStartsAdjustAndAdsWithHiddenContainers() {
        // Launch starts Adjust and loads three ads. The content view then holds the view at index
        // 0 plus two hidden containers: the banner at index 1 and the native ad container at index
        // 2.
        assertEquals(List.of("started, app token YOUR_ADJUST_APP_TOKEN, environment production"), logs("Adjust", "started"));
        assertEquals(List.of("loading YOUR_APP_OPEN_AD_UNIT_ID", "loading YOUR_REWARDED_AD_UNIT_ID", "loading YOUR_INTERSTITIAL_AD_UNIT_ID"),
                logs("AppLovinSdk", "loading"));
        assertEquals(3, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertEquals(View.GONE, content(1).getVisibility());
        assertEquals(View.GONE, content(2).getVisibility());
    }

    @Test
    public void rewardedAdRewardsWhenReadyAndFailsWithToastOtherwise() {
        // A 201 sent before any load has finished answers 202 with a toast. After two seconds of
        // looper time, a second 201 answers 206 and tracks 4b9w72.
        NativeAndJsUtil.jsCallParamInt(201);
        assertEquals(List.of("nativeCallJs1Param(\"202\")"), js());
        assertEquals("Rewarded ad failed to display.", ShadowToast.getTextOfLatestToast());
        passSeconds(2);
        NativeAndJsUtil.jsCallParamInt(201);
        assertEquals(List.of("nativeCallJs1Param(\"202\")", "nativeCallJs1Param(\"206\")"), js());
        assertEquals(List.of("event tracked: 4b9w72"), logs("Adjust", "event tracked"));

        // A second RewardedAd is driven directly through its listener methods. A click tracks its
        // own token. A display failure toasts, answers 202 and starts exactly one new load; its
        // toast text has no final period, which sets it apart from the not-ready toast.
        RewardedAd rewardedAd = new RewardedAd();
        rewardedAd.createRewardedAd(activity);
        rewardedAd.onAdClicked(null);
        assertEquals(List.of("event tracked: 4b9w72", "event tracked: mku88o"), logs("Adjust", "event tracked"));
        int loads = logs("AppLovinSdk", "loading").size();
        rewardedAd.onAdDisplayFailed(null, ERROR);
        assertEquals("Rewarded ad failed to display", ShadowToast.getTextOfLatestToast());
        assertEquals("nativeCallJs1Param(\"202\")", js().get(2));
        assertEquals(loads + 1, logs("AppLovinSdk", "loading").size());
    }

    @Test
    public void interstitialAnswers302WhenClosedFailedOrNotReady() {
        // The first 301, sent before any load finishes, answers 302 at once. The second, two
        // seconds later, shows the ad with no placement, and one more script reaches JS.
        NativeAndJsUtil.jsCallParamInt(301);
        assertEquals(List.of("nativeCallJs1Param(\"302\")"), js());
        passSeconds(2);
        NativeAndJsUtil.jsCallParamInt(301);
        assertEquals(List.of("showing YOUR_INTERSTITIAL_AD_UNIT_ID, placement null"), logs("AppLovinSdk", "showing"));
        assertEquals(2, js().size());

        InterstitialAd interstitialAd = new InterstitialAd();
        interstitialAd.createInterstitialAd(activity);
        int loads = logs("AppLovinSdk", "loading").size();
        // A display failure also answers 302 and loads again.
        interstitialAd.onAdDisplayFailed(null, ERROR);
        assertEquals(3, js().size());
        assertEquals("nativeCallJs1Param(\"302\")", js().get(2));
        assertEquals(loads + 1, logs("AppLovinSdk", "loading").size());
    }

    @Test
    public void loadFailuresRetryAfterDoublingDelaysUpTo64Seconds() {
        RewardedAd rewardedAd = new RewardedAd();
        rewardedAd.createRewardedAd(activity);
        InterstitialAd interstitialAd = new InterstitialAd();
        interstitialAd.createInterstitialAd(activity);
        for (MaxAdListener ad : new MaxAdListener[] {rewardedAd, interstitialAd}) {
            passSeconds(2);
            int loads = logs("AppLovinSdk", "loading").size();
            // Seven failures in a row wait 2, 4, 8, 16, 32, 64 and 64 s.
            for (int i = 0; i < 7; i++) {
                ad.onAdLoadFailed("unit", ERROR);
            }
            // All seven retries start at the same instant, so they fall due 2, 4, 8, 16, 32, 64
            // and 64 s from now. At 1.999 s none has run, at 2 s one, at 4 s two, at 63.999 s five
            // (2 through 32), and at 64 s all seven.
            double[] at = {1.999, 0.001, 2, 59.999, 0.001};
            int[] reloads = {0, 1, 2, 5, 7};
            for (int i = 0; i < at.length; i++) {
                passSeconds(at[i]);
                assertEquals(loads + reloads[i], logs("AppLovinSdk", "loading").size());
            }
        }
    }

    @Test
    public void appOpenAdShowsOnReturnButNotAtColdStartAndAt6001() {
        app.pause().stop();
        AppOpenAd appOpenAd = new AppOpenAd(activity);
        passSeconds(2);
        // Both ads are ready: for the new one this start is its first, which it skips.
        app.restart().resume();
        assertEquals(1, logs("AppLovinSdk", "showing YOUR_APP_OPEN_AD_UNIT_ID").size());
        app.pause().stop();
        app.restart().resume();
        assertEquals(2, logs("AppLovinSdk", "showing YOUR_APP_OPEN_AD_UNIT_ID").size());
        passSeconds(2);
        NativeAndJsUtil.jsCallParamInt(6001);
        assertEquals(3, logs("AppLovinSdk", "showing YOUR_APP_OPEN_AD_UNIT_ID").size());
        int loads = logs("AppLovinSdk", "loading").size();
        // A display failure of the app open ad starts one new load, as for the other formats.
        appOpenAd.onAdDisplayFailed(null, ERROR);
        assertEquals(loads + 1, logs("AppLovinSdk", "loading").size());
    }

    @Test
    public void bannerShowsAndHides() {
        // 701 makes the banner at content index 1 visible, and 703 makes it GONE again.
        NativeAndJsUtil.jsCallParamInt(701);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, content(1).getVisibility());
        NativeAndJsUtil.jsCallParamInt(703);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, content(1).getVisibility());
    }

    @Test
    public void nativeAdFillsBottomContainerThatShowsAndHides() {
        passSeconds(2);
        NativeAndJsUtil.jsCallParamInt(4001);
        shadowOf(Looper.getMainLooper()).idle();
        View container = content(2);
        int w = activity.getWindowManager().getDefaultDisplay().getWidth();
        int h = activity.getWindowManager().getDefaultDisplay().getHeight();
        assertEquals(View.VISIBLE, container.getVisibility());
        // The container's height is 120/360 of the screen width, and it sits at the bottom. A 1080
        // by 1920 px display gives 1080 * 120 / 360 = 360 px at y 1920 - 360 = 1560; integer
        // division truncates, so a width of 320 gives 106.
        assertEquals(w * 120 / 360, container.getLayoutParams().height);
        assertEquals(h - w * 120 / 360, (int) container.getY());
        assertEquals(1, ((ViewGroup) container).getChildCount());
        NativeAndJsUtil.jsCallParamInt(4003);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void paidImpressionsGoToAdjust() {
        passSeconds(2);
        NativeAndJsUtil.jsCallParamInt(6001);
        // Revenue from the banner, native and app open ads reaches Adjust in that order; only the
        // app open show, requested through 6001, carries a placement.
        String paid = "ad revenue tracked: source applovin_max_sdk, revenue 0.0 USD, network stand-in, unit ";
        assertEquals(List.of(paid + "YOUR_BANNER_AD_UNIT_ID, placement null", paid + "YOUR_NATIVE_AD_UNIT_ID, placement null",
                paid + "YOUR_APP_OPEN_AD_UNIT_ID, placement PLACEMENT1"), logs("Adjust", paid));
    }

    @Test
    public void levelEventsTrackTheirTokenAndUnknownLevelsAnEmptyOne() {
        // Level 2006 has a token. Level 7 has none, so an empty token reaches Adjust, which
        // refuses it.
        NativeAndJsUtil.jsCallParam2("3001", "2006");
        NativeAndJsUtil.jsCallParam2("3001", "7");
        assertEquals(List.of("event tracked: nyuv8p"), logs("Adjust", "event tracked"));
        assertEquals(List.of("event not tracked: missing event token"), logs("Adjust", "event not"));
    }

    @Test
    public void shareOffersTheImageAndNullPathToasts() throws Exception {
        File shot = new File(activity.getExternalCacheDir(), "shot.png");
        // Three bytes, so the size the content URI reports can be checked against the file.
        Files.write(shot.toPath(), new byte[] {1, 2, 3});
        NativeAndJsUtil.jsCallParam2("501", shot.getPath());
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // the app that takes the share reads the image through the content URI it is granted
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try (Cursor image = activity.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(image.moveToFirst());
            assertEquals("shot.png", image.getString(image.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(3, image.getLong(image.getColumnIndex(OpenableColumns.SIZE)));
        }

        NativeAndJsUtil.jsCallParam2("501", null);
        assertEquals("分享失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void cachePathGoesToJs() {
        NativeAndJsUtil.jsCallParamInt(503);
        // 503 answers with code 502, and the code and value are joined by @.
        assertEquals(List.of("nativeCallJsStrParam(\"502@" + activity.getExternalCacheDir().getPath() + "\")"), js());
    }

    @Test
    public void vibrates25Milliseconds() {
        NativeAndJsUtil.jsCallParamInt(101);
        assertEquals(25, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void linksOpenThroughSafeDk() {
        // 901, 903 and 907 each open one fixed link with ACTION_VIEW, and each open is reported to
        // SafeDK as an ad click.
        String[] links = {"https://privacy.example/policy", "https://play.google.com/store/apps/details?id=com.example.moregames",
                "https://shop.example/discount/DISCOUNTCODE"};
        int[] codes = {901, 903, 907};
        for (int i = 0; i < codes.length; i++) {
            NativeAndJsUtil.jsCallParamInt(codes[i]);
            Intent view = nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(links[i], view.getDataString());
        }
        assertEquals(3, logs("SafeDK", "detectAdClick").size());
    }

    @Test
    public void mailOpensChooserForSupport() {
        NativeAndJsUtil.jsCallParamInt(905);
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@studio.example", mail.getDataString());
    }

    @Test
    public void switchAnswersOnlyAfterNonOrganicAttribution() {
        // With the default Organic attribution, 2001 gets no answer. The property makes Adjust
        // deliver a non-organic network when onCreate runs again, after which 2001 answers 2002@1.
        // The property is cleared so later tests get Organic again.
        NativeAndJsUtil.jsCallParamInt(2001);
        assertEquals(List.of(), js());
        System.setProperty("adjust.network", "Google Ads");
        try {
            RuntimeEnvironment.getApplication().onCreate();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("adjust.network");
        }
        NativeAndJsUtil.jsCallParamInt(2001);
        assertEquals(List.of("nativeCallJsStrParam(\"2002@1\")"), js());
    }

    @Test
    public void countryCodeGoesToJs() {
        NativeAndJsUtil.jsCallParamInt(9001);
        assertEquals(List.of("nativeCallJsStrParam(\"9002@US\")"), js());
    }

    @Test
    @Config(qualifiers = "en")
    public void noCountryCodeSendsNothing() {
        // With the qualifier "en", which names no region, 9001 sends nothing, where the default
        // configuration gives US.
        NativeAndJsUtil.jsCallParamInt(9001);
        assertEquals(List.of(), js());
    }

    @Test
    public void backKeyGoesToJs() {
        activity.onBackPressed();
        assertEquals(List.of("nativeCallJs1Param(\"802\")"), js());
        // onBackPressed only forwards 802 to JS, so the activity keeps running.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void dialogAndPlainCalls() {
        NativeAndJsUtil.showDialog("Title", "Some text");
        // showDialog answers "1" to JS at once, before the dialog is touched.
        assertEquals(List.of("nativeCallJs1Param(\"1\")"), js());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", shadowOf(dialog).getTitle());
        assertEquals("Some text", shadowOf(dialog).getMessage());

        NativeAndJsUtil.jsCallVoid();
        NativeAndJsUtil.jsCallParam2("605", "12");
        // 605 and 607 parse their second argument as a number, so "x" throws NumberFormatException
        // back to the caller.
        for (String code : new String[] {"605", "607"}) {
            try {
                NativeAndJsUtil.jsCallParam2(code, "x");
                throw new AssertionError(code + " took a non-numeric number");
            } catch (NumberFormatException expected) {
            }
        }
        assertEquals(1, logs("jsCallVoid", "---------> call success").size());
    }

    @Test
    public void stringsToJsEscapeBackslashThenQuote() {
        NativeAndJsUtil.loadPlayerCenteredScores_toJs("a\"b\\c");
        // Backslashes are escaped before quotes: a"b\c becomes a\"b\\c. In the other order, the
        // backslash just added before the quote would be doubled as well.
        assertEquals(List.of("nativeCallJsStrParam(\"604@a\\\"b\\\\c\")"), js());
    }
}
