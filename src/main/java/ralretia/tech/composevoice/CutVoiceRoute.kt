/*
 * Renders the cut-voice destination. It reads a JSON CutAudioModel from the back-stack entry,
 * passes nameScreen once to cutVoiceRouteEffect, and shows CutVoiceScreen with the shared
 * navigation controller and purchase view model.
 */
package ralretia.tech.composevoice

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.google.gson.Gson
import ralretia.tech.composevoice.framework.presentation.cut_voice.CutAudioModel
import ralretia.tech.composevoice.framework.presentation.cut_voice.CutVoiceScreen
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel

/**
 * Built with the objects the routes share; nameScreen is the state into which the routes write
 * their route name.
 */
class CutVoiceRoute(
    private val navController: NavHostController,
    private val iapViewModel: IapViewModel,
    private val nameScreen: MutableState<String>,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        // Without a "data" argument nothing is rendered, and nameScreen keeps the previous
        // destination's route.
        val data = it.arguments?.getString("data")
        if (data != null) {
            // Parse the CutAudioModel passed as JSON
            val cutModel = Gson().fromJson(data, CutAudioModel::class.java)

            // Keyed on Unit, so the route is written once when this destination enters
            // composition, not on every recomposition.
            LaunchedEffect(Unit){
                cutVoiceRouteEffect(nameScreen)
            }
            CutVoiceScreen(
                navController,
                iapViewModel,
                "open_screen_7",
                cutAudioModel = cutModel
            )
        }
    }
}
