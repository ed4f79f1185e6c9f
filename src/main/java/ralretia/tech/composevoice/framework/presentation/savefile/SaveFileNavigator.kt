/*
 * Turns save-file screen actions into NavController moves. Every method except popBackStack hands
 * its navigation to AdsUtils.showAdsInterGeneral as a callback, so the move happens only when that
 * callback runs, not at call time. The pops pass inclusive = false, which leaves the target screen
 * on top. Forward moves go through navigateCheck with routes built from Screen.
 */
package ralretia.tech.composevoice.framework.presentation.savefile

import android.content.Context
import androidx.navigation.NavController
import ralretia.tech.composevoice.ads.AdsUtils
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.navigateCheck

class SaveFileNavigator(
    private val navController: NavController,
    private val context: Context,
    private val screenName: String
) {
    fun popBackStack() {
        navController.popBackStack()
    }

    /**
     * Pops down to the Voice AI entry if it is on the back stack. If it is not,
     * NavController.popBackStack returns false and the stack is left as it is.
     */
    fun popToVoiceAi() {
        AdsUtils.showAdsInterGeneral(context = context) {
            navController.popBackStack(
                route = Screen.VoiceAiScreen.route,
                inclusive = false
            )
        }
    }

    fun popToHome() {
        AdsUtils.showAdsInterGeneral(context = context) {
            navController.popBackStack(
                route = Screen.HomeScreen.route,
                inclusive = false
            )
        }
    }

    /**
     * Looks up the edit destination's numeric id in the graph by its route pattern "/{id}", then
     * pops to that id. If no node matches, the lookup gives null and nothing is popped.
     */
    fun popToEdit(id: Long) {
        AdsUtils.showAdsInterGeneral(context = context) {
            // Failures while popping are ignored
            runCatching {
                navController.graph.findNode(Screen.EditVoiceScreen.route + "/{id}")?.id?.let { idRoute ->
                    navController.popBackStack(
                        destinationId = idRoute,
                        inclusive = false
                    )
                }
            }
        }
    }

    /**
     * Navigates forward rather than popping, to the record route with the argument "/true".
     * navigateToRecordAudio uses "/false" for the same screen.
     */
    fun popToRecordReverse() {
        AdsUtils.showAdsInterGeneral(context) {
            navController.navigateCheck(route = Screen.RecordScreen.route + "/true")
        }
    }

    fun navigateToRecordVideo() {
        AdsUtils.showAdsInterGeneral(context) {
            navController.navigateCheck(route = Screen.RecordVideoScreen.route)
        }
    }

    fun navigateToVoiceAI() {
        AdsUtils.showAdsInterGeneral(context) {
            navController.navigateCheck(route = Screen.VoiceAiScreen.route)
        }
    }

    fun navigateToAudioSaved() {
        AdsUtils.showAdsInterGeneral(context) {
            navController.navigateCheck(route = Screen.AudioSavedScreen.route)
        }
    }

    fun navigateToRecordAudio() {
        AdsUtils.showAdsInterGeneral(context) {
            navController.navigateCheck(route = Screen.RecordScreen.route + "/false")
        }
    }

    fun navigateToTextToVoice() {
        AdsUtils.showAdsInterGeneral(context) {
            navController.navigateCheck(route = Screen.TextToVoiceScreen.route)
        }
    }
}
