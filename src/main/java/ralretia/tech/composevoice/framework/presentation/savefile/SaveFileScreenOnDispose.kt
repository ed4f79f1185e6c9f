/*
 * Cleanup that runs when the save screen's disposable effect leaves composition. It dismisses the
 * collapsible native ad, tells the view model to release, and detaches the lifecycle observer.
 */
package ralretia.tech.composevoice.framework.presentation.savefile

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.android.fullhd.adssdk.admob.native_collapsible.AdmobNativeCollapsible

public class SaveFileScreenOnDispose(
  private val viewModel: SaveFileViewModel,
  private val lifecycleOwner: LifecycleOwner,
  private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
  public override fun dispose() {
    AdmobNativeCollapsible.dismissCollapsible("ADMOB_CollapsibleNative_Done")
    viewModel.onEvent(SaveFileEvent.Release)
    // Once removed, the observer gets no more lifecycle events from this owner.
    lifecycleOwner.lifecycle.removeObserver(observer)
  }
}
