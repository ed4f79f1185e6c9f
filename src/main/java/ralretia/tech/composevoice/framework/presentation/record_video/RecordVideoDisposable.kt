/*
 * Cleanup returned from a Compose disposable effect. On disposal it dismisses the record-video
 * collapsible native ad and detaches the lifecycle observer, so the observer no longer receives
 * events.
 */
package ralretia.tech.composevoice.framework.presentation.record_video

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.android.fullhd.adssdk.admob.native_collapsible.AdmobNativeCollapsible

internal class RecordVideoDisposable(
    private val lifecycle: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        AdmobNativeCollapsible.dismissCollapsible("ADMOB_CollapsibleNative_Record_Video")
        lifecycle.lifecycle.removeObserver(observer)
    }
}
