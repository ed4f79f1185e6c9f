/*
 * Provides helpers to run a block on the main thread after a delay and to show long toasts.
 */
package ralretia.tech.composevoice.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * The block runs on the main looper whatever the calling thread, and no handle is returned to
 * cancel it.
 */
fun Any.delay(durationInMillis: Long, block: () -> Unit) {
  Handler(Looper.getMainLooper()).postDelayed({
    block()
  }, durationInMillis)
}

fun Context.toast(string: String) {
  Toast.makeText(this, string, Toast.LENGTH_LONG).show()
}

fun Context.toast(res: Int) {
  Toast.makeText(this, getString(res), Toast.LENGTH_LONG).show()
}
