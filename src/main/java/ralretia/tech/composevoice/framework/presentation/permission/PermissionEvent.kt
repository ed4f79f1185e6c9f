/*
 * Events the permission screen sends to its view model to set or change the microphone and camera
 * flags.
 */
package ralretia.tech.composevoice.framework.presentation.permission

sealed class PermissionEvent {
    class InitData(val isMicroPermission: Boolean, val isCameraPermission: Boolean) :
        PermissionEvent()

    class UpdateMicroPermission(val isEnable: Boolean) :
        PermissionEvent()

    class UpdateCameraPermission(val isEnable: Boolean) :
        PermissionEvent()
}
