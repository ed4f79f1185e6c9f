/*
 * Holds a space name with its list of id strings and an on/off status.
 */
package com.android.fullhd.adssdk.model.v4

data class RewardInterstitialWrapper(
    val spaceName: String,
    val ids: List<String>,
    val status: Boolean
)
