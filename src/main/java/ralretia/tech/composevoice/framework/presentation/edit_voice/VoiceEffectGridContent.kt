/*
 * Wraps the arguments of voiceEffectGridItems into one object of type (LazyGridScope) -> Unit, so
 * a lazy grid can take it as its content lambda. Each invoke passes the same captured values along
 * with the grid's scope. currentEffect and originalEffect are shared MutableState holders, so
 * writes made to them elsewhere are read through the same objects on every call.
 */
package ralretia.tech.composevoice.framework.presentation.edit_voice

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import com.dortaza.fmodsound.VoiceEffect
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel

/**
 * Grid content held as an object so it can be passed where a (LazyGridScope) -> Unit is expected.
 */
class VoiceEffectGridContent(
    private val voiceEffects: List<VoiceEffect>,
    private val voiceEffect: VoiceEffect,
    private val listPro: List<String>,
    private val iapViewModel: IapViewModel,
    private val onClick: (VoiceEffect) -> Unit,
    private val currentEffect: MutableState<VoiceEffect>,
    private val originalEffect: MutableState<VoiceEffect>
) :
    kotlin.Function1<LazyGridScope, Unit> {
    override fun invoke(scope: LazyGridScope) {
        // Forwards every captured argument, with the scope last, to voiceEffectGridItems.
        voiceEffectGridItems(
            voiceEffects,
            voiceEffect,
            listPro,
            iapViewModel,
            onClick,
            currentEffect,
            originalEffect,
            scope
        )
    }

}
