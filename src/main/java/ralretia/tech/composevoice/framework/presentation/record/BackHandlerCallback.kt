/*
 * Passes each system back press, while enabled, to the lambda held in a Compose State.
 */
package ralretia.tech.composevoice.framework.presentation.record

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.State

internal class BackHandlerCallback(
        enabled: Boolean,
        private val currentOnBack: State<() -> Unit>
) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        // Reads the State at press time, so the latest lambda runs.
        currentOnBack.value()
    }
}
