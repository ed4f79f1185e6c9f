/*
 * Reports true when the device runs Android 10 (API 29) or lower.
 */
package ralretia.tech.composevoice.framework.presentation.home

import android.os.Build

internal object CameraSdkCheck : () -> Boolean {
    override fun invoke(): Boolean {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
    }
}
