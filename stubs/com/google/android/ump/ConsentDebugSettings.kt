// Stand-in for Google's User Messaging Platform (UMP consent): debug settings of a consent request.
package com.google.android.ump

import android.content.Context

class ConsentDebugSettings private constructor(
    val debugGeography: Int,
    val isForceTesting: Boolean,
    val testDeviceHashedIds: List<String>,
) {
    /**
     * Only the disabled and EEA geographies are defined in this stub, while UMP defines further
     * ones, such as for regions outside the EEA.
     */
    object DebugGeography {
        const val DEBUG_GEOGRAPHY_DISABLED = 0
        const val DEBUG_GEOGRAPHY_EEA = 1
    }

    class Builder(context: Context) {
        private var debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED
        private var forceTesting = false
        private val testDeviceHashedIds = mutableListOf<String>()

        fun setDebugGeography(geography: Int): Builder = apply { debugGeography = geography }

        fun setForceTesting(force: Boolean): Builder = apply { forceTesting = force }

        fun addTestDeviceHashedId(hashedId: String): Builder = apply { testDeviceHashedIds.add(hashedId) }

        fun build(): ConsentDebugSettings = ConsentDebugSettings(debugGeography, forceTesting, testDeviceHashedIds.toList())
    }
}
