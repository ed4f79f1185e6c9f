/*
 * Robolectric tests that drive the record screen by taps and clock advances, then check the saved
 * rows, Constants, the audio file on disk and the shown text. openRecord grants the microphone and
 * navigates to the screen. passUntil polls until a condition holds. recordToEdit records, saves
 * and moves on to edit. Sound files come from ShadowMicrophoneRecorder, which writes a WAV on
 * stop. Its static heldElsewhere flag is shared by every test, so a test that sets it must clear
 * it before it ends.
 */
package ralretia.tech.composevoice.framework.presentation.record

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ralretia.tech.composevoice.MainActivity
import ralretia.tech.composevoice.control
import ralretia.tech.composevoice.device.ShadowMicrophoneRecorder
import ralretia.tech.composevoice.launchAppToHome
import ralretia.tech.composevoice.passTime
import ralretia.tech.composevoice.savedRows
import ralretia.tech.composevoice.shows
import ralretia.tech.composevoice.tap
import ralretia.tech.composevoice.texts
import ralretia.tech.composevoice.util.Constants

/** Lets app time pass until [done]; the app's background work runs on the wall clock. */
fun ComposeTestRule.passUntil(seconds: Int = 20, done: () -> Boolean) {
    // The deadline runs on the wall clock rather than the app clock, so the default of 20 means 20
    // real seconds; each round passes 500 ms of app time to passTime.
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done() && System.currentTimeMillis() < end) passTime(this, 500, done)
    // The failure message is every text on screen, so a timeout shows what the app displayed
    // instead.
    assertTrue(texts(this).toString(), done())
}

fun ComposeTestRule.waitForText(text: String) = passUntil { shows(text) }

/** Opens the app at home with the microphone granted, then Record audio: the record screen. */
fun openRecord(compose: ComposeTestRule): ActivityScenario<MainActivity> {
    // Granted before launch, so the app already holds RECORD_AUDIO when it opens.
    shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
    return launchAppToHome(compose).also {
        compose.onNodeWithText("Record audio").tap(compose)
        passTime(compose, 2_000)
    }
}

/** On the record screen: records ms of voice, saves it and goes on to edit (as a user does). */
fun recordToEdit(compose: ComposeTestRule, ms: Long = 6_000) {
    compose.control(1).tap(compose)                  // the mic: start
    passTime(compose, ms)
    compose.control(3).tap(compose)                  // back, cancel, pause, done
    compose.waitForText("Recorded successfully")
    compose.onNodeWithText("Next").tap(compose)
    compose.waitForText("Voice effect")
}

@RunWith(AndroidJUnit4::class)
@Config(instrumentedPackages = ["sandbox.record"])
class RecordJobsTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun recordAVoiceWithAPauseAndReachEdit() {
        openRecord(compose).use {
            compose.control(1).tap(compose)              // start
            passTime(compose, 3_000)
            compose.control(2).tap(compose)              // pause
            passTime(compose, 2_000)
            compose.control(2).tap(compose)              // resume
            passTime(compose, 3_000)
            compose.control(3).tap(compose)              // done
            compose.waitForText("Recorded successfully")
            compose.onNodeWithText("Next").tap(compose)
            compose.waitForText("Voice effect")

            // 6 s recorded around a 2 s pause: the timer and the file leave the pause out
            // (the microphone stand-in writes 8 kHz mono 16-bit: 16 bytes a millisecond).
            val row = savedRows().single()
            assertEquals(0L, Constants.START_CUT)
            // END_CUT must match the recorded time with the pause left out: 3000 + 3000 = 6000 ms,
            // not 8000.
            assertTrue(Constants.END_CUT in 5_800L..6_600L)
            // 44 is the header size of a plain PCM WAV. For example, 6000 ms gives 44 + 6000 × 16
            // = 96044 bytes, and (96044 − 44) / 16 = 6000. The range allows slack from the polling
            // steps.
            assertTrue((File(row.path).length() - 44) / 16 in 5_800L..6_600L)
            assertTrue(compose.shows("Voice changed"))
        }
    }

    @Test
    fun underFiveSecondsDoneIsRefusedAndCancelDeletesTheFile() {
        openRecord(compose).use {
            compose.control(1).tap(compose)
            passTime(compose, 3_000)
            compose.control(3).tap(compose)              // done, under 5 s
            passTime(compose, 1_000)
            assertFalse(compose.shows("Recorded successfully"))
            // A refused done must save no row.
            assertTrue(savedRows().isEmpty())

            // While recording, index 1 is the cancel control rather than the mic, as in
            // recordToEdit's order.
            compose.control(1).tap(compose)              // cancel
            val app = ApplicationProvider.getApplicationContext<Application>()
            // isNullOrEmpty also passes when listFiles returns null.
            assertTrue(File(app.applicationInfo.dataDir).listFiles { f -> f.name.startsWith("audio_") }.isNullOrEmpty())
        }
    }

    @Test
    fun aMicrophoneInUseShowsNoRecordingAndKeepsNoFile() {
        openRecord(compose).use {
            // Set only after openRecord, so that just the start tap fails. The finally clears this
            // static flag so later tests are not affected.
            ShadowMicrophoneRecorder.heldElsewhere = true
            try {
                compose.control(1).tap(compose)          // start: the recorder's start throws
                passTime(compose, 2_000)
            } finally {
                ShadowMicrophoneRecorder.heldElsewhere = false
            }
            // A running timer would show text such as 00:03, so no text starting with "00:" means
            // no recording was shown.
            assertTrue(texts(compose).toString(), texts(compose).none { it.startsWith("00:") })
            val app = ApplicationProvider.getApplicationContext<Application>()
            assertTrue(File(app.applicationInfo.dataDir).listFiles { f -> f.name.startsWith("audio_") }.isNullOrEmpty())
        }
    }
}
