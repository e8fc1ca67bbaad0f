/*
 * Static bridge between the Cocos JavaScript game and Android. JS calls jsCallParam2,
 * jsCallParamInt or jsCallVoid with numeric codes, and Java answers by evaluating a call on
 * window.NativeUtil on the GL thread. The class also owns the ad objects: initData must store the
 * activity first, then initAd creates each ad, and only then can the ad codes reach them. Replies
 * go out either as a bare number through nativeToJs or as a "code@value" string through
 * nativeToJsStr. Other codes share a screenshot, vibrate, open web pages or mail, and track Adjust
 * events.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class NativeAndJsUtil {
    /**
     * Shared activity used by nearly every method. It is null until initData runs, and every ad,
     * intent and dialog path depends on it.
     */
    public static AppActivity myActivity=null;
    private static AppOpenAd appOpenAd;
    private static RewardedAd rewardedAd;

    private static BannerAd bannerAd;
    private static MRECAd mRECAd;

    private static NativeAd nativeAd;
    private static InterstitialAd interstitialAd;

    private static  String imagePath;
    /**
     * Package-visible; setCountry_toJs sends it to JS only when it holds a non-empty value.
     */
    static  String countryCode;

    static void setCountry_toJs(){
        if (countryCode!=null && countryCode.isEmpty()==false){
            // The reply is the code and value joined by '@'. For example, "US" gives "9002@US".
            String s1="9002@"+countryCode;
            Log.i("adjust","---------> setCountry_toJs:"+s1);
            nativeToJsStr(s1);
        }
    }

    /**
     * 初始化数据数据
     * @param t_myActivity
     */
    public static void initData(AppActivity t_myActivity){
        myActivity = t_myActivity;
    }

    /**
     * 可以统一放在游戏开始的地方初始化广告
     */
    public static void initAd(){
        // The content root that the banner and native ad containers are added to.
        ViewGroup rootView = myActivity.findViewById(android.R.id.content);

        // 开屏广告
        appOpenAd = new AppOpenAd(myActivity);

        // 激励广告
        rewardedAd = new RewardedAd();
        // Each ad is created here and starts its first load. The ad codes in jsCallParamInt rely
        // on these fields, so initAd must run before them.
        rewardedAd.createRewardedAd(myActivity);

        // 插屏广告
        interstitialAd = new InterstitialAd();
        interstitialAd.createInterstitialAd(myActivity);

        // banner广告
        bannerAd = new BannerAd();
        bannerAd.createBannerAd(myActivity, rootView);

        // native广告
        nativeAd = new NativeAd();
        nativeAd.createNativeAd(myActivity,rootView);

    }



    /**
     * 安卓调JS：返回键回调
     */
    static void backBtn_toJs(){
        nativeToJs(802);
    }
    /**
     * 加载Mrec广告成功
     */
    static void loadMRECAdOk_toJs(){
        nativeToJs(402);
    }

    static void setAdustWzSwitch_toJs(){
        String s1="2002@1";
        Log.i("adjust","---------> setAdustWzSwitch_toJs:"+s1);
        nativeToJsStr(s1);
    }
    static void loadPlayerCenteredScores_toJs(String score){
        String s1="604@"+score;
        Log.i("rank","---------> loadPlayerCenteredScores_toJs:"+s1);
        nativeToJsStr(s1);
    }
    static void loadSelfLeaderboardScore_toJs(boolean top,String score){
        String s1;
        if (top){
            // top selects reply code 606 and otherwise 602; both carry the score after '@'.
            s1="606@"+score;
        }else {
            s1="602@"+score;
        }
        Log.i("rank","---------> loadSelfLeaderboardScore_toJs:"+s1);
        nativeToJsStr(s1);
    }


    /**
     * 回调外部缓存目录路径给JS
     */
    private static void nativeToJsPath(){
        // Replies "502@" followed by the path of the app's external cache directory.
        String s1="502@"+myActivity.getExternalCacheDir().getPath();
        nativeToJsStr(s1);
    }



    /**
     * 分享图片
     * @param Path
     */
    private static void shareImg(String Path){
        if (Path!=null){
            Intent intent=new Intent(Intent.ACTION_SEND);
            // The file is exposed through a FileProvider whose authority is the package name plus
            // ".fileprovider"; the read grant lets the receiving app open it.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(myActivity, myActivity.getPackageName()+".fileprovider", new File(Path)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");

            Intent chooser = Intent.createChooser(intent, "Share screen shot");

            // The plain send intent, not the chooser, is checked for a handler. If none exists,
            // nothing starts and no message is shown.
            if (intent.resolveActivity(myActivity.getPackageManager()) != null) {
                safedkStartActivity(myActivity,chooser);
            }

        }else {
            // A null path shows a toast instead of sharing.
            Toast.makeText(myActivity, "分享失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }



    /*-JS调用安卓函数-*/
    /**
     * 两个参数： 第一个为编码字符串，第二个类型string
     * @param param0
     * @param param1
     */
    public static void jsCallParam2(final String param0,final String param1){
        // param0 must not be null, since each branch compares it with equals.
        Log.i("jsCallParam2","-------> call sucess:"+param0+",content:"+param1);
        if (param0.equals("501")){ // 分享图片
            shareImg(param1);
        } else if (param0.equals("605")){
            Integer.parseInt(param1);

        }else if (param0.equals("607")){
            Integer.parseInt(param1);
        }else if (param0.equals("401")){
        }else if (param0.equals("3001")){ // 关卡增加广告事件
            String t1="";
            // Maps each listed level code in param1 to an Adjust event token and tracks that
            // event.
            if (param1.equals("1")) t1="levfng";
            else if (param1.equals("2")) t1="j3d2q5";
            else if (param1.equals("101")) t1="2ju5yn";
            else if (param1.equals("102")) t1="yl7x8m";
            else if (param1.equals("103")) t1="sraq7n";
            else if (param1.equals("201")) t1="g83uck";
            else if (param1.equals("2005")) t1="ahju22";
            else if (param1.equals("2006")) t1="nyuv8p";
            AdjustEvent adjustEvent = new AdjustEvent(t1);
            Adjust.trackEvent(adjustEvent);

        }

    }

    /**
     * 一个参数： 类型int
     * @param param0
     */
    public static void jsCallParamInt(int param0){
        Log.i("jsCallParamInt","----------> call sucess:"+param0);

        if (param0 == 101){ // 震动
            // A 25 ms pulse, sent only when the service exists and the device reports a vibrator.
            Vibrator vibrator = (Vibrator) myActivity.getSystemService(Context.VIBRATOR_SERVICE);
            if(vibrator != null) {
                if (vibrator.hasVibrator()) {
                    vibrator.vibrate(25);
                }
            }
        } else if (param0 == 201){ // 激励广告
            // If no rewarded ad is ready, the player sees a toast on the UI thread and JS gets the
            // 202 reply. This is the same reply RewardedAd.onAdDisplayFailed sends.
            if (!rewardedAd.showAd()){
                myActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(myActivity, "Rewarded ad failed to display.", Toast.LENGTH_LONG).show();
                    }
                });
                showRewardedAdDisplayFailed();
            }else {

            }

        }else if (param0 == 301){ // 插屏广告
            // If no interstitial is ready, the 302 reply goes out at once, so JS gets that reply
            // whether or not an ad was shown.
            if (!interstitialAd.showAd()){
                showInterstitialAdCallback();

            }
        }
        else if (param0 == 403){
        }

        else if (param0 == 701){ // 显示banner广告
            // Banner calls are skipped while no banner exists.
            if (bannerAd!=null){
                bannerAd.showBanner();
            }

        }else if (param0 == 703){ // 隐藏banner广告
            if (bannerAd!=null){
                bannerAd.hidBanner();
            }

        }
        else if (param0 == 503){ // JS调用安卓回调 回调图片路径
            nativeToJsPath();

        }

        else if (param0 == 601){
        }else if (param0 == 603){
        }

        else if (param0 == 609){
        }else if (param0 == 611){
        }else if (param0 == 613){
        }

        else if (param0 == 901){ // 打开隐私政策地址
            // Errors while opening the link are caught and ignored, so a failed launch does not
            // escape the bridge call.
            try {
                Uri uri = Uri.parse("https://privacy.example/policy");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                safedkStartActivity(myActivity,it);
            }catch (Exception e){

            }

        }else if (param0 == 903){ // 打开更多游戏地址
            try{
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.moregames");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                safedkStartActivity(myActivity,it);
            }catch (Exception e){
            }

        }else if (param0 == 905){ // 打开email客户端发邮件
            try{
                openMail();
            }catch (Exception e){
            }
        }
        else if (param0 == 907){ // 打开discount地址
            try{
                Uri uri = Uri.parse("https://shop.example/discount/DISCOUNTCODE");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                safedkStartActivity(myActivity,it);

            }catch (Exception e){

            }
        }

        else if (param0 == 2001){ // 开关查询，开启时回调JS
            // JS receives "2002@1" only when the flag is set; otherwise there is no reply.
            if (AdjustGlobalApplication.adjustWzSwitchFlag){
                setAdustWzSwitch_toJs();
            }
        }

        else if (param0 == 4001){ // 显示原生广告
            // This only changes visibility; the ad itself was loaded in initAd.
            nativeAd.showNativeAd();
        }else if (param0 == 4003){ // 隐藏原生广告
            nativeAd.hidNativeAd();
        }
        else if (param0 == 5001){
        }
        else if (param0 == 6001){ // 再次启动app，开屏广告
            // Clearing the flag first makes showAdIfReady show a ready app-open ad now, instead of
            // treating this call as the launch one.
            appOpenAd.launchAppFlag = false;
            appOpenAd.showAdIfReady();

        }

        else if (param0 == 9001){ // 查询该用户的国家编码
            setCountry_toJs();
        }
    }

    // 打开email客户端发邮件
    private static void openMail(){
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mailto links.
        Intent data=new Intent(Intent.ACTION_SENDTO);
        data.setData(Uri.parse("mailto:support@studio.example"));
        safedkStartActivity(myActivity,Intent.createChooser(data, "Rate us"));
    }

    /**
     * 插页回调
     */
    public static void showInterstitialAdCallback(){
        nativeToJs(302);
    }
    /**
     * 激励回调
     */
    public static void showRewardedAdDisplayFailed(){
        nativeToJs(202);
    }
    /**
     * 同意获取激励
     */
    public static void userRewarded(){
        // Called from RewardedAd.onUserRewarded, separately from the ad closing.
        nativeToJs(206);
    }

    /**
     * JS调用无参函数
     */
    public static void jsCallVoid(){
        Log.i("jsCallVoid","---------> call success");

    }
    /*-安卓回调JS函数-*/
    /**
     * 一个参数： 类型int
     * @param param0
     */
    private static void nativeToJs(int param0){
        // Quotes the number so JS receives a string. For example, 302 becomes
        // nativeCallJs1Param("302").
        final String mParam0="\""+param0+"\"";

        // The JS call is posted to the Cocos GL thread rather than run on the caller's thread.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.NativeUtil.nativeCallJs1Param("+mParam0+")");
            }
        });
    }

    /**
     * 一个参数： 类型string
     * @param params1
     */
    private static void nativeToJsStr(String params1){
        // 转义反斜杠和引号，避免内容破坏JS字符串
        String escaped = params1 == null ? null : params1.replace("\\", "\\\\").replace("\"", "\\\"");
        // For example, a"b becomes "a\"b" in the evaluated call. A null argument becomes the text
        // "null" inside quotes.
        final String mParam1="\""+escaped+"\"";

        // Only an exception thrown while posting the task is caught here, not one raised inside
        // it.
        try{
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("jsCallVoid","---------> onAttributionChanged105:");
                    Cocos2dxJavascriptJavaBridge.evalString("window.NativeUtil.nativeCallJsStrParam("+mParam1+")");
                }
            });

        }catch (Exception e){
            if (e !=null){
                Log.i("adjust","---------> testttttttttttt3:"+e.toString());

            }
        }
    }






    /**
     * 测试弹出框
     */
    public static void showDialog(final String title,final String content){
        Log.i("showDialog","showDialog-------> call sucess");

        // JS receives code 1 before the dialog is built.
        nativeToJs(1);

        // The dialog is built on the UI thread with the shared activity as its context.
        myActivity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
                AlertDialog mAlertDialog = builder.create();
                mAlertDialog.setTitle(title);
                mAlertDialog.setMessage(content);
                mAlertDialog.show();
            }
        });
    }
    /**
     * Every outside activity launch in this class goes through here; a null intent starts nothing.
     */
    public static void safedkStartActivity(AppActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lorg/cocos2dx/javascript/AppActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }

        // The intent is passed to BrandSafetyUtils.detectAdClick before the activity is started.
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivity(intent);
    }
}
