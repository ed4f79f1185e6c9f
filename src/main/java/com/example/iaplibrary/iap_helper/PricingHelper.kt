/*
 * Turns the product prices that IapConnectorV2 has already loaded into display strings. Some
 * methods read the library's own product models, picked by productId, package flag and TypeSub.
 * Others read the billing library's ProductDetails for the id and walk its one-time offer or its
 * subscription pricing phases. Discounted and per-month prices are computed from micros, which are
 * millionths of a currency unit. They are formatted with a currency NumberFormat whose currency is
 * set from the product's currency code, so the locale affects only symbols and separators.
 */
package com.example.iaplibrary.iap_helper

import android.content.res.Resources
import com.android.billingclient.api.BillingClient
import com.example.iaplibrary.IapConnectorV2
import com.example.iaplibrary.model.TypeSub
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.ceil

object PricingHelper {


    /**
     * Returns null when no model flagged isSubPackage has this id, or when that model has no Sale
     * entry.
     */
    fun getSubSalePriceFormatted(productId: String): String? {
        val productModel =
            IapConnectorV2.allProductModel.find { it.productId == productId && it.isSubPackage }
        return productModel?.subscriptionDetails?.find { it.typeSub == TypeSub.Sale }?.formattedPrice
    }

    fun getSubBasePriceFormatted(productId: String): String? {
        val productModel =
            IapConnectorV2.allProductModel.find { it.productId == productId && it.isSubPackage }
        return productModel?.subscriptionDetails?.find { it.typeSub == TypeSub.Base }?.formattedPrice
    }

    fun getSubTrialPriceFormatted(productId: String): String? {
        val productModel =
            IapConnectorV2.allProductModel.find { it.productId == productId && it.isSubPackage }
        return productModel?.subscriptionDetails?.find { it.typeSub == TypeSub.Trail }?.formattedPrice
    }


    /**
     * Only models flagged isInAppPackage are searched, so a subscription with the same id gives
     * null.
     */
    fun getInappPriceFormatted(productId: String): String? {
        val productModel =
            IapConnectorV2.allProductModel.find { it.productId == productId && it.isInAppPackage }
        return productModel?.inAppDetails?.formattedPrice
    }


    /**
     * For subscriptions this scans every phase of every offer. For example, phases of 0 (trial)
     * and 4,990,000 micros return the 4.99 phase's string. Product types other than INAPP and SUBS
     * give null.
     */
    fun getMaxPhasePriceFormatted(productId: String): String? {
        val productDetails = IapConnectorV2.getProductDetailByProductId(productId) ?: return null
        return when (productDetails.productType) {
            BillingClient.ProductType.INAPP -> {
                productDetails.oneTimePurchaseOfferDetails?.formattedPrice
            }
            BillingClient.ProductType.SUBS -> {
                val allPhases = productDetails.subscriptionOfferDetails
                    ?.flatMap { it.pricingPhases.pricingPhaseList }.orEmpty()

                val maxPhase = allPhases.maxByOrNull { it.priceAmountMicros }

                maxPhase?.formattedPrice
            }
            else -> null
        }
    }

    /**
     * A free trial phase priced at 0 micros will be the one chosen here.
     */
    fun getMinPhasePriceFormatted(productId: String): String? {
        val productDetails = IapConnectorV2.getProductDetailByProductId(productId) ?: return null
        return when (productDetails.productType) {
            BillingClient.ProductType.INAPP -> {
                productDetails.oneTimePurchaseOfferDetails?.formattedPrice
            }
            BillingClient.ProductType.SUBS -> {
                val allPhases = productDetails.subscriptionOfferDetails
                    ?.flatMap { it.pricingPhases.pricingPhaseList }.orEmpty()

                val minPhase = allPhases.minByOrNull { it.priceAmountMicros }

                minPhase?.formattedPrice
            }
            else -> null
        }
    }

