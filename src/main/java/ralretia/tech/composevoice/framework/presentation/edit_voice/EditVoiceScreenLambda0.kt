/*
 * Keeps every argument of the edit screen content as a field, so that one call can be replayed as
 * a Compose lambda taking a Composer and an Int. Each invocation calls editVoiceScreenContent with
 * the captured values in constructor order. The composer and the incoming Int are appended as the
 * last two arguments.
 */
package ralretia.tech.composevoice.framework.presentation.edit_voice

import androidx.compose.runtime.Composer
import androidx.lifecycle.LifecycleOwner

import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel

class EditVoiceScreenLambda0(
    private val state: EditVoiceState,
    private val model: IapViewModel,
    private val text: String,
    private val function00: Function0<Unit>,
    private val function01: Function0<Unit>,
    private val function1: Function1<Float?, Unit>,
    private val function2: Function3<Float?, Float?, Int?, Unit>,
    private val function02: Function0<Unit>,
    private val function11: Function1<Double?, Unit>,
    private val function12: Function1<EditVoiceEvent?, Unit>,
    private val lifecycleOwner: LifecycleOwner,
    private val i: Int,
    private val other4: Int,
    private val other5: Int
) : Function2<Composer, Int, Unit> {

    // Recomposition entry point: forwards the captured arguments together with the composer and flags
    override fun invoke(composer: Composer, other1: Int) {
        // i, other4 and other5 pass through unchanged, and the Unit result of
        // editVoiceScreenContent is returned directly.
        return editVoiceScreenContent(
            state, model, text, function00, function01, function1, function2, function02,
            function11, function12, lifecycleOwner, i, other4, other5, composer, other1
        )
    }
}
