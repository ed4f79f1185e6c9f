/*
 * Runs when the saved-audio screen's disposable effect leaves composition. It dismisses the
 * collapsible native ad by its placement name, sends SavedEvent.Release to the view model, and
 * removes the lifecycle observer from the owner's lifecycle.
 */
package ralretia.tech.composevoice.framework.presentation.saved

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.android.fullhd.adssdk.admob.native_collapsible.AdmobNativeCollapsible

class AudioSavedScreenDisposer(
    private val viewModel: AudioSavedViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {

    override fun dispose() {
        AdmobNativeCollapsible.dismissCollapsible(
            "ADMOB_CollapsibleNative_General",
        )
        viewModel.onEvent(
            event = SavedEvent.Release,
        )
        lifecycleOwner.lifecycle.removeObserver(observer = observer)
    }
}
