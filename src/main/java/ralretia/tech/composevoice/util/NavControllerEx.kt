package ralretia.tech.composevoice.util

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import java.util.Collections
import java.util.WeakHashMap

// tránh spam và trễ lifecycle
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
/**
 * Holds at most one pending route per controller, and weak keys let a discarded controller be
 * collected.
 */
private val pendingRoutes =
    Collections.synchronizedMap(WeakHashMap<NavController, String>())

fun NavController.navigateCheck(
    route: String,
    retry: Int = 6
) {
    try {
        // Nếu đã ở route rồi thì bỏ qua
        if (currentDestination?.route == route) {
            pendingRoutes.remove(this)
            return
        }

        // Nếu nav controller này đã có pending-route giống nhau thì bỏ qua
        if (pendingRoutes[this] == route) return
        // Marked before any waiting, so repeat calls for the same route are dropped while this one
        // is pending.
        pendingRoutes[this] = route

        val entry = currentBackStackEntry
        val lifecycle = entry?.lifecycle

        // Controller đã detach
        if (lifecycle == null) {
            retryLater(route, retry)
            return
        }

        // Nếu đã RESUMED thì làm ngay
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            // Posted rather than run inline, so doNavigate checks the destination again on a later
            // main-loop pass.
            mainHandler.post { doNavigate(route, retry) }
            return
        }

        // Không thì chờ onResume của entry hiện taị
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                mainHandler.post { doNavigate(route, retry) }
            }

            // Only retries if this route is still the one pending, so a newer request is not
            // overridden.
            override fun onDestroy(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                // Nếu destination đã bị huỷ và route này vẫn đang chờ thì thử lại đường mới
                if (pendingRoutes[this@navigateCheck] == route) {
                    retryLater(route, retry)
                }
            }
        })
    } catch (e: Exception) {
        // The "1" and "2" prefixes tell the two failure points apart in Crashlytics.
        Firebase.crashlytics.recordException(Exception("1 $e"))
        try {
            // último recurso, sin resumed guard
            navigate(route) {
                launchSingleTop = true
            }
        } catch (e: Exception) {
            Firebase.crashlytics.recordException(Exception("2 $e"))
        }
    }
}

private fun NavController.doNavigate(
    route: String,
    retry: Int
): Boolean {
    // Re-check trong tick kế tiếp
    if (currentDestination?.route == route) {
        pendingRoutes.remove(this)
        return true
    }

    // Entry có thể null nếu controller vừa bị unbind
    val cur = currentBackStackEntry
    // Requires only CREATED here, a looser gate than the RESUMED wait in navigateCheck.
    if (cur?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.CREATED) != true) {
        retryLater(route, retry)
        return false
    }

    try {
        navigate(route) {
            launchSingleTop = true
        }
        // Cleared only after navigate returns, so a throw keeps the route pending for retryLater.
        pendingRoutes.remove(this)
        return true
    } catch (t: Throwable) {
        Firebase.crashlytics.recordException(t)
        retryLater(route, retry)
        return false
    }
}

private fun NavController.retryLater(route: String, retry: Int) {
    // Out of retries, so the pending mark is cleared and a later call for the same route is not
    // dropped.
    if (retry <= 0) {
        pendingRoutes.remove(this)
        return
    }
    mainHandler.postDelayed({
        if (pendingRoutes[this] == route) pendingRoutes.remove(this)
        navigateCheck(route, retry = retry - 1)
    }, 32L)
}
