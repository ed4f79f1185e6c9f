/*
 * Cleanup object returned from a DisposableEffect for the home screen, used when the effect leaves
 * composition.
 */
package ralretia.tech.composevoice.framework.presentation.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.android.fullhd.adssdk.admob.native_collapsible.AdmobNativeCollapsible

internal class HomeScreenDisposeEffect(
    private val lifecycle: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        // Dismisses the collapsible native ad under the home key first, then detaches the observer
        // so it stops receiving lifecycle events.
        AdmobNativeCollapsible.dismissCollapsible("ADMOB_CollapsibleNative_Home")
        lifecycle.lifecycle.removeObserver(observer)
    }
}