    fun getInappSalePriceFormatted(
        productId: String,
        discountPercent: Int,
        mLocale: Locale? = null
    ): String? {
        // Use the given locale, otherwise the first system locale
        val systemLocales = Resources.getSystem().configuration.locales
        // An explicit locale wins. Otherwise the first locale of the system-wide Resources
        // configuration is used, and the JVM default only when that list is empty.
        val defaultLocale = mLocale ?: if (!systemLocales.isEmpty) {
            systemLocales[0]
        } else {
            Locale.getDefault()
        }

        val productDetails = IapConnectorV2.getProductDetailByProductId(productId) ?: return null
        if (productDetails.productType != BillingClient.ProductType.INAPP) return null

        val oneTime = productDetails.oneTimePurchaseOfferDetails ?: return null
        val priceMicros = oneTime.priceAmountMicros
        // Example: 9,990,000 micros at 20 percent gives 9.99 × 80 / 100 = 7.992.
        val discountedValue = priceMicros / 1_000_000.0 * (100 - discountPercent) / 100.0
        // Currency.getInstance throws for an unknown code, and nothing here catches it.
        val currency = Currency.getInstance(oneTime.priceCurrencyCode)
        val format = NumberFormat.getCurrencyInstance(defaultLocale)
        format.currency = currency
        // With 2 default digits (as for USD), 7.992 is shown rounded to 7.99.
        format.maximumFractionDigits = currency.defaultFractionDigits

        return format.format(discountedValue)
    }


    /**
     * Applies the discount to whichever entry matches typeSub. Its locale defaults to the JVM
     * default, not the system locale used by the in-app variant.
     */
    fun getSubSalePriceFormatted(
        productId: String,
        discountPercent: Int,
        typeSub: TypeSub,
        locale: Locale = Locale.getDefault()
    ): String? {
        val productModel = IapConnectorV2.allProductModel.find { it.productId == productId && it.isSubPackage } ?: return null
        val subModel = productModel.subscriptionDetails?.find { it.typeSub == typeSub } ?: return null

        val originalPrice = subModel.priceAmountMicros
        val discountedPriceValue = originalPrice / 1_000_000.0 * (100 - discountPercent) / 100.0

        val currency = Currency.getInstance(subModel.priceCurrencyCode)
        val format = NumberFormat.getCurrencyInstance(locale)
        format.currency = currency
        format.maximumFractionDigits = currency.defaultFractionDigits

        return format.format(discountedPriceValue)
    }

    fun getSubDiscountPercentBaseAndSale(productId: String): Int? {
        val productModel = IapConnectorV2.allProductModel.find { it.productId == productId && it.isSubPackage } ?: return null

        val baseDetails = productModel.subBase ?: return null
        val saleDetails = productModel.subSale ?: return null

        // A sale equal to or above the base price gives null, so the result is always a positive
        // percentage.
        if (saleDetails.priceAmountMicros >= baseDetails.priceAmountMicros) return null

        val discountPercent = ((baseDetails.priceAmountMicros - saleDetails.priceAmountMicros).toDouble() / baseDetails.priceAmountMicros) * 100
        // Rounds up. Base 10,000,000 and sale 6,990,000 give 30.1, so the result is 31.
        return ceil(discountPercent).toInt()
    }

    fun getSubPricePerMonthFormatted(
        productId: String,
        locale: Locale = Locale.getDefault()
    ): String? {
        val productDetails = IapConnectorV2.getProductDetailByProductId(productId) ?: return null
        if (productDetails.productType != BillingClient.ProductType.SUBS) return null

        val allPhases = productDetails.subscriptionOfferDetails
            ?.flatMap { it.pricingPhases.pricingPhaseList }.orEmpty()

        // Uses the most expensive phase, so cheaper trial or intro phases never drive the monthly
        // figure.
        val maxPhase = allPhases.maxByOrNull { it.priceAmountMicros } ?: return null

        // Only the ISO 8601 periods of one, three or six months and one year are mapped. A weekly
        // or other period returns null.
        val periodMonths = when (maxPhase.billingPeriod) {
            "P1M" -> 1
            "P3M" -> 3
            "P6M" -> 6
            "P1Y" -> 12
            else -> return null
        }

        // Example: P1Y at 59,990,000 micros gives 59.99 / 12 ≈ 4.999 before formatting.
        val monthlyPrice = maxPhase.priceAmountMicros.toDouble() / periodMonths / 1_000_000.0
        val currency = Currency.getInstance(maxPhase.priceCurrencyCode)
        val format = NumberFormat.getCurrencyInstance(locale)
        format.currency = currency

        return format.format(monthlyPrice)
    }

    /**
     * Any exception, such as an unknown currency code, becomes null. No other method here catches
     * exceptions.
     */
    fun formatPrice(priceAmountMicros: Long, currencyCode: String, locale: Locale = Locale.getDefault()): String? {
        return try {
            val priceValue = priceAmountMicros / 1_000_000.0
            val currency = Currency.getInstance(currencyCode)
            val format = NumberFormat.getCurrencyInstance(locale).apply {
                this.currency = currency
                maximumFractionDigits = currency.defaultFractionDigits
            }
            format.format(priceValue)
        } catch (e: Exception) {
            null
        }
    }

}
