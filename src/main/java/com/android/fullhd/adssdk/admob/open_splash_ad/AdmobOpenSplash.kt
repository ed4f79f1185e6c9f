/*
 * The splash app-open space. It loads and shows through loadAppOpen and showAppOpen, the same
 * calls the resume app-open ad uses, and sets its own limits on the shared full-screen base in
 * init.
 */
package com.android.fullhd.adssdk.admob.open_splash_ad

import com.android.fullhd.adssdk.R
import com.android.fullhd.adssdk.admob.open_resume_ad.loadAppOpen
import com.android.fullhd.adssdk.admob.open_resume_ad.showAppOpen
import com.android.fullhd.adssdk.base.AdFullScreen
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.model.AdLoader
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdType
import com.google.android.gms.ads.appopen.AppOpenAd

object AdmobOpenSplash : AdFullScreen<AppOpenAd>(
    AdType.OpenAppSplash,
    R.layout.layout_dialog_loading_app_resume_default
) {
    /**
     * These run once, when the object is first used: 3000 ms for setTimeBetween, 18000 ms for
     * setTimeoutLoad, no caching by space, and 4 for setAdExpirationHours.
     */
    init {
        setTimeBetween(3 * 1000L)
        setTimeoutLoad(18 * 1000L)
        setCachedBySpace(false)
        setAdExpirationHours(4)
    }

    override fun loadInternal(
        adLoader: AdLoader<AppOpenAd>,
        adModel: AdModel,
        timeoutMillisecond: Long,
        adCallback: AdCallback?
    ) {
        adLoader.loadAppOpen(adModel, timeoutMillisecond, adCallback)
    }

    override fun showInternalByActivity(
        adLoader: AdLoader<AppOpenAd>,
        adModel: AdModel,
        adCallback: AdCallback?,
        onUserEarnedReward: (Int, String) -> Unit
    ) {
        adLoader.showAppOpen(adModel, adCallback)
    }
}
