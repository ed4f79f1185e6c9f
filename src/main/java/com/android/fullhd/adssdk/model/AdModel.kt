/*
 * Describes one ad space and picks the unit id for each step of its load chain.
 */
package com.android.fullhd.adssdk.model

import com.android.fullhd.adssdk.utils.AdsSDKCurrentConfig

/**
 * One ad space of the ad config. [ids] are tried in order (high floor first); [idCachedSpace]
 * lets spaces share one cached ad. Every field has a default so that Gson keeps the defaults for
 * keys the config leaves out.
 */
data class AdModel(
    val spaceName: String = "",
    val type: AdType = AdType.Inter,
    val adsType: String = "",
    val ids: List<String> = emptyList(),
    val status: Boolean = false,
    val idCachedSpace: String? = null,
) {
    /**
     * The id for step [index] of the load chain, or "" past the last one. When real ads are not
     * allowed, the chain is the format's test id alone.
     */
    fun getIdAutoVariant(index: Int): String {
        // For example, with ids ["a", "b"] and real ads allowed, index 1 gives "b" and index 2
        // gives "". Without real ads, index 0 gives type.idTest and any other index gives "".
        if (!AdsSDKCurrentConfig.ConfigAd.allowShowAdReal) {
            return if (index == 0) type.idTest else ""
        }
        return ids.getOrNull(index).orEmpty()
    }

    companion object {
        /**
         * status false keeps the space disabled, and type stays the default Inter.
         */
        fun provideAdModelNotDefined(space: String): AdModel =
            AdModel(spaceName = space, adsType = "NotDefined", status = false)
    }
}
