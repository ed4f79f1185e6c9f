/*
 * Pairs a config source, NONE or ASSET, with a free-text note.
 */
package com.android.fullhd.adssdk.model

/** Where the ad config in use came from. */
data class CurrentConfigAdSDK(
    val adSourceConfig: AdSourceConfig,
    val note: String,
) {
    enum class AdSourceConfig {
        NONE,
        ASSET
    }

    companion object {
        /**
         * The NONE value, with a note that no config is loaded.
         */
        val NO_CONFIG = CurrentConfigAdSDK(AdSourceConfig.NONE, "No ad config loaded")
    }
}
