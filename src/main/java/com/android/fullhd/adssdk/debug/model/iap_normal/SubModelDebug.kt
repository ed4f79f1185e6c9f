/*
 * Pricing of one subscription offer, matching InAppModelDebug plus an offer token; IapModelDebug
 * keeps a list of these.
 */
package com.android.fullhd.adssdk.debug.model.iap_normal

data class SubModelDebug(
    val name: String,
    val productId: String,
    val title: String,
    val formattedPrice: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String,
    val offerIdToken: String
)
