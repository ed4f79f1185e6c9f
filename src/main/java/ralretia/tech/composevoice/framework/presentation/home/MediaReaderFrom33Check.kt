/*
 * Returns true on Android 13 (API 33) and above; it uses the same comparison as
 * MediaPermissionFrom33Check.
 */
package ralretia.tech.composevoice.framework.presentation.home

import android.os.Build

internal object MediaReaderFrom33Check : () -> Boolean {
    override fun invoke(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    }
}
