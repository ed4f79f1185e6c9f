/*
 * Pricing of a one-time product, as formatted text and as a long amount with currency code.
 */
package com.android.fullhd.adssdk.debug.model.iap_normal

data class InAppModelDebug(
    val name: String,
    val productId: String,
    val title: String,
    val formattedPrice: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String
)
