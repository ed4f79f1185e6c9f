package ralretia.tech.composevoice.framework.presentation.home

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import java.time.Duration
import androidx.compose.material.Text
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.model.AdsSDKState
import com.android.fullhd.adssdk.utils.AdsTaskManager
import com.tencent.mmkv.MMKV
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ralretia.tech.composevoice.HiltHostActivity
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.framework.presentation.favourite.FavouriteScreen
import ralretia.tech.composevoice.framework.presentation.home.home_new.HomeScreenNew
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.onboarding.OnboardingScreen
import ralretia.tech.composevoice.framework.presentation.permission.PermissionScreen
import ralretia.tech.composevoice.framework.presentation.setting.SettingScreen
import ralretia.tech.composevoice.framework.presentation.splash.SplashScreen
import ralretia.tech.composevoice.util.MMKVUtils
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.timeClickLast

/** The first-run screens and the hub, in a NavHost with the routes they lead to, as MainScreen holds them. */
@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(AndroidJUnit4::class)
class FirstRunAndHubScreensTest {
    @get:Rule(order = 0) val hilt = HiltAndroidRule(this)
    @get:Rule(order = 1) val compose = createAndroidComposeRule<HiltHostActivity>()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var nav: NavHostController
    private val iap = IapViewModel()

    @Before
    fun setUp() {
        // MyApplication's start-up calls that these jobs rest on.
        MMKV.initialize(app)
        if (AdsTaskManager.stateSDK == AdsSDKState.NOT_INITIALIZED) AdsSDK.init(app, "ads_config.json", isDebug = true)
        val deadline = System.currentTimeMillis() + 10_000
        while (AdsTaskManager.stateSDK != AdsSDKState.INITIALIZED && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun host(start: String) {
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, start) {
                composable(Screen.SplashScreen.route) { SplashScreen(nav, iap, "open_screen_1") }
                composable(Screen.OnboardingScreen.route) { OnboardingScreen(nav, iap, "open_screen_3") }
                composable(Screen.FavouriteScreen.route) { FavouriteScreen(nav, iap, "open_screen_16") }
                composable(Screen.Permission.route) { PermissionScreen(nav, iap, "open_screen_15") }
                composable(Screen.HomeScreen.route) { HomeScreenNew(nav, "open_screen_4", iap) }
                composable(Screen.SettingScreen.route) { SettingScreen(nav, iap, "setting") }
                composable(Screen.RecordScreen.route + "/{isReverseAudio}") { Text(it.destination.route!!) }
                for (other in listOf(Screen.LanguageScreen, Screen.RecordVideoScreen, Screen.AudioFromDeviceScreen,
                    Screen.AudioSavedScreen, Screen.TextToVoiceScreen, Screen.VoiceAiScreen)) {
                    composable(other.route) { Text(other.route) }
                }
            }
        }
    }

    private fun route() = nav.currentBackStackEntry?.destination?.route

    // With the clock held (screens with a looping animation never idle), each check moves it on;
    // the main looper's clock moves too, for the ad SDK's timeouts.
    private fun waitFor(route: String) = compose.waitUntil(20_000) {
        if (!compose.mainClock.autoAdvance) compose.mainClock.advanceTimeBy(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        route() == route
    }

    private fun click(node: SemanticsNodeInteraction) {
        timeClickLast = 0L
        node.performSemanticsAction(SemanticsActions.OnClick)
        if (!compose.mainClock.autoAdvance) compose.mainClock.advanceTimeBy(500)
        compose.waitForIdle()
    }

    private fun text(id: Int) = app.getString(id)

    @Test
    fun eachHomeTileReachesItsRouteOnceItsPermissionIsGranted() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        host(Screen.HomeScreen.route)
        val tiles = mapOf(
            R.string.voice_ai to Screen.VoiceAiScreen.route,
            R.string.reverse_voice to Screen.RecordScreen.route + "/{isReverseAudio}",
            R.string.record_audio to Screen.RecordScreen.route + "/{isReverseAudio}",
            R.string.text_to_voice to Screen.TextToVoiceScreen.route,
            R.string.record_video to Screen.RecordVideoScreen.route,
            R.string.upload_file to Screen.AudioFromDeviceScreen.route,
            R.string.my_files to Screen.AudioSavedScreen.route,
        )
        for ((title, target) in tiles) {
            click(compose.onNodeWithText(text(title)))
            waitFor(target)
            if (title == R.string.reverse_voice) assertEquals("true", nav.currentBackStackEntry?.arguments?.getString("isReverseAudio"))
            compose.runOnUiThread { nav.popBackStack() }
            waitFor(Screen.HomeScreen.route)
        }
        click(compose.onAllNodes(hasClickAction())[0])
        waitFor(Screen.SettingScreen.route)
    }

    @Test
    fun settingsOpenLanguageTheFeedbackEmailAndThePrivacyPage() {
        host(Screen.HomeScreen.route)
        compose.runOnUiThread { nav.navigate(Screen.SettingScreen.route) }
        waitFor(Screen.SettingScreen.route)
        click(compose.onNodeWithText(text(R.string.language)))
        waitFor(Screen.LanguageScreen.route)
        compose.runOnUiThread { nav.popBackStack() }
        waitFor(Screen.SettingScreen.route)

        click(compose.onNodeWithText(text(R.string.label_feedback)))
        click(compose.onNodeWithText(text(R.string.submit)))
        val email = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto:", email.dataString)

        click(compose.onNodeWithText(text(R.string.label_privacy)))
        val page = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertTrue(page.dataString!!.startsWith("https://"))
    }

    @Test
    fun thePremiumDialogIsRaisedFromHomeAndFromSettings() {
        host(Screen.HomeScreen.route)
        // The header holds the settings button, then the premium one.
        click(compose.onAllNodes(hasClickAction())[1])
        assertTrue(iap.state.value.isShow)
        assertEquals("open_screen_4", iap.state.value.nameTracking)

        compose.runOnUiThread { nav.navigate(Screen.SettingScreen.route) }
        waitFor(Screen.SettingScreen.route)
        // The toolbar holds the back button, then the premium one.
        click(compose.onAllNodes(hasClickAction())[1])
        assertEquals("setting", iap.state.value.nameTracking)
        assertTrue(iap.state.value.isShow)
    }
}
