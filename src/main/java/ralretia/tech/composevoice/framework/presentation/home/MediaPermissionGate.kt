/*
 * Click handler that opens the audio-from-device screen only when every requested media permission
 * is granted. With permissions granted, it passes an AudioFromDeviceNavigation to the general
 * interstitial ad helper along with a fixed tag string.
 */
package ralretia.tech.composevoice.framework.presentation.home

import androidx.navigation.NavController
import com.google.accompanist.permissions.MultiplePermissionsState
import ralretia.tech.composevoice.ads.AdsUtils

internal class MediaPermissionGate(
    private val mediaPermission: MultiplePermissionsState,
    private val screenName: String,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        if (mediaPermission.allPermissionsGranted) {
            AdsUtils.showAdsInterGeneral(
                screenName,
                "open_screen_10",
                function = AudioFromDeviceNavigation(navController = navController)
            )
        } else {
            // Without full permission, it only launches the system request; the user must invoke
            // the handler again after granting.
            mediaPermission.launchMultiplePermissionRequest()
        }
    }
}
