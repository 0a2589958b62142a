/*
 * Holds the shared ad-network app ID, channel string and ad position IDs that the ad classes read
 * when they build their ad objects.
 */
package com.belvovia.soundtouch.Ad.GDT;

public class ADConfigGDT {

    //UMENG_CHANEL
    public static String UMENG_CHANEL = "YOUR_UMENG_KEY";   //友盟的渠道（应用市场）

    public static String GDT_APP_ID = "YOUR_GDT_APP_ID";


    // 插屏广告
    public static String UnifiedInterstitialAD_ID  = "YOUR_INTERSTITIAL_POS_ID";


    // 开屏广告位
    public  static  String SPLASH_POS_ID = "YOUR_SPLASH_POS_ID";

    // 横幅
    public static String UNIFIED_BANNER_POS_ID;

    //原生模板广告
    public static String NativeExpressAD_ID  = "YOUR_NATIVE_EXPRESS_POS_ID";

    //激励视频
    public static String REWARDAD ="YOUR_REWARD_POS_ID";
}
