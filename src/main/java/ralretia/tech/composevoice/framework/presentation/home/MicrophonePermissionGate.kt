/*
 * Click handler that opens the record screen only when every requested microphone permission is
 * granted. With permissions granted, it runs a RecordNavigation through the general interstitial
 * ad helper, tagged with a fixed string.
 */
package ralretia.tech.composevoice.framework.presentation.home

import androidx.navigation.NavController
import com.google.accompanist.permissions.MultiplePermissionsState
import ralretia.tech.composevoice.ads.AdsUtils

internal class MicrophonePermissionGate(
    private val microphonePermission: MultiplePermissionsState,
    private val screenName: String,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        if (microphonePermission.allPermissionsGranted) {
            AdsUtils.showAdsInterGeneral(
                screenName,
                "open_screen_5",
                function = RecordNavigation(navController = navController)
            )
        } else {
            // When permissions are missing, only the system request is shown; nothing navigates
            // until the user invokes the handler again.
            microphonePermission.launchMultiplePermissionRequest()
        }
    }
}
