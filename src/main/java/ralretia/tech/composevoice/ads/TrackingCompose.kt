/*
 * A composable that attaches an observer to the current lifecycle owner, records the last screen
 * on creation, and logs how long screenName stayed visible between each resume and the pause that
 * follows. The DisposableEffect is keyed on the lifecycle, so it registers the observer once and
 * removes it when the composable leaves the composition or the owner changes.
 */
package ralretia.tech.composevoice.ads

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import ralretia.tech.composevoice.tracking.Tracking

@Composable
fun TrackingScreen(
    screenName: String
) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle

    DisposableEffect(lifecycle) {
        var startTime = 0L
        // Logs the time spent on the screen between resume and pause
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_CREATE) {
                Log.d("lslsletc", "TrackingScreen: $screenName")
                Tracking.setLastScreen()
            }
            if (event == Lifecycle.Event.ON_RESUME) {
                startTime = System.currentTimeMillis()
            }
            // Visits of 1000 ms or less are dropped: a resume at 5000 and a pause at 5800 give
            // 800, so nothing is logged.
            if (event == Lifecycle.Event.ON_PAUSE && System.currentTimeMillis() - startTime > 1000) {
                Tracking.logScreen(screenName, System.currentTimeMillis() - startTime)
            }
            if (event == Lifecycle.Event.ON_DESTROY) {
            }
        }

        // Add the observer to the lifecycle
        lifecycle.addObserver(lifecycleObserver)

        // When the effect leaves the Composition, remove the observer
        onDispose {
            lifecycle.removeObserver(lifecycleObserver)
        }
    }
}
