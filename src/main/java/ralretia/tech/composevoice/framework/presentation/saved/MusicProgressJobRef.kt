package ralretia.tech.composevoice.framework.presentation.saved

import kotlinx.coroutines.Job

/**
 * Remembered mutable holder for the pending commit job; writing it never triggers recomposition.
 */
class MusicProgressJobRef(var value: Job? = null)
