package ralretia.tech.composevoice.framework.presentation.edit_voice

import android.app.Application
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dortaza.fmodsound.FmodSound
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ralretia.tech.composevoice.HiltHostActivity
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.domain.FileModel
import ralretia.tech.composevoice.business.interactors.GetAudioRecord
import ralretia.tech.composevoice.device.Tone
import ralretia.tech.composevoice.framework.datasource.cache.database.dao.AudioRecordDao
import ralretia.tech.composevoice.framework.presentation.VoicePipelineNavHost
import ralretia.tech.composevoice.framework.presentation.advance
import ralretia.tech.composevoice.framework.presentation.advanceUntil
import ralretia.tech.composevoice.framework.presentation.effects.EffectList
import ralretia.tech.composevoice.framework.presentation.effects.SoundList
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.startUp
import ralretia.tech.composevoice.framework.presentation.tap
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.Screen

@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(AndroidJUnit4::class)
class EditVoiceScreenTest {
    @get:Rule(order = 0) val hilt = HiltAndroidRule(this)
    @get:Rule(order = 1) val compose = createAndroidComposeRule<HiltHostActivity>()

    @Inject lateinit var getAudioRecord: GetAudioRecord
    @Inject lateinit var dao: AudioRecordDao
    private lateinit var nav: NavHostController
    private var id = 0L

    @Before
    fun setUp() {
        hilt.inject()
        val app = ApplicationProvider.getApplicationContext<Application>()
        startUp(app)
        // A recording of 8 s, as Record leaves it.
        val wav = File(app.filesDir, "audio_1.m4a").also { Tone.writeWav(it, 8_000) }
        id = runBlocking {
            val added = getAudioRecord.addAudioRecord(
                FileModel(0L, "audio_1.m4a", wav.path, wav.path, System.currentTimeMillis(), 8_000L, wav.length().toFloat(), "", "")
            ).first { it is DataState.Success }
            (added as DataState.Success).data.id
        }
        Constants.START_CUT = 0L
        Constants.END_CUT = 8_000L
        // Remote Config's default isLockAllEffect=false opens every effect, as MainActivity applies it.
        EffectList.effects.forEach { it.isPro = false }
        SoundList.sounds.forEach { it.isPro = false }
    }

    private fun open() {
        compose.setContent {
            nav = rememberNavController()
            VoicePipelineNavHost(nav, IapViewModel(), Screen.EditVoiceScreen.route + "/$id")
        }
        compose.waitForIdle()
        advanceUntil { FmodSound.getDuration() > 0 && !viewModel().state.value.isInit }
    }

    private fun viewModel(): EditVoiceViewModel {
        val entry = nav.currentBackStackEntry!!
        return ViewModelProvider(entry, HiltViewModelFactory(compose.activity, entry))[EditVoiceViewModel::class.java]
    }

    // Every cell of a grid is a sibling of every label in it: the cell is picked by its place.
    private fun cell(label: String, index: Int) =
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText(label)))[index]

    @Test
    fun applyAnEffectAndABackgroundSoundAndHearThePreviewMove() {
        open()
        cell("Baby", 1).tap()
        compose.onNodeWithText("Sound effect").tap()
        advance(1_000)
        cell("Rainy", 1).tap()
        advanceUntil { viewModel().state.value.soundEffectSelect.nameSound == "rainy" }

        assertEquals("baby", viewModel().state.value.voiceEffectSelect.nameEffect)
        val before = FmodSound.getCurrentPosition()
        advance(1_000)
        assertTrue(FmodSound.getCurrentPosition() > before)
    }

    @Test
    fun aProEffectStaysLockedWithoutPremium() {
        EffectList.effects.first { it.nameEffect == "female" }.isPro = true
        open()
        cell("Female", 2).tap()
        compose.onNodeWithText("You are using PRO functions").assertExists()
        assertEquals("original", viewModel().state.value.voiceEffectSelect.nameEffect)
    }

    @Test
    fun trimBetweenTheHandlesAndComeBackToEdit() {
        open()
        compose.onAllNodes(hasClickAction())[3].tap()      // the scissors beside the player
        advanceUntil { nav.currentDestination?.route == Screen.CutVoiceScreen.route + "/{data}" }
        compose.waitForIdle()
        repeat(2) {
            compose.onAllNodes(hasClickAction())[2].tap()  // start, one second later
            advance(200)
        }
        compose.onNodeWithText("Done").tap()
        advanceUntil { nav.currentDestination?.route == Screen.EditVoiceScreen.route + "/{id}" }

        assertEquals(2_000L, Constants.START_CUT)
        assertEquals(8_000L, Constants.END_CUT)
    }

    @Test
    fun saveAsANameRendersIntoMusicVoiceChangeListedInRoom() {
        open()
        compose.onNodeWithText("Done").tap()
        compose.onNodeWithTag("save_as_name").performTextReplacement("my_voice")
        compose.onNodeWithText("Save").tap()
        advanceUntil { nav.currentDestination?.route?.startsWith(Screen.ProcessingScreen.route) == true }
        advanceUntil(60_000) { compose.onAllNodesWithText("Saved successfully").fetchSemanticsNodes().isNotEmpty() }
        compose.waitForIdle()
        compose.onNodeWithText("Done").tap()
        advanceUntil { nav.currentDestination?.route?.startsWith(Screen.SaveFileScreen.route) == true }

        val out = File(Constants.getFolderAudio(), "my_voice.wav")
        assertTrue(out.length() > 44)
        val row = runBlocking(Dispatchers.IO) { dao.getAudioById(id) }!!
        assertEquals(out.path, row.pathSave)
        assertEquals(id, nav.currentBackStackEntry!!.arguments!!.getLong("id"))
    }
}
