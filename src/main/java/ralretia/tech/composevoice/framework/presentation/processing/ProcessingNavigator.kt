/*
 * Turns processing outcomes into calls on the given NavController, building each route by
 * appending its arguments as slash-separated segments after the screen's base route.
 */
package ralretia.tech.composevoice.framework.presentation.processing

import android.content.Context
import androidx.navigation.NavController
import ralretia.tech.composevoice.util.Base64Util
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.navigateCheck

class ProcessingNavigator(
    private val navController: NavController,
    private val context: Context,
    private val screenName: String
) {
    fun navigateToSaveFile(id: Long, isVideo: Boolean, isTextToVoice: Boolean) {
        // Two constant false segments follow id, isVideo and isTextToVoice; for example id 5,
        // isVideo true and isTextToVoice false gives route/5/true/false/false/false.
        navController.navigateCheck(
            route = Screen.SaveFileScreen.route +
                    "/$id" +
                    "/$isVideo" +
                    "/$isTextToVoice" +
                    "/false" +
                    "/false"
        )
    }

    fun navigateToReverseVoice(origin: String, reverse: String) {
        // Both strings go through Base64Util's encodeToBase64 before becoming route segments,
        // origin first, then reverse.
        navController.navigateCheck(
            route = Screen.ReversVoiceScreen.route +
                    "/${with(Base64Util) { origin.encodeToBase64() }}" +
                    "/${with(Base64Util) { reverse.encodeToBase64() }}"
        )
    }

    fun popBackStack() {
        navController.popBackStack()
    }
}
