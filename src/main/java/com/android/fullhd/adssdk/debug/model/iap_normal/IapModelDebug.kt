/*
 * Debug record of one store product: its type string, id, optional subscription or one-time
 * pricing, and mutable purchase state.
 */
package com.android.fullhd.adssdk.debug.model.iap_normal

data class IapModelDebug(
    val type: String,
    val productId: String,
    val subscriptionDetails: List<SubModelDebug>?,
    val inAppDetails: InAppModelDebug? = null,
    var isPurchase: Boolean = false,
    var purchaseTime: Long = 0,
    var purchaseToken: String = ""
) {
    /**
     * A type equal to neither constant makes both checks return false.
     */
    fun isInApp(): Boolean {
        return type == IN_APP
    }

    fun isSub(): Boolean {
        return type == IN_SUB
    }

    companion object {
        const val IN_APP = "inapp"
        const val IN_SUB = "subs"
    }
}
