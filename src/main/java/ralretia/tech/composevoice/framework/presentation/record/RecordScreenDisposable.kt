/*
 * Cleanup for the record screen's DisposableEffect. It dismisses the collapsible native ad
 * registered under a fixed key, then unregisters the lifecycle observer so it stops receiving
 * events once the screen is gone.
 */
package ralretia.tech.composevoice.framework.presentation.record

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.android.fullhd.adssdk.admob.native_collapsible.AdmobNativeCollapsible

internal class RecordScreenDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        AdmobNativeCollapsible.dismissCollapsible("ADMOB_CollapsibleNative_Record_Audio")
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
