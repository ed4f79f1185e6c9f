/*
 * Click handler that opens the saved-audio screen only when every requested media-reader
 * permission is granted. It then routes the AudioSavedNavigation through the general interstitial
 * ad helper.
 */
package ralretia.tech.composevoice.framework.presentation.home

import androidx.navigation.NavController
import com.google.accompanist.permissions.MultiplePermissionsState
import ralretia.tech.composevoice.ads.AdsUtils

internal class MediaReaderPermissionGate(
    private val mediaReaderPermission: MultiplePermissionsState,
    private val screenName: String,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        if (mediaReaderPermission.allPermissionsGranted) {
            AdsUtils.showAdsInterGeneral(
                screenName,
                "open_screen_12",
                function = AudioSavedNavigation(navController = navController)
            )
        } else {
            // Otherwise it only prompts for permissions, so navigation needs a second invocation
            // after the user grants them.
            mediaReaderPermission.launchMultiplePermissionRequest()
        }
    }
}
