/*
 * Builds the arguments for the processing screen from the current edit state, then navigates there
 * from an interstitial ad callback. A new file name is computed on the IO dispatcher. It is packed
 * into a CutAudioModel with the playing audio's id and full duration, the fixed cut bounds and the
 * source path. That model and the selected sound and voice effect lists are serialized to JSON
 * with one Gson instance. The save-as dialog is closed first, and the navigation call is deferred
 * into the callback given to AdsUtils.showAdsInterGeneral.
 */
package ralretia.tech.composevoice.framework.presentation.edit_voice

import android.content.Context
import android.net.Uri
import android.util.Log

import androidx.compose.runtime.State
import androidx.navigation.NavController

import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ralretia.tech.composevoice.ads.AdsUtils
import ralretia.tech.composevoice.framework.presentation.cut_voice.CutAudioModel
import ralretia.tech.composevoice.util.Base64Util
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.FileUtils
import ralretia.tech.composevoice.util.navigateCheck
import ralretia.tech.composevoice.util.Screen

internal suspend fun saveAndNavigate(
    viewModel: EditVoiceViewModel,
    context: Context,
    nameFile: String,
    id: Long,
    state: State<EditVoiceState>,
    navController: NavController
) {
    // Runs on the IO dispatcher; id == Constants.ID_VIDEO is passed as the flag to getNewName.
    val name = withContext(Dispatchers.IO) {
        FileUtils.getNewName(nameFile, id == Constants.ID_VIDEO)
    }

    // Slashes in the path become '|' so the path cannot add extra segments to the navigation
    // route; for example a/b.mp3 becomes a|b.mp3.
    val cutModel = CutAudioModel(
        state.value.audioPlaying.idPlaying,
        name,
        true,
        0L,
        Constants.START_CUT,
        Constants.END_CUT,
        state.value.audioPlaying.durationFull,
        state.value.path.replace("/", "|")
    )

    val gson = Gson()
    val cutModelJson = gson.toJson(cutModel)
    val effectListJson = gson.toJson(state.value.soundEffectSelect)
    val voiceListJson = gson.toJson(state.value.voiceEffectSelect)

    viewModel.onEvent(EditVoiceEvent.ShowDialogSaveAs(false))
    Log.d("dkdkdaeht", "EditVoiceScreen: 1")
    AdsUtils.showAdsInterGeneral(context) {
        Log.d("dkdkdaeht", "EditVoiceScreen: 2")

        Log.d("dkdkdaeht", "EditVoiceScreen: 3")

        Log.d("cccccccccccccccccccccccc", "ProcessingScreen:0 $voiceListJson")

        // Voice and effect lists are Base64-encoded so their JSON fits in one route segment each;
        // each segment is URI-encoded, as Base64 may hold '/' and '+'.
        navController.navigateCheck(
            "${Screen.ProcessingScreen.route}/${Uri.encode(cutModelJson)}/${Uri.encode(with(Base64Util) { voiceListJson.encodeToBase64() })}/${Uri.encode(with(Base64Util) { effectListJson.encodeToBase64() })}"
        )
    }
}
