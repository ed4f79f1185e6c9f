/*
 * Stores the arguments of one call to the reverse-voice screen content, so that Compose can invoke
 * that content again with the same values when it recomposes.
 */
package ralretia.tech.composevoice.framework.presentation.reverse_voice

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel

// Recompose callback: re-runs the screen content with the captured arguments.
class ReveresVoiceScreenExternalSyntheticLambda0(
    private val modifier: Modifier,
    private val state: ReveresVoiceSate,
    private val action1: Function0<Unit>,
    private val action2: Function0<Unit>,
    private val action3: Function1<Any?, Unit>,
    private val action4: Function2<Any?, Any?, Unit>,
    private val action5: Function0<Unit>,
    private val action6: Function0<Unit>,
    private val action7: Function0<Unit>,
    private val iapViewModel: IapViewModel,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Forwards every captured value together with the composer for this pass. changed is the flag
     * value stored when this object was built, and changedFlags is the value Compose passes on
     * this call.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        return ReveresVoiceScreenLambda(modifier, state, action1, action2, action3, action4, action5, action6, action7, iapViewModel, changed, composer, changedFlags)
    }
}
