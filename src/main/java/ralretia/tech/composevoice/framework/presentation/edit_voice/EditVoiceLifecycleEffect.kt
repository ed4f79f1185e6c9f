/*
 * Wraps editVoiceScreenEffect as a function object, so DisposableEffect can take it as its effect
 * block with the lifecycle owner, view model, context and audio id already bound.
 */
package ralretia.tech.composevoice.framework.presentation.edit_voice

import android.content.Context

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner

class EditVoiceLifecycleEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: EditVoiceViewModel,
    private val context: Context,
    private val id: Long
) : Function1<DisposableEffectScope, DisposableEffectResult> {

    /**
     * Runs when the DisposableEffect enters composition; the returned result is disposed when the
     * effect leaves composition or its keys change.
     */
    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        // Each call registers a fresh lifecycle observer.
        return editVoiceScreenEffect(lifecycleOwner, viewModel, context, id, disposableEffectScope)
    }
}
