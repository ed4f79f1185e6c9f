/*
 * Wraps a NavController to leave the processing screen: openSuccessGen shows an interstitial ad
 * and navigates only from its callback, while openHome pops back to home.
 */
package ralretia.tech.composevoice.framework.presentation.voice_ai.voice_processing

import android.content.Context
import android.util.Log

import androidx.navigation.NavController

import ralretia.tech.composevoice.ads.AdsUtils
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.navigateCheck

private const val TAG = "VoiceAiProcessingNavigator"

class VoiceAiProcessingNavigator(
    private val navController: NavController,
    private val context: Context,
    private val screenName: String
) {

    private fun navigate(route: String) {
        navController.navigateCheck(route)
    }

    fun openSuccessGen(id: Long) {
        AdsUtils.showAdsInterGeneral(
            context
        ) {
            val route =
                "${Screen.SaveFileScreen.route}/$id/false/false/true/true"
            navigate(route)
        }
    }

    fun openHome() {
        Log.e(TAG, "openHome: ", )
        // inclusive = false keeps the home entry and pops everything above it.
        navController.popBackStack(route = Screen.HomeScreen.route, inclusive = false)

    }



}
