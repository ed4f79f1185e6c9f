/*
 * Draws one cell of a paged voice-effect grid. On click, it stores the chosen effect in the given
 * MutableState and then passes that effect on.
 */
package ralretia.tech.composevoice.framework.presentation.edit_voice

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.dortaza.fmodsound.VoiceEffect
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel

/**
 * Implements Function4 so an instance can serve as grid item content. start shifts the page-local
 * position into the full voiceEffect list.
 */
internal class PagerVoiceEffectItem(
    private val voiceEffect: List<VoiceEffect>,
    private val start: Int,
    private val listPro: List<String>,
    private val voiceState: VoiceEffect,
    private val iapViewModel: IapViewModel,
    private val onClick: (VoiceEffect) -> Unit,
    private val currentEffect: MutableState<VoiceEffect>
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        itempScope: LazyGridItemScope,
        position: Int,
        composer: Composer,
        changed: Int
    ) {
        ItemVoiceEffect(
            listPro = listPro,
            voiceEffect = voiceEffect[start + position],
            voiceState = voiceState,
            iapViewModel = iapViewModel,
        ) {
            // The index is start + position, so start 8 and position 2 pick element 10.
            // currentEffect is written before onClick runs, so the callback sees the new value.
            currentEffect.value = voiceEffect[start + position]
            onClick.invoke(voiceEffect[start + position])
        }
    }
}
