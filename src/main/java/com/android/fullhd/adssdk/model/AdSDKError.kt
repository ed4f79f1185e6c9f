/*
 * Gives each reason its own subtype with a fixed or built message. Fixed reasons are singletons.
 * The classes take a space name, a detail text, or the Google Mobile Ads SDK error whose message
 * they reuse.
 */
package com.android.fullhd.adssdk.model

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError

/** Why an ad was refused, failed to load or failed to show. */
sealed class AdSDKError(val message: String) {
    object DisableByConfig : AdSDKError("The space is disabled by the ad config or for this app version")
    object WrongAdType : AdSDKError("The space's ad type is not served by this format")
    object Premium : AdSDKError("The user is premium: ads are off")
    object NoInternet : AdSDKError("No internet connection")
    object NotInHasMapCache : AdSDKError("No ad was loaded for this space")
    object AdHasBeenShowed : AdSDKError("The ad has already been shown")
    object AdIsLoading : AdSDKError("The ad is still loading")
    object AdIsError : AdSDKError("The ad failed to load")
    object HaveAdFullScreenShowing : AdSDKError("Another full screen ad is showing or about to show")
    object IdAdsNotValidate : AdSDKError("The space has no ad id")
    object TimeoutLoad : AdSDKError("Loading the ad timed out")
    object CouldNotFindActivityShowAd : AdSDKError("No activity to show the ad in")

    class NotDefineConfig(space: String) : AdSDKError("Space $space is not defined in the ad config")
    class AdExpired(detail: String) : AdSDKError("The ad expired: $detail")
    class TimeBetweenShowAd(detail: String) : AdSDKError("Too soon after the last ad: $detail")
    /**
     * Keeps the SDK error itself, so callers can read its code and domain as well as its message.
     */
    class FailedToLoad(val loadAdError: LoadAdError) : AdSDKError(loadAdError.message)
    class FailedToShow(val adError: AdError) : AdSDKError(adError.message)
    class PreventAction(reason: String) : AdSDKError(reason)

    /**
     * For example, NotDefineConfig("home") prints NotDefineConfig(Space home is not defined in the
     * ad config), and an object prints its own name, such as Premium(...).
     */
    override fun toString(): String = "${this::class.java.simpleName}($message)"
}
