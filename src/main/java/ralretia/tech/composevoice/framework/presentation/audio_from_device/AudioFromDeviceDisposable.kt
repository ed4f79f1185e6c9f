package ralretia.tech.composevoice.framework.presentation.audio_from_device

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.android.fullhd.adssdk.admob.native_collapsible.AdmobNativeCollapsible

/**
 * Stops observing the lifecycle and dismisses the collapsible native ad when the screen leaves.
 */
class AudioFromDeviceDisposable(
    internal val lifecycleOwner: LifecycleOwner,
    internal val observer: LifecycleEventObserver
) : DisposableEffectResult {

    override fun dispose() {
        // The observer is removed first, so no lifecycle event reaches it while the ad is being
        // dismissed.
        lifecycleOwner.lifecycle.removeObserver(observer)
        AdmobNativeCollapsible.dismissCollapsible("ADMOB_CollapsibleNative_IDChung")
    }
}
