/*
 * Tears down the edit screen when its DisposableEffect leaves composition: the collapsible native
 * ad is dismissed, audio is paused, the view model is released and the lifecycle observer is
 * detached.
 */
package ralretia.tech.composevoice.framework.presentation.edit_voice

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.android.fullhd.adssdk.admob.native_collapsible.AdmobNativeCollapsible

class EditVoiceScreenDisposable(
    private val viewModel: EditVoiceViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {

    override fun dispose() {
        AdmobNativeCollapsible.dismissCollapsible("ADMOB_CollapsibleNative_Edit")
        // Pause is sent before release, while the view model has not yet been released.
        viewModel.onEvent(EditVoiceEvent.PauseAudio)
        viewModel.release()
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
