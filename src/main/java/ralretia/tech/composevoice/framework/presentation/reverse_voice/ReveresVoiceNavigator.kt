/*
 * Performs the reverse-voice screen's navigation on a NavController, going back or opening the
 * save-file screen, and hands effects to ReveresVoiceEffectCollector.
 */
package ralretia.tech.composevoice.framework.presentation.reverse_voice

import android.content.Context
import androidx.navigation.NavController
import ralretia.tech.composevoice.ads.AdsUtils
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.navigateCheck

class ReveresVoiceNavigator(
    private val navController: NavController,
    private val context: Context,
    private val screenName: String
) {
    fun popBackStack() {
        navController.popBackStack()
    }

    /**
     * Navigation runs only inside the callback given to AdsUtils.showAdsInterGeneral; id 42 yields
     * "<SaveFileScreen route>/42/false/false/true/false".
     */
    fun navigateToReverseDone(id: Long) {
        AdsUtils.showAdsInterGeneral(context) {
            navController.navigateCheck(
                "${Screen.SaveFileScreen.route}/$id/false/false/true/false"
            )
        }
    }

    /**
     * The collector gets the navController argument, not the constructor's field.
     */
    suspend fun handleEffect(effect: ReveresVoiceEffect, navController: NavController) {
        ReveresVoiceEffectCollector(this, navController).emit(effect)
    }
}
