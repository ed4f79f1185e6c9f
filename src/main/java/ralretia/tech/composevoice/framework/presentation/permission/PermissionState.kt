/*
 * Camera and microphone permission flags, both false by default.
 */
package ralretia.tech.composevoice.framework.presentation.permission

data class PermissionState(
    val isPermissionCamera: Boolean = false,
    val isPermissionMicro: Boolean = false,
)
