package ralretia.tech.composevoice.framework.presentation.saved

import kotlinx.coroutines.Job

/**
 * Remembered mutable holder for the pending commit job; writing it never triggers recomposition.
 */
class MusicProgressJobRef(var value: Job? = null)

/**
 * Remembered mutable holder for the measured bar width; writing it never triggers recomposition.
 */
class FloatRef(var value: Float)
