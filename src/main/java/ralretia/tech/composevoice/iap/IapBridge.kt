package ralretia.tech.composevoice.iap

import com.example.iaplibrary.IapConnectorV2

object IapBridge {

    /**
     * Check if the user is premium.
     * Returns false instead of throwing when the purchase state cannot be read.
     */
    fun isPremium(): Boolean {
        return runCatching {
            val purchased = IapConnectorV2.listPurchased.value
            // == true maps a null list to false; any purchase at all counts as premium, whatever
            // the product.
            purchased?.isNotEmpty() == true
        }.getOrDefault(false)
    }
}
