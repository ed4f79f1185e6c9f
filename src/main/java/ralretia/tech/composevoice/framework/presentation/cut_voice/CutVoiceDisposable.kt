/*
 * Serves as the cleanup result of a Compose disposable effect: on dispose it calls the view
 * model's destroyExoPlayer, unregisters the lifecycle observer and dismisses the collapsible
 * native ad by key.
 */
package ralretia.tech.composevoice.framework.presentation.cut_voice

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.android.fullhd.adssdk.admob.native_collapsible.AdmobNativeCollapsible

class CutVoiceDisposable(
    private val viewModel: CutVoiceViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.destroyExoPlayer()
        // Removal only works if this is the same observer instance that was added.
        lifecycleOwner.lifecycle.removeObserver(observer)
        AdmobNativeCollapsible.dismissCollapsible("ADMOB_CollapsibleNative_General")
    }
}
