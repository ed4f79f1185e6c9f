package ralretia.tech.composevoice.framework.presentation

import android.app.Application
import android.os.Looper
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.model.AdsSDKState
import com.android.fullhd.adssdk.utils.AdsTaskManager
import com.dortaza.fmodsound.SoundEffect
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.tencent.mmkv.MMKV
import com.dortaza.fmodsound.VoiceEffect
import com.google.gson.Gson
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import ralretia.tech.composevoice.framework.presentation.cut_voice.CutAudioModel
import ralretia.tech.composevoice.framework.presentation.cut_voice.CutVoiceScreen
import ralretia.tech.composevoice.framework.presentation.edit_voice.EditVoiceScreen
import ralretia.tech.composevoice.framework.presentation.effects.EffectList
import ralretia.tech.composevoice.framework.presentation.effects.SoundList
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.processing.ProcessingScreen
import ralretia.tech.composevoice.framework.presentation.record.RecordScreen
import ralretia.tech.composevoice.util.Base64Util
import ralretia.tech.composevoice.util.MetaTracker
import ralretia.tech.composevoice.util.Screen

/**
 * The voice pipeline's routes, declared and decoded as MainScreen declares them (Home stands as a
 * plain label).
 */
@Composable
fun VoicePipelineNavHost(nav: NavHostController, iap: IapViewModel, start: String) {
    NavHost(nav, startDestination = start) {
        composable(Screen.HomeScreen.route) { Text("home") }
        composable(
            Screen.RecordScreen.route + "/{isReverseAudio}",
            arguments = listOf(navArgument("isReverseAudio") { type = NavType.BoolType })
        ) {
            RecordScreen(nav, iap, "open_screen_5", it.arguments?.getBoolean("isReverseAudio") ?: false)
        }
        composable(
            Screen.EditVoiceScreen.route + "/{id}",
            arguments = listOf(navArgument("id") { type = NavType.LongType })
        ) {
            EditVoiceScreen(nav, iap, "open_screen_6", it.arguments?.getLong("id") ?: 0L)
        }
        composable(
            Screen.CutVoiceScreen.route + "/{data}",
            arguments = listOf(navArgument("data") { type = NavType.StringType })
        ) {
            val cut = Gson().fromJson(it.arguments?.getString("data"), CutAudioModel::class.java)
            CutVoiceScreen(nav, iap, "open_screen_7", cutAudioModel = cut)
        }
        composable(
            Screen.ProcessingScreen.route + "/{cut}/{voiceModel}/{soundModel}",
            arguments = listOf(
                navArgument("cut") { type = NavType.StringType },
                navArgument("voiceModel") { type = NavType.StringType },
                navArgument("soundModel") { type = NavType.StringType })
        ) {
            val cut = Gson().fromJson(it.arguments?.getString("cut"), CutAudioModel::class.java)
            val voice = it.arguments?.getString("voiceModel")?.let { v ->
                runCatching { Gson().fromJson(with(Base64Util) { v.decodeFromBase64() }, VoiceEffect::class.java) }.getOrNull()
            } ?: EffectList.effects[0]
            val sound = it.arguments?.getString("soundModel")?.let { v ->
                runCatching { Gson().fromJson(with(Base64Util) { v.decodeFromBase64() }, SoundEffect::class.java) }.getOrNull()
            } ?: SoundList.sounds[0]
            ProcessingScreen(nav, iap, cutAudioModel = cut, soundEffect = sound, voiceEffect = voice, screenName = "open_screen_8")
        }
        composable(
            Screen.SaveFileScreen.route + "/{id}/{isVideo}/{isTextToVoice}/{isReverseAudio}/{isVoiceAiGen}",
            arguments = listOf(
                navArgument("id") { type = NavType.LongType },
                navArgument("isVideo") { type = NavType.BoolType },
                navArgument("isTextToVoice") { type = NavType.BoolType },
                navArgument("isReverseAudio") { type = NavType.BoolType },
                navArgument("isVoiceAiGen") { type = NavType.BoolType })
        ) {
            // SaveFileScreen waits for the rename field it shares with audio_from_device.
            Text("saved " + it.arguments?.getLong("id"))
        }
    }
}

/** What MyApplication starts and these screens use (HiltTestApplication starts nothing). */
fun startUp(app: Application) {
    MMKV.initialize(app)
    FirebaseApp.initializeApp(app)
    FacebookSdk.sdkInitialize(app)
    MetaTracker.init(app)
    if (AdsTaskManager.stateSDK == AdsSDKState.NOT_INITIALIZED) {
        AdsSDK.init(app, "ads_config.json", isDebug = false)
    }
}

/** Lets the main looper's clock run on by ms, so delayed work (tickers, players) moves. */
fun advance(ms: Long) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}

/** Runs the looper on, 100 ms at a time, with background threads given time, until done. */
fun advanceUntil(timeoutMs: Long = 30_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        advance(100)
        Thread.sleep(20)
    }
}

/** Clicks past preventDoubleClickable's debounce, which runs on the wall clock. */
fun SemanticsNodeInteraction.tap(): SemanticsNodeInteraction {
    Thread.sleep(550)
    return performClick()
}
