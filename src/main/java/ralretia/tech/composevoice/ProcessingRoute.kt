/*
 * Renders the processing destination from three navigation arguments: a cut model as JSON, and a
 * voice effect and a sound effect as Base64 JSON, each replaced by a default when missing. It then
 * records its route in nameScreen once and shows ProcessingScreen with everything resolved.
 */
package ralretia.tech.composevoice

import android.util.Log
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortaza.fmodsound.SoundEffect
import com.dortaza.fmodsound.VoiceEffect
import com.google.gson.Gson
import ralretia.tech.composevoice.framework.presentation.cut_voice.CutAudioModel
import ralretia.tech.composevoice.framework.presentation.effects.EffectList
import ralretia.tech.composevoice.framework.presentation.effects.SoundList
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.processing.ProcessingScreen
import ralretia.tech.composevoice.util.Base64Util
import ralretia.tech.composevoice.util.Screen

class ProcessingRoute(
    private val navController: NavHostController,
    private val iapViewModel: IapViewModel,
    private val nameScreen: MutableState<String>,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        // A missing "cut" argument falls back to a default CutAudioModel, so ProcessingScreen
        // always receives a model.
        val data = it.arguments?.getString("cut")
        // Only a missing argument falls back. Malformed cut JSON makes Gson throw, since there is
        // no runCatching here.
        val cutModel = data?.let {
            Gson().fromJson(it, CutAudioModel::class.java)
        } ?: CutAudioModel()

        // Expected as Base64-encoded JSON. If it is absent or fails to decode or parse, the first
        // entry of EffectList.effects is used.
        val voiceModelData = it.arguments?.getString("voiceModel")?.let {
            kotlin.runCatching {
                Gson().fromJson(with(Base64Util) { it.decodeFromBase64() }, VoiceEffect::class.java)
            }.getOrNull()
        } ?: EffectList.effects[0]

        // Same handling as voiceModel: an absent or unreadable value falls back to
        // SoundList.sounds[0].
        val soundModelData = it.arguments?.getString("soundModel")?.let {
            kotlin.runCatching {
                Gson().fromJson(with(Base64Util) { it.decodeFromBase64() }, SoundEffect::class.java)
            }.getOrNull()
        } ?: SoundList.sounds[0]

        // Both resolved effects are logged at error level on every composition of this
        // destination.
        Log.e("ABCM", "MainScreen: ${voiceModelData}", )
        Log.e("ABCM", "MainScreen: ${soundModelData}", )


        // Runs once per entry into composition, after the arguments above are resolved.
        LaunchedEffect(Unit) {
            nameScreen.value = Screen.ProcessingScreen.route
        }

        // The effect arguments are never null here because of the fallbacks above; "open_screen_8"
        // is the screen name.
        ProcessingScreen(
            navController,
            iapViewModel,
            cutAudioModel = cutModel,
            soundEffect = soundModelData,
            voiceEffect = voiceModelData,
            screenName = "open_screen_8"
        )
    }
}
