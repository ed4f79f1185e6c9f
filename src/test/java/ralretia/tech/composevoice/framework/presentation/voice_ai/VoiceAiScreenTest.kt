package ralretia.tech.composevoice.framework.presentation.voice_ai

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.material.Text
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.iaplibrary.IapConnectorV2
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import java.io.File
import java.time.Duration
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import ralretia.tech.composevoice.HiltHostActivity
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.interactors.GetAudioRecord
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.voice_ai.voice_processing.VoiceAiProcessingScreen
import ralretia.tech.composevoice.framework.presentation.voice_ai.voice_processing.VoiceAiProcessingViewModel
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.timeClickLast
import voiceserver.VoiceServer

/** Voice AI hosted as MainScreen hosts it, against the stand-in store and voice server. */
@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(AndroidJUnit4::class)
class VoiceAiScreenTest {
    @get:Rule(order = 0) val hilt = HiltAndroidRule(this)
    @get:Rule(order = 1) val compose = createAndroidComposeRule<HiltHostActivity>()

    @Inject lateinit var getAudioRecord: GetAudioRecord

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = VoiceServer()
    private lateinit var nav: NavHostController
    private lateinit var voiceAi: VoiceAiViewModel
    private val iap = IapViewModel()

    @Before
    fun setUp() {
        pointAtServer(server)
        hilt.inject()
        VoiceAiProcessingViewModel.errorVoiceAiInThisSession = false
        IapConnectorV2.listPurchased.value = null
        online(true)
    }

    @After
    fun tearDown() = server.stop()

    private fun online(on: Boolean) {
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(caps).run {
            addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Runs the main looper with its clock moving until [check] holds (the server answers on its own thread). */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(10)
        }
        assertTrue("at ${nav.currentDestination?.route}, server saw ${server.requests}", check())
    }

    private fun shown(text: String) = runCatching { compose.onNodeWithText(text).assertExists() }.isSuccess

    private fun string(id: Int) = context.getString(id)

    /** A tap after the user has waited out the shared double-click guard. */
    private fun tap(text: String) {
        timeClickLast = 0L
        compose.onNodeWithText(text).performClick()
    }

    /** The routes of MainScreen that Voice AI uses; the result screen is a placeholder here. */
    private fun host(start: String = Screen.VoiceAiScreen.route) = compose.setContent {
        nav = rememberNavController()
        NavHost(nav, startDestination = start) {
            composable(Screen.VoiceAiScreen.route) {
                VoiceAiScreen(nav, "open_screen_18", iap, hiltViewModel<VoiceAiViewModel>().also { voiceAi = it })
            }
            composable(
                Screen.VoiceAiProcessingScreen.route + "/{voiceId}/{language}" + "?text={text}&fileName={fileName}",
                arguments = listOf(
                    navArgument("voiceId") { type = NavType.StringType },
                    navArgument("language") { type = NavType.StringType },
                    navArgument("text") { type = NavType.StringType; defaultValue = "" },
                    navArgument("fileName") { type = NavType.StringType; defaultValue = "" },
                )
            ) { entry -> VoiceAiProcessingScreen(nav, entry, "open_screen_17", iap) }
            composable(Screen.SaveFileScreen.route + "/{id}/{isVideo}/{isTextToVoice}/{isReverseAudio}/{isVoiceAiGen}") {
                Text("result ${it.arguments?.getString("id")}")
            }
        }
    }

    @Test
    fun theVoiceListShowsTheStandInsVoicesAndAPreviewPlays() {
        host()
        waitFor { shown("Aria") }
        compose.onNodeWithText("Bruno").assertExists()
        compose.onNodeWithText("Chen").assertExists()

        tap("Bruno")
        waitFor { "GET /preview/v-bruno.wav" in server.requests }
        compose.runOnIdle {
            assertTrue(voiceAi.player.playWhenReady)
            assertEquals("${server.url}preview/v-bruno.wav", voiceAi.player.currentMediaItem!!.localConfiguration!!.uri.toString())
        }
    }

    @Test
    fun generateWithAVoiceALanguageAndATextReachesTheProcessingScreen() {
        IapConnectorV2.listPurchased.value = listOf("iapforever")
        host()
        waitFor { shown("Bruno") }
        tap("Bruno")
        compose.onNode(hasSetTextAction()).performTextInput("Hello there")
        tap(context.getString(R.string._language, "English"))
        tap("Português")
        tap(string(R.string.generate))
        compose.onNodeWithTag("save_as_name").performTextReplacement("my_voice")
        tap(string(R.string.save))

        waitFor { nav.currentDestination?.route?.startsWith(Screen.VoiceAiProcessingScreen.route) == true }
        val args = nav.currentBackStackEntry!!.arguments!!
        // The text travels URL-encoded; the processing screen decodes it.
        assertEquals(listOf("v-bruno", "pt", "Hello+there", "my_voice"), listOf("voiceId", "language", "text", "fileName").map { args.getString(it) })
    }

    @Test
    fun generateIsRefusedWithoutTextVoiceOrNetworkAndAsksForPremiumOrAnAd() {
        host()
        waitFor { shown("Aria") }
        val generate = string(R.string.generate)

        tap(generate)
        waitFor { ShadowToast.getTextOfLatestToast() == string(R.string.please_enter_text_first) }
        compose.onNode(hasSetTextAction()).performTextInput("Hi")
        tap(generate)
        waitFor { ShadowToast.getTextOfLatestToast() == string(R.string.please_select_a_voice) }
        tap("Aria")
        online(false)
        tap(generate)
        waitFor { ShadowToast.getTextOfLatestToast() == string(R.string.check_internet) }

        online(true)
        tap(generate)
        waitFor { shown(string(R.string.unlock_this_feature)) }
        compose.onNodeWithText(string(R.string.watch_ads_to_unlock)).assertExists()
        tap(string(R.string._upgrade_to_pro))
        waitFor { iap.state.value.isShow }
        assertEquals("voice_ai", iap.state.value.nameTracking)
        assertTrue(server.requests.none { it.contains("tts_to_audio") })
    }

    @Test
    fun aServerErrorShowsTheErrorOverlayAndTurnsTheFeatureOffForTheRun() {
        IapConnectorV2.listPurchased.value = listOf("iapforever")
        // Chen does not speak Japanese: the voice server refuses the request.
        host(Screen.VoiceAiProcessingScreen.route + "/v-chen/ja?text=Hi&fileName=refused")
        waitFor { shown(string(R.string.the_ai_server_is_currently_experiencing_high_traffic_and_is_temporarily_unable_to_process_your_request_please_try_again_in_a_few_moments)) }
        assertTrue(VoiceAiProcessingViewModel.errorVoiceAiInThisSession)

        compose.runOnIdle { nav.navigate(Screen.VoiceAiScreen.route) }
        waitFor { shown(string(R.string.system_maintenance)) }
    }
}
