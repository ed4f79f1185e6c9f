/*
 * One-shot navigation effects from the processing screen: pop back, go to saving with an id and
 * flags, or go to reverse voice.
 */
package ralretia.tech.composevoice.framework.presentation.processing

sealed class ProcessingEffect {
    object PopBackStack : ProcessingEffect()
    data class NavigateToSaveFile(
        val id: Long,
        val isVideo: Boolean,
        val isTextToVoice:Boolean
    ) : ProcessingEffect()

    data class NavigateToReverseVoice(val origin: String, val reverse: String) : ProcessingEffect()


}
