package com.dortaza.fmodsound

/**
 * A background sound mixed under the voice. path is empty for "none". isPro is a var so that
 * remote config can unlock every sound in place.
 */
data class SoundEffect(
    val nameSound: String = "",
    val titleResId: Int = 0,
    val imageUrl: String = "",
    val path: String = "",
    var isPro: Boolean = false,
    val isWatchAds: Boolean = false
)
