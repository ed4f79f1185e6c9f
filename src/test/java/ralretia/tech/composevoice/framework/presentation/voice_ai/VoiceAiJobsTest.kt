/*
 * Drives Voice AI from home against a local VoiceServer, whose URL goes into Constants.urlHost
 * before launch and into the remote-config host key before the tile is tapped. Each test opens
 * through openVoiceAi, which also clears the session error flag and sets the purchased list that
 * decides premium. The tests then check screens, toasts, routes and the requests the server
 * recorded. The server is stopped after each test.
 */
package ralretia.tech.composevoice.framework.presentation.voice_ai

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.iaplibrary.IapConnectorV2
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import ralretia.tech.composevoice.MainActivity
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.currentRoute
import ralretia.tech.composevoice.framework.presentation.voice_ai.voice_processing.VoiceAiProcessingViewModel
import ralretia.tech.composevoice.launchAppToHome
import ralretia.tech.composevoice.passTime
import ralretia.tech.composevoice.tap
import ralretia.tech.composevoice.shows
import ralretia.tech.composevoice.texts
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.Screen
import voiceserver.VoiceServer

/** Voice AI from the home tile, against the stand-in store API and voice server. */
@RunWith(AndroidJUnit4::class)
@Config(instrumentedPackages = ["sandbox.voice_ai"])
class VoiceAiJobsTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = VoiceServer()

    @After
    fun stop() = server.stop()

    private fun string(id: Int, vararg args: Any) = context.getString(id, *args)

    /**
     * Passes up to ms while polling check and then asserts it. On failure the message lists the
     * texts on screen and the requests the server received.
     */
    private fun waitFor(what: String, ms: Long = 15_000, check: () -> Boolean) {
        passTime(compose, ms, check)
        assertTrue("$what; on screen ${texts(compose)}; server saw ${server.requests}", check())
    }

    /** A tap after the user has waited out the shared double-click guard. */
    private fun tap(text: String) = compose.onNodeWithText(text).tap(compose, 300)

    private fun route(app: ActivityScenario<MainActivity>): String? {
        var route: String? = null
        // onActivity runs the block on the main thread and returns after it, so route is set when
        // read.
        app.onActivity { route = currentRoute(it) }
        return route
    }

    private fun online(on: Boolean) {
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        // A fresh capabilities object has no transports. It gets Wi-Fi with internet only when on
        // is true, so off reads as having no internet.
        val caps = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(caps).run {
            addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
        // Replaces the capabilities of the current active network, which is what the offline toast
        // later reflects.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** The app starts to home pointed at the stand-in by its settings (store host, remote config's
     * HostVoiceAI over the app's own defaults), then the user opens the home tile "Voice AI". */
    private fun openVoiceAi(premium: Boolean): ActivityScenario<MainActivity> {
        // Set before launch, so the app's store host points at the server from the start.
        Constants.urlHost = server.url
        val app = launchAppToHome(compose)
        online(true)
        val config = FirebaseRemoteConfig.getInstance()
        // Keeps every current value as a string default and overrides only the Voice AI host key.
        // In map +, the right-hand pair wins.
        config.setDefaultsAsync(config.all.mapValues { it.value.asString() } + (Constants.keyHostVoiceAi to server.url))
        // A new run: the feature is on, and the store answers unpaid unless the test buys.
        VoiceAiProcessingViewModel.errorVoiceAiInThisSession = false
        // iapforever in the purchased list marks the user as premium.
        IapConnectorV2.listPurchased.value = if (premium) listOf("iapforever") else emptyList()
        tap(string(R.string.voice_ai))
        // Aria is one of the server's voices, so its name shows that the list has loaded.
        waitFor("the voice list") { compose.shows("Aria") }
        return app
    }

    @Test
    fun theVoiceListShowsTheStandInsVoicesAndAPreviewPlays() {
        openVoiceAi(premium = false).use {
            assertTrue(compose.shows("Bruno") && compose.shows("Chen"))
            tap("Bruno")
            // Tapping a voice fetches its preview, so the server's log must hold the GET for that
            // voice's file.
            waitFor("the preview is fetched") { "GET /preview/v-bruno.wav" in server.requests }
        }
    }

    @Test
    fun generateGoesThroughProcessingWhichWritesAndSavesTheFileThenTheResultScreen() {
        openVoiceAi(premium = true).use { app ->
            tap("Bruno")
            // "Hello 100%" has 10 characters, which sets the expected file size below.
            compose.onNode(hasSetTextAction()).performTextInput("Hello 100%")
            // Opens the language picker through its English label and then picks Portuguese.
            tap(string(R.string._language, "English"))
            tap("Português")
            tap(string(R.string.generate))
            compose.onNodeWithTag("save_as_name").performTextReplacement("my_voice")
            tap(string(R.string.save))

            waitFor("the processing screen") { compose.shows(string(R.string.processing)) }
            // The screen stays at least 8 s, then the result screen (as MainScreen declares it) shows the saved file.
            passTime(compose, 7_000)
            // At 7 s the processing route, with its argument pattern, is still current.
            assertEquals(Screen.VoiceAiProcessingScreen.route + "/{voiceId}/{language}?text={text}&fileName={fileName}", route(app))
            waitFor("the result screen", 20_000) { compose.shows(string(R.string.generate_again)) }
            assertEquals(Screen.SaveFileScreen.route + "/{id}/{isVideo}/{isTextToVoice}/{isReverseAudio}/{isVoiceAiGen}", route(app))
            // It shows the file saved in Room under the name given.
            assertTrue(texts(compose).any { "my_voice" in it })
            val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "VoiceChange/my_voice.wav")
            // 80 ms of 16 kHz 16-bit sound per letter of "Hello 100%", after the 44-byte header.
            assertEquals(44L + 10 * 1280 * 2, file.length())
        }
    }

    @Test
    fun generateIsRefusedWithoutTextVoiceOrNetworkAndWithoutPremiumAsksForProOrAnAd() {
        openVoiceAi(premium = false).use { app ->
            val generate = string(R.string.generate)
            tap(generate)
            // Empty text is refused first.
            assertEquals(string(R.string.please_enter_text_first), ShadowToast.getTextOfLatestToast())
            // The text box takes no more than 99 characters.
            compose.onNode(hasSetTextAction()).performTextInput("a".repeat(99))
            // A 100th character is not taken, and the counter reads 99/99.
            compose.onNode(hasSetTextAction()).performTextInput("b")
            waitFor("the 99-character cap", 300) { compose.shows("99/99") }
            compose.onNode(hasSetTextAction()).performTextReplacement("Hi")
            tap(generate)
            // Text but no voice chosen.
            assertEquals(string(R.string.please_select_a_voice), ShadowToast.getTextOfLatestToast())
            tap("Aria")
            online(false)
            tap(generate)
            // With no internet capability, generation is refused with the connectivity toast.
            assertEquals(string(R.string.check_internet), ShadowToast.getTextOfLatestToast())

            online(true)
            tap(generate)
            // Online but unpaid, the unlock dialog appears in place of the save dialog.
            waitFor("the unlock dialog") { compose.shows(string(R.string.unlock_this_feature)) }
            // No rewarded ad fills here (the ads stand-in): no reward, so no way on.
            tap(string(R.string.watch_ads_to_unlock))
            passTime(compose, 3000)
            // No save dialog shows that the ad path did not unlock generation.
            assertFalse(compose.shows(string(R.string.save)))
            tap(generate)
            tap(string(R.string._upgrade_to_pro))
            // The app's IAP dialog is raised (it draws only once the store has listed products).
            app.onActivity { assertEquals(true to "voice_ai", it.viewModel.state.value.run { isShow to nameTracking }) }
            // No refused attempt sent a generation request to the server.
            assertTrue(server.requests.none { "tts_to_audio" in it })
        }
    }

    @Test
    fun aServerErrorShowsTheErrorOverlayAndTurnsTheFeatureOffForTheRun() {
        openVoiceAi(premium = true).use {
            // Chen does not speak Arabic: the voice server refuses the request.
            tap("Chen")
            compose.onNode(hasSetTextAction()).performTextInput("Hi")
            tap(string(R.string._language, "English"))
            tap("العربية")
            tap(string(R.string.generate))
            tap(string(R.string.save))
            // The server's refusal shows up as the high-traffic overlay.
            waitFor("the error overlay", 20_000) { compose.shows(string(R.string.the_ai_server_is_currently_experiencing_high_traffic_and_is_temporarily_unable_to_process_your_request_please_try_again_in_a_few_moments)) }

            tap(string(R.string.try_other_features))
            waitFor("home") { compose.shows("Record audio") }
            tap(string(R.string.voice_ai))
            // After the error the tile shows maintenance for the rest of the run, until
            // openVoiceAi clears errorVoiceAiInThisSession in the next test.
            waitFor("the feature is off") { compose.shows(string(R.string.system_maintenance)) }
        }
    }
}
