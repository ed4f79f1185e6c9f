/*
 * Links the SDK to its asset config and to the handler for each ad format. loadAdsFromAssetFile
 * fills currentMapAdsModel and the version lists that checkVersionHaveLoadAdsReal and the
 * allowed-ads flag read. The status and cache lookups route a space through its AdType to the
 * matching AdBehavior objects. The remaining helpers toggle the debug overlay service and the
 * pending full-screen ad marker, and open MobileAds' inspector and debug menu. Load the asset
 * first: until then, space lookups find nothing and both version lists are empty.
 */
package com.android.fullhd.adssdk.utils.extension.ads_extension

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.webkit.WebView
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.admob.banner_ad.AdmobBanner
import com.android.fullhd.adssdk.admob.inter_ad.AdmobInter
import com.android.fullhd.adssdk.admob.inter_resume_ad.AdmobInterResume
import com.android.fullhd.adssdk.admob.inter_splash_ad.AdmobInterSplash
import com.android.fullhd.adssdk.admob.native_ad.AdmobNative
import com.android.fullhd.adssdk.admob.native_collapsible.AdmobNativeCollapsible
import com.android.fullhd.adssdk.admob.open_resume_ad.AdmobOpenResume
import com.android.fullhd.adssdk.admob.open_splash_ad.AdmobOpenSplash
import com.android.fullhd.adssdk.admob.reward_ad.AdmobReward
import com.android.fullhd.adssdk.admob.reward_inter_ad.AdmobRewardInter
import com.android.fullhd.adssdk.app_update.Update
import com.android.fullhd.adssdk.callback.AdBehavior
import com.android.fullhd.adssdk.debug.DebugViewService
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdStatus
import com.android.fullhd.adssdk.model.AdType
import com.android.fullhd.adssdk.model.CurrentConfigAdSDK
import com.android.fullhd.adssdk.utils.AdsSDKCurrentConfig
import com.android.fullhd.adssdk.utils.AppTaskUtils
import com.android.fullhd.adssdk.utils.GsonUtils
import com.android.fullhd.adssdk.utils.LogUtils
import com.google.android.gms.ads.MobileAds

/** The ad config asset: the ad spaces, and the app versions that get no ads, only test ads, or an update notice. */
private class AdsConfigAsset(
    val versionNameDisableAds: List<String>? = null,
    val versionNameShowAdsTest: List<String>? = null,
    val versionNameRequireUpdate: List<String>? = null,
    val ads: List<AdModel>? = null,
)

/**
 * Written only by loadAdsFromAssetFile; before that runs, every version counts as allowed to load
 * real ads.
 */
private var versionNameDisableAds: List<String> = emptyList()
private var versionNameShowAdsTest: List<String> = emptyList()

/**
 * Gives the handlers for a type in the order they are asked: Native tries AdmobNative first, then
 * AdmobNativeCollapsible.
 */
private fun formatOf(type: AdType): List<AdBehavior> = when (type) {
    AdType.Inter -> listOf(AdmobInter)
    AdType.InterSplash -> listOf(AdmobInterSplash)
    AdType.InterResume -> listOf(AdmobInterResume)
    AdType.OpenAppResume -> listOf(AdmobOpenResume)
    AdType.OpenAppSplash -> listOf(AdmobOpenSplash)
    AdType.Rewarded -> listOf(AdmobReward)
    AdType.RewardInter -> listOf(AdmobRewardInter)
    AdType.Native -> listOf(AdmobNative, AdmobNativeCollapsible)
    AdType.NativeCollapsible -> listOf(AdmobNativeCollapsible)
    AdType.BannerAdaptive, AdType.Banner300x250, AdType.BannerCollapsibleTop, AdType.BannerCollapsibleBottom -> listOf(AdmobBanner)
}

/** The state of the ad cached for the space, by the format of its type; null when none is cached. */
fun AdsSDK.getStatusBySpace(space: String): AdStatus? {
    val model = getAdsBySpaceName(space) ?: return null
    // The first handler that reports a status wins, so a Native space that AdmobNativeCollapsible
    // has cached is still found.
    return formatOf(model.type).firstNotNullOfOrNull { it.getStatusBySpace(space) }
}

/** The cache key the space's format files its ad under. */
fun AdsSDK.getCachedBySpace(space: String): String? {
    val model = getAdsBySpaceName(space) ?: return null
    // Only the first handler is asked, so a Native space's key always comes from AdmobNative.
    return formatOf(model.type).first().getKeyCached(space)
}

