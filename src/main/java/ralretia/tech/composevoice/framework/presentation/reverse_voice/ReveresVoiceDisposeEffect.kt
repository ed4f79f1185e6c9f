/*
 * Acts as the result of a Compose disposable effect: on dispose it tells the view model to stop
 * playing and then release, and finally detaches the lifecycle observer it was given.
 */
package ralretia.tech.composevoice.framework.presentation.reverse_voice

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class ReveresVoiceDisposeEffect(
    private val viewModel: ReveresVoiceViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.onEvent(ReveresVoiceEvent.SetPlay(false))
        viewModel.onEvent(ReveresVoiceEvent.Release)
        // Removing the observer last stops lifecycle events from reaching it after the screen has
        // released its resources.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
