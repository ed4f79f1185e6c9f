package ralretia.tech.composevoice.framework.presentation.voice_ai.voice_processing

/**
 * File-private, so only code in this file can read this id.
 */
private const val CELEBRITY_CATEGORY_ID = "e6e56df9-5252-4db0-9def-75825edd41c2"
