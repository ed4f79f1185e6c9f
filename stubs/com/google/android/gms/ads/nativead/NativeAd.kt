// Stand-in for Google Mobile Ads (play-services-ads): native ads. Every load answers no fill, so no
// NativeAd is ever made.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo

abstract class NativeAd {
    abstract val headline: String?
    abstract val body: String?
    abstract val callToAction: String?
    abstract val advertiser: String?
    abstract val starRating: Double?
    abstract val icon: Image?
    abstract val mediaContent: MediaContent?
    abstract val responseInfo: ResponseInfo?

    abstract fun setOnPaidEventListener(listener: OnPaidEventListener?)

    abstract fun destroy()

    abstract class Image {
        abstract val drawable: Drawable?
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}

class NativeAdOptions private constructor() {
    /**
     * Takes no settings; the SDK's builder sets AdChoices placement, media aspect ratio and video
     * options.
     */
    class Builder {
        fun build(): NativeAdOptions = NativeAdOptions()
    }
}
