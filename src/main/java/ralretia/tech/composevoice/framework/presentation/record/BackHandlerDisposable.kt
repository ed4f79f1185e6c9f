/*
 * Detaches the back-press callback from its dispatcher when the owning DisposableEffect leaves
 * composition.
 */
package ralretia.tech.composevoice.framework.presentation.record

import androidx.compose.runtime.DisposableEffectResult

internal class BackHandlerDisposable(
        private val backCallback: BackHandlerCallback
) : DisposableEffectResult {
    override fun dispose() {
        backCallback.remove()
    }
}
