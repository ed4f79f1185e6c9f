/*
 * Maps each PermissionGroup to the Android runtime permission strings that
 * rememberAppPermissionState requests. The storage entries depend on the device SDK level, so the
 * same group can give different lists on different devices.
 */
package ralretia.tech.composevoice.framework.permission

import android.Manifest
import android.os.Build

object PermissionConfig {

    fun getPermissions(group: PermissionGroup): List<String> {
        return when (group) {
            PermissionGroup.CAMERA_AUDIO -> buildList {
                add(Manifest.permission.CAMERA)
                add(Manifest.permission.RECORD_AUDIO)
                // WRITE_EXTERNAL_STORAGE is added only on API 28 (P) and below, so newer devices
                // get just camera and microphone.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }

            PermissionGroup.MICROPHONE ->
                listOf(Manifest.permission.RECORD_AUDIO)

            PermissionGroup.MEDIA_WRITE ->
                buildList {
                    // On API 29 and above this group yields an empty list.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }

            PermissionGroup.MEDIA_READ ->
                buildList {
                    // API 33 and above use the granular audio permission, and older versions fall
                    // back to READ_EXTERNAL_STORAGE.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        add(Manifest.permission.READ_MEDIA_AUDIO)
                    } else {
                        add(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                }
        }
    }

}
