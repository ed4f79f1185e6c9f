/*
 * Builds the analytics parameters for an AdMob paid event; the ad source is the mediation network
 * read from the response info.
 */
package com.android.fullhd.adssdk.utils

import android.os.Bundle
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo

/** The paid event of an ad as a bundle of analytics parameters (value in currency units). */
fun getPaidTrackingBundle(adValue: AdValue, adUnitId: String, format: String, responseInfo: ResponseInfo?): Bundle =
    Bundle().apply {
        putString("ad_platform", "admob")
        putString("ad_source", AdsSDKInfo.getAdmobNetwork(responseInfo))
        putString("ad_format", format)
        putString("ad_unit_name", adUnitId)
        putString("currency", adValue.currencyCode)
        // Converts micros to units: 1,500 micros becomes 0.0015.
        putDouble("value", adValue.valueMicros / 1_000_000.0)
        putInt("precision_type", adValue.precisionType)
    }
