/*
 * Opens the text-to-voice screen through the general interstitial ad helper and checks no
 * permission first.
 */
package ralretia.tech.composevoice.framework.presentation.home

import androidx.navigation.NavController
import ralretia.tech.composevoice.ads.AdsUtils

internal class TextToVoiceGate(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        // Unlike the permission gates, it passes a fixed string as the first argument where they
        // pass screenName.
        AdsUtils.showAdsInterGeneral(
            "open_screen_4",
            "open_screen_11",
            function = TextToVoiceNavigation(navController = navController)
        )
    }
}
