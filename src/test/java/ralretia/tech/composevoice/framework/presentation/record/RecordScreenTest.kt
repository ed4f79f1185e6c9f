package ralretia.tech.composevoice.framework.presentation.record

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ralretia.tech.composevoice.HiltHostActivity
import ralretia.tech.composevoice.framework.datasource.cache.database.dao.AudioRecordDao
import ralretia.tech.composevoice.framework.presentation.VoicePipelineNavHost
import ralretia.tech.composevoice.framework.presentation.advance
import ralretia.tech.composevoice.framework.presentation.advanceUntil
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.startUp
import ralretia.tech.composevoice.framework.presentation.tap
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.Screen

@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(AndroidJUnit4::class)
class RecordScreenTest {
    @get:Rule(order = 0) val hilt = HiltAndroidRule(this)
    @get:Rule(order = 1) val compose = createAndroidComposeRule<HiltHostActivity>()

    @Inject lateinit var dao: AudioRecordDao
    private lateinit var nav: NavHostController

    @Before
    fun setUp() {
        hilt.inject()
        val app = ApplicationProvider.getApplicationContext<Application>()
        startUp(app)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        compose.setContent {
            nav = rememberNavController()
            VoicePipelineNavHost(nav, IapViewModel(), Screen.HomeScreen.route)
        }
        compose.runOnIdle { nav.navigate(Screen.RecordScreen.route + "/false") }
        compose.waitForIdle()
    }

    private fun controls() = compose.onAllNodes(hasClickAction())

    private fun recordFor(ms: Long) {
        controls()[1].tap()          // the mic: start
        advance(ms)
        compose.waitForIdle()
    }

    private fun savedRecords() = runBlocking(Dispatchers.IO) { dao.getAll() }

    @Test
    fun recordAVoiceAndReachEdit() {
        recordFor(6_000)
        controls()[3].tap()          // done: back, cancel, pause, done
        advanceUntil { compose.onAllNodesWithText("Recorded successfully").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Next").tap()
        advanceUntil { nav.currentDestination?.route == Screen.EditVoiceScreen.route + "/{id}" }

        val record = savedRecords().single()
        assertEquals(record.id, nav.currentBackStackEntry!!.arguments!!.getLong("id"))
        val file = File(record.path)
        assertTrue(file.length() > 44)                     // a sound file, not just a header
        assertEquals(0L, Constants.START_CUT)
        assertTrue(Constants.END_CUT in 5_000L..6_200L)
    }

    @Test
    fun underFiveSecondsDoneSavesNothingAndCancelDeletesTheFile() {
        recordFor(3_000)
        controls()[3].tap()
        advance(500)
        compose.waitForIdle()
        assertTrue(savedRecords().isEmpty())
        assertEquals(Screen.RecordScreen.route + "/{isReverseAudio}", nav.currentDestination?.route)

        controls()[1].tap()          // cancel
        compose.waitForIdle()
        val leftOver = File(compose.activity.applicationInfo.dataDir).listFiles { f -> f.name.startsWith("audio_") }
        assertTrue(leftOver.isNullOrEmpty())
    }
}
