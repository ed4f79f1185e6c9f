/*
 * Click handler that opens video recording only when every requested camera permission is granted.
 * With permissions granted, it hands a RecordVideoNavigation to the general interstitial ad helper
 * as the function to run.
 */
package ralretia.tech.composevoice.framework.presentation.home

import androidx.navigation.NavController
import com.google.accompanist.permissions.MultiplePermissionsState
import ralretia.tech.composevoice.ads.AdsUtils

internal class CameraPermissionGate(
    private val cameraPermission: MultiplePermissionsState,
    private val screenName: String,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        if (cameraPermission.allPermissionsGranted) {
            AdsUtils.showAdsInterGeneral(
                screenName,
                "open_screen_14",
                function = RecordVideoNavigation(navController = navController)
            )
        } else {
            // Only the permission prompt happens on this call; nothing navigates here, so the user
            // must invoke the handler again after granting.
            cameraPermission.launchMultiplePermissionRequest()
        }
    }
}
