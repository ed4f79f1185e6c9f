/*
 * Draws the edit panel for the current voice effect, keeping a MutableState in step with edits and
 * reporting saves and resets.
 */
package ralretia.tech.composevoice.framework.presentation.edit_voice

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.dortaza.fmodsound.VoiceEffect

/**
 * Implements Function3 to serve as grid item content. originalEffect supplies the value restored
 * on reset.
 */
internal class PagerVoiceEffectPanel(
    private val onClick: (VoiceEffect) -> Unit,
    private val currentEffect: MutableState<VoiceEffect>,
    private val originalEffect: MutableState<VoiceEffect>
) :
    Function3<LazyGridItemScope, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        itempScope: LazyGridItemScope,
        composer: Composer,
        changed: Int
    ) {
        // onChange only updates currentEffect and never calls onClick, so live edits stay local.
        // onSave and onResetSeekbar both write the state first and then report it.
        EditPanel(
            voiceEffect = currentEffect.value,
            onChange = {
                currentEffect.value = it
            },
            onSave = {
                currentEffect.value = it
                onClick.invoke(it)
            },
            onResetSeekbar = {
                currentEffect.value = originalEffect.value
                onClick.invoke(originalEffect.value)
            }
        )
    }

}
