/*
 * Holds one store product and builds it from billing-library ProductDetails.
 * convertDataToProductPremium maps each detail to an IapModel with either a one-time price or a
 * list of subscription offers, and applyPurchase merges a Purchase into a copy, leaving the
 * receiver as it was. The sub getters then pick offers from that list by their TypeSub.
 */
package com.example.iaplibrary.model

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * A store product with its prices and, once applied, the state of its purchase.
 */
data class IapModel(
    val type: String,
    val productId: String,
    val subscriptionDetails: List<SubModel>?,
    val inAppDetails: InAppModel? = null,
    var isPurchase: Boolean = false,
    var purchaseTime: Long = 0,
    var purchaseToken: String = ""
) {
    /**
     * These compare against the billing library's type strings, so type must be exactly "inapp" or
     * "subs"; any other string makes both false.
     */
    val isInAppPackage: Boolean get() = type == BillingClient.ProductType.INAPP
    val isSubPackage: Boolean get() = type == BillingClient.ProductType.SUBS
    /**
     * Each returns the first offer of its kind in list order. It is null when there is no such
     * offer, or when subscriptionDetails is null, as for a one-time product. Trail offers have no
     * getter.
     */
    val subBase: SubModel? get() = subscriptionDetails?.firstOrNull { it.typeSub == TypeSub.Base }
    val subSale: SubModel? get() = subscriptionDetails?.firstOrNull { it.typeSub == TypeSub.Sale }

    /**
     * Only a PURCHASED purchase marks the product bought; a pending one, or none, leaves it
     * unbought.
     */
    fun applyPurchase(purchase: Purchase?): IapModel = copy(
        isPurchase = purchase?.purchaseState == Purchase.PurchaseState.PURCHASED,
        purchaseTime = purchase?.purchaseTime ?: 0,
        purchaseToken = purchase?.purchaseToken ?: ""
    )

    companion object {
        // Produces one IapModel per ProductDetails, in input order. A subscription product gets a
        // null inAppDetails, and offers with no pricing phase are dropped.
        fun convertDataToProductPremium(listProduct: List<ProductDetails>): List<IapModel> = listProduct.map { detail ->
            val inApp = detail.oneTimePurchaseOfferDetails?.let {
                InAppModel(detail.name, detail.productId, detail.title, it.formattedPrice, it.priceAmountMicros, it.priceCurrencyCode)
            }
            // An offer without an offer id is the base plan; one starting with a free phase is a
            // trial, any other a sale.
            val subs = detail.subscriptionOfferDetails?.mapNotNull { offer ->
                val phase = offer.pricingPhases.pricingPhaseList.firstOrNull() ?: return@mapNotNull null
                // The offerId check comes first, so a base plan whose first phase costs 0 micros
                // is still Base. An offer that has an id and a 0-micros first phase is Trail.
                val typeSub = when {
                    offer.offerId == null -> TypeSub.Base
                    phase.priceAmountMicros == 0L -> TypeSub.Trail
                    else -> TypeSub.Sale
                }
                SubModel(detail.name, detail.productId, detail.title, phase.formattedPrice, phase.priceAmountMicros, phase.priceCurrencyCode, offer.offerToken, typeSub)
            }
            IapModel(detail.productType, detail.productId, subs, inApp)
        }
    }
}
