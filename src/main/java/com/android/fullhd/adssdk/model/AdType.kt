/*
 * Names each ad format and gives it a display name and a test unit id.
 */
package com.android.fullhd.adssdk.model

/**
 * The ad formats. [idTest] is Google's test ad unit id for the format, used whenever real ads are
 * not allowed.
 */
enum class AdType(val typeName: String, val idTest: String) {
    /**
     * Inter, InterSplash and InterResume share one test id. So do the two open-app kinds, Native
     * with NativeCollapsible, and the two collapsible banners. AdModel.getIdAutoVariant uses this
     * id as the only one when real ads are off.
     */
    Inter("Interstitial", "ca-app-pub-3940256099942544/1033173712"),
    InterSplash("Interstitial Splash", "ca-app-pub-3940256099942544/1033173712"),
    InterResume("Interstitial Resume", "ca-app-pub-3940256099942544/1033173712"),
    OpenAppResume("Open App Resume", "ca-app-pub-3940256099942544/9257395921"),
    OpenAppSplash("Open App Splash", "ca-app-pub-3940256099942544/9257395921"),
    Rewarded("Rewarded", "ca-app-pub-3940256099942544/5224354917"),
    RewardInter("Rewarded Interstitial", "ca-app-pub-3940256099942544/5354046379"),
    Native("Native", "ca-app-pub-3940256099942544/2247696110"),
    NativeCollapsible("Native Collapsible", "ca-app-pub-3940256099942544/2247696110"),
    BannerAdaptive("Banner Adaptive", "ca-app-pub-3940256099942544/9214589741"),
    Banner300x250("Banner 300x250", "ca-app-pub-3940256099942544/6300978111"),
    BannerCollapsibleTop("Banner Collapsible Top", "ca-app-pub-3940256099942544/2014213617"),
    BannerCollapsibleBottom("Banner Collapsible Bottom", "ca-app-pub-3940256099942544/2014213617")
}
