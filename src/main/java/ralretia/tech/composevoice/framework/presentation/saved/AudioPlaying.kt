package ralretia.tech.composevoice.framework.presentation.saved

/**
 * Immutable playback state for a saved recording; by default the id is -1, the cut bounds are zero
 * and the full duration is 1.
 */
data class AudioPlaying(
    val idPlaying: Long = -1,
    val isPlaying: Boolean = false,
    val isDrag : Boolean = false,
    val startCut : Long = 0,
    val endCut : Long = 0,
    val durationCurrent : Long = 0L,
    val durationFull : Long = 1L,
)
