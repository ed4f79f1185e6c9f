/*
 * Listener interface through which the SDK reports the lifecycle of one ad space. Each event
 * carries the AdModel and an id string.
 */
package com.android.fullhd.adssdk.callback

import android.os.Bundle
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdSDKError

/**
 * Events of one ad space. Every method has an empty default body, so a caller overrides only the
 * events it needs.
 */
interface AdCallback {
    fun onAdStartLoading(adsModel: AdModel, id: String) {}

    fun onAdClicked(adsModel: AdModel, id: String) {}

    fun onAdClosed(adsModel: AdModel, id: String) {}

    fun onAdDismiss(adsModel: AdModel, id: String, dismissByUserClick: Boolean) {}

    fun onAdDismissedFullScreenContent(adsModel: AdModel, id: String) {}

    fun onAdShowedFullScreenContent(adsModel: AdModel, id: String) {}

    /**
     * error is nullable, so handlers must cope with a show failure that has no AdSDKError
     * attached.
     */
    fun onAdFailedToShowFullScreenContent(adsModel: AdModel, id: String, error: AdSDKError?) {}

    /**
     * As with show failures, a load failure may arrive without an AdSDKError.
     */
    fun onAdFailedToLoad(adsModel: AdModel, id: String, error: AdSDKError?) {}

    fun onAdImpression(adsModel: AdModel, id: String) {}

    fun onAdLoaded(adsModel: AdModel, id: String) {}

    fun onAdOpened(adsModel: AdModel, id: String) {}

    fun onAdSwipeGestureClicked(adsModel: AdModel, id: String) {}

    /**
     * The paid value arrives as a Bundle, and its keys are chosen by the code that fires this
     * event.
     */
    fun onAdPaidValueListener(adsModel: AdModel, id: String, bundle: Bundle) {}

    /** The ad was refused without being loaded or shown; the reason is in [error]. */
    fun onAdOff(adsModel: AdModel, id: String, error: AdSDKError?) {}
}
