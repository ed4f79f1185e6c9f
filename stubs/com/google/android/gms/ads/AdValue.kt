// Stand-in for Google Mobile Ads (play-services-ads): the value of a paid event.
package com.google.android.gms.ads

class AdValue internal constructor(
    val precisionType: Int,
    val currencyCode: String,
    val valueMicros: Long,
)

fun interface OnPaidEventListener {
    fun onPaidEvent(adValue: AdValue)
}
