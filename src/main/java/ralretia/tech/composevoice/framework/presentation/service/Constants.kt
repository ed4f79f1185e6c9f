/*
 * An Android version check and a helper that keeps work off the main thread.
 */
package ralretia.tech.composevoice.framework.presentation.service

import android.os.Build
import com.bumptech.glide.util.Util

fun isOreoPlus(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}

fun ensureBackgroundThread(callback: () -> Unit) {
    // Off the main thread, the callback runs at once on the calling thread.
    if (Util.isOnMainThread()) {
        Thread {
            callback()
        }.start()
    } else {
        callback()
    }
}
