/*
 * Observes a lifecycle and logs an in_background tracking event each time the owner stops; onStart
 * does nothing.
 */
package ralretia.tech.composevoice.tracking

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class AppLifecycleListener : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
        Tracking.logEvent("in_background")
    }
}
