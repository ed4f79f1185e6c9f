/*
 * Returns true below Android 13 (API 33), the exact complement of MediaPermissionFrom33Check.
 */
package ralretia.tech.composevoice.framework.presentation.home

import android.os.Build

internal object MediaPermissionBelow33Check : () -> Boolean {
    override fun invoke(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
    }
}
