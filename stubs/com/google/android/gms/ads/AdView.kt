// Stand-in for Google Mobile Ads (play-services-ads): a banner view. Every load answers no fill.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String = ""
    private var size: AdSize? = null
    val adSize: AdSize?
        get() = size
    var adListener: AdListener? = null
    var onPaidEventListener: OnPaidEventListener? = null
    var responseInfo: ResponseInfo? = null
        private set
    private var destroyed = false

    fun setAdSize(adSize: AdSize) {
        size = adSize
    }

    /**
     * Nothing checks that the size and unit id are set, where the SDK throws IllegalStateException
     * if either is missing.
     */
    fun loadAd(request: AdRequest) {
        LoadAdError.postNoFill { error ->
            if (!destroyed) {
                responseInfo = error.responseInfo
                adListener?.onAdFailedToLoad(error)
            }
        }
    }

    fun pause() {}

    fun resume() {}

    fun destroy() {
        destroyed = true
        removeAllViews()
    }
}
