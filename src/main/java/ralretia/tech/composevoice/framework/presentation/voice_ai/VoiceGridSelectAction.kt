/*
 * Binds one ItemCelebrityModel to a selection callback, yielding a no-argument action that passes
 * that voice to onVoiceSelected.
 */
package ralretia.tech.composevoice.framework.presentation.voice_ai

import ralretia.tech.composevoice.business.model.ItemCelebrityModel

private class VoiceGridSelectAction(
    private val onVoiceSelected: (ItemCelebrityModel) -> Unit,
    private val voice: ItemCelebrityModel
) : () -> Unit {
    override fun invoke() {
        onVoiceSelected(voice)
    }
}
