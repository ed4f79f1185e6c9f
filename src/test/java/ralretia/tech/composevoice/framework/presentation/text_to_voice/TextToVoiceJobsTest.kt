/*
 * Tests the Text to voice screen opened from home. The user picks a voice language, types text and
 * presses the toolbar's done, which writes a temp WAV, adds a Room row and opens edit. A second
 * visit checks that the chosen language is read back from MMKV. The other test checks that short
 * or blank text is refused before anything is written. A fixed w411dp-h891dp screen is set for
 * both tests.
 */
package ralretia.tech.composevoice.framework.presentation.text_to_voice

import android.app.Application
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ralretia.tech.composevoice.framework.presentation.saved.openFromHome
import ralretia.tech.composevoice.savedRows
import ralretia.tech.composevoice.shows
import ralretia.tech.composevoice.framework.presentation.saved.tap
import ralretia.tech.composevoice.waitFor
import ralretia.tech.composevoice.passTime
import ralretia.tech.composevoice.control
import ralretia.tech.composevoice.tap
import ralretia.tech.composevoice.util.MMKVUtils

/** Home "Text to voice": the device's speech engine (stand-in) turns the typed text into a recording. */
@RunWith(AndroidJUnit4::class)
@Config(instrumentedPackages = ["sandbox.text_to_voice"], qualifiers = "w411dp-h891dp")
class TextToVoiceJobsTest {
    /**
     * An empty rule: each test launches the app through openFromHome.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The toolbar's done button (back, done). */
    private fun done() {
        // The 300 ms wait lets the shared double-click guard pass between repeated presses of
        // done.
        compose.control(1).tap(compose, 300)
    }

    @Test
    fun aTypedTextBecomesARecordingInEditInTheChosenLanguage() {
        openFromHome(compose, "Text to voice").use {
            waitFor(compose, "the engine's voices listed") { compose.shows("French (France)") }
            tap(compose, "French (France)")
            compose.onNode(hasSetTextAction()).performTextInput("Bonjour tout le monde")
            done()
            waitFor(compose, "edit opened") { compose.shows("Voice effect") }

            val row = savedRows().single()
            val wav = File(app.filesDir, "text_to_voice/temp.wav")
            // The duration is 60 ms per character: the 21 characters of "Bonjour tout le monde"
            // give 1260.
            assertEquals(wav.path to 60L * 21, row.path to row.duration)
            // Larger than the 44-byte header alone, so speech samples were written.
            assertTrue(wav.length() > 44)
        }
        // the language chosen is kept for the next visit
        assertEquals("fr" to "FR", MMKVUtils.getCurrentVoiceLanguage() to MMKVUtils.getCurrentVoiceCountry())
        openFromHome(compose, "Text to voice").use {
            waitFor(compose, "French kept") { compose.shows("French (France)") }
            // Counts every node with that text, so a missing or extra copy fails.
            assertEquals(2, compose.onAllNodes(hasText("French (France)")).fetchSemanticsNodes().size)
        }
    }

    @Test
    fun aTextUnderTenCharactersOrOnlyBlankIsRefused() {
        openFromHome(compose, "Text to voice").use {
            waitFor(compose, "the engine ready") { compose.shows("English (United States)") }
            // Empty text gets the length message, not the blank one.
            done()
            assertEquals("Please enter more than 10 characters", ShadowToast.getTextOfLatestToast())
            compose.onNode(hasSetTextAction()).performTextInput("Hi there")
            // "Hi there" is 8 characters, under the 10 required.
            done()
            assertEquals("Please enter more than 10 characters", ShadowToast.getTextOfLatestToast())
            // Whitespace alone gets the blank-text message instead of the length one.
            compose.onNode(hasSetTextAction()).performTextReplacement("            ")
            done()
            assertEquals("Please enter your text first", ShadowToast.getTextOfLatestToast())
            // Waits past the toasts before checking that no row was saved and no temp file was
            // written.
            passTime(compose, 2_000)
            assertTrue(savedRows().isEmpty())
            assertFalse(File(app.filesDir, "text_to_voice/temp.wav").exists())
        }
    }
}