/**
 * Reads the ad config asset into the ad spaces (by space name) and the version lists. The app
 * version named in `versionNameDisableAds` gets no ads.
 */
fun AdsSDK.loadAdsFromAssetFile(pathAsset: String) {
    runCatching {
        // A failure partway through leaves the earlier assignments in place, such as version lists
        // that are already set while the space map is still the old one.
        val json = app.assets.open(pathAsset).bufferedReader().use { it.readText() }
        val config = GsonUtils.gson.fromJson(json, AdsConfigAsset::class.java)
        versionNameDisableAds = config.versionNameDisableAds.orEmpty()
        versionNameShowAdsTest = config.versionNameShowAdsTest.orEmpty()
        Update.versionNameRequireUpdate = config.versionNameRequireUpdate.orEmpty()
        // The map is cleared before it is filled, so spaces missing from this asset disappear; of
        // duplicate spaceName entries, the last one is kept.
        currentMapAdsModel.clear()
        config.ads.orEmpty().forEach { currentMapAdsModel[it.spaceName] = it }
        AdsSDKCurrentConfig.ConfigAd.allowedShowAdsThisVersionName =
            AppTaskUtils.getAppVersion(app) !in versionNameDisableAds
        AdsSDKCurrentConfig.Debug._currentConfigAdSDK =
            CurrentConfigAdSDK(CurrentConfigAdSDK.AdSourceConfig.ASSET, pathAsset)
        LogUtils.info("AdsSDK", "Loaded ${currentMapAdsModel.size} ad spaces from $pathAsset")
    }.onFailure {
        LogUtils.logErrorOrThrow("AdsSDK", "Could not read the ad config $pathAsset: $it")
    }
}

/** False when the app version is one that shows only test ads (the reason is kept for the debug view). */
fun checkVersionHaveLoadAdsReal(app: Application): Boolean {
    val versionName = AppTaskUtils.getAppVersion(app)
    val allowed = versionName !in versionNameShowAdsTest
    AdsSDKCurrentConfig.Debug.messageCheckVersionDoNotShowAds =
        if (allowed) "" else "Version $versionName shows test ads only"
    return allowed
}

/** WebViews of several processes may not share a data folder: give other processes their own. */
fun Application.preventWebViewCrash() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // setDataDirectorySuffix throws once a WebView has been used in this process; runCatching
        // swallows that and any other error.
        runCatching {
            val processName = Application.getProcessName()
            // The main process, whose name is the package name, keeps the default data folder.
            if (processName != packageName) WebView.setDataDirectorySuffix(processName)
        }
    }
}

/** Opens the debug overlay; without the overlay permission, opens its settings page instead. */
fun AdsSDK.showDebugView(context: Context) {
    if (!Settings.canDrawOverlays(context)) {
        // A failure to open the settings screen is swallowed, and the overlay stays closed until
        // the next call; NEW_TASK lets a non-activity context start it.
        runCatching {
            context.startActivity(
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
        return
    }
    // The flag is set before the service starts, and hideDebugView clears it before stopping the
    // service.
    AdsSDKCurrentConfig.Debug._showDebugView = true
    context.startService(Intent(context, DebugViewService::class.java))
}

fun AdsSDK.hideDebugView(context: Context) {
    AdsSDKCurrentConfig.Debug._showDebugView = false
    context.stopService(Intent(context, DebugViewService::class.java))
}

/**
 * One full-screen ad is marked at a time: a set replaces any earlier model, and remove clears it.
 */
fun AdsSDK.isHaveAdPrepareShowFullScreen(): Boolean =
    AdsSDKCurrentConfig.ConfigAd.haveAdPrepareShowFullScreen != null

fun AdsSDK.setHaveAdsPrepareShowFullScreen(adModel: AdModel) {
    AdsSDKCurrentConfig.ConfigAd.haveAdPrepareShowFullScreen = adModel
}

fun AdsSDK.removeAdPrepareShowFullScreen() {
    AdsSDKCurrentConfig.ConfigAd.haveAdPrepareShowFullScreen = null
}

fun AdsSDK.openAdInspector(context: Context, onError: (String) -> Unit) {
    // The callback reports only failures; on success onError is not called.
    MobileAds.openAdInspector(context) { error ->
        if (error != null) onError(error.message)
    }
}

fun AdsSDK.openDebugMenu(activity: Activity, adUnitId: String) {
    MobileAds.openDebugMenu(activity, adUnitId)
}
