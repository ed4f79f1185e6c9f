/*
 * Records through the reverse-voice route, waits up to 60 s for processing, and compares the saved
 * recording with the Reveres_ output sample by sample. samples walks a WAV's RIFF chunks to the
 * data chunk and reads its little-endian 16-bit values, so the check demands an exact reversal.
 * Save then copies the reversed file into the audio folder and records that path in the saved
 * row's pathSave.
 */
package ralretia.tech.composevoice.framework.presentation.reverse_voice

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ralretia.tech.composevoice.framework.presentation.saved.openFromHome
import ralretia.tech.composevoice.savedRows
import ralretia.tech.composevoice.shows
import ralretia.tech.composevoice.framework.presentation.saved.tap
import ralretia.tech.composevoice.waitFor
import ralretia.tech.composevoice.passTime
import ralretia.tech.composevoice.tap
import ralretia.tech.composevoice.control
import ralretia.tech.composevoice.util.Constants

/** Home "Reverse voice": record (microphone stand-in), reverse (ffmpeg areverse), compare, save. */
@RunWith(AndroidJUnit4::class)
@Config(instrumentedPackages = ["sandbox.reverse_voice"])
class ReverseVoiceJobsTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The 16-bit samples of a WAV's data chunk. */
    private fun samples(file: File): ShortArray {
        val bytes = file.readBytes()
        // Chunks start after the 12-byte RIFF header; each is a 4-byte id, a 4-byte little-endian
        // size and a body, so the walk skips 8 plus size. For example, a 16-byte fmt chunk at 12
        // moves at to 36.
        var at = 12
        while (String(bytes, at, 4) != "data") at += 8 + ByteBuffer.wrap(bytes, at + 4, 4).order(ByteOrder.LITTLE_ENDIAN).int
        val size = ByteBuffer.wrap(bytes, at + 4, 4).order(ByteOrder.LITTLE_ENDIAN).int
        // Two bytes per sample: a 96 000-byte data chunk gives 48 000 samples.
        val out = ShortArray(size / 2)
        ByteBuffer.wrap(bytes, at + 8, size).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(out)
        return out
    }

    /**
     * Waits 300 ms after each tap so the recorder settles between state changes.
     */
    private fun tapControl(index: Int) = compose.control(index).tap(compose, 300)

    @Test
    fun aRecordingIsReversedComparedAndSavedToMyFiles() {
        openFromHome(compose, "Reverse voice").use {
            waitFor(compose, "the recorder") { compose.shows("Tap to start recording") }
            tapControl(1)                       // the microphone: start
            passTime(compose, 6_000)
            tapControl(3)                       // done (back, cancel, pause, done)
            waitFor(compose, "the recorded dialog") { compose.shows("Recorded successfully") }
            tap(compose, "Next")
            waitFor(compose, "reversed", 60_000) { compose.shows("Processed successfully") }
            tap(compose, "Done")
            waitFor(compose, "the compare screen") { compose.shows("Play reverse") }

            val recorded = File(savedRows().single().path)
            // The reversed file sits in the parent of filesDir and must be the only file there
            // with this prefix.
            val reversed = File(app.filesDir.parent).listFiles()!!.single { it.name.startsWith("Reveres_") }
            val original = samples(recorded)
            // More than 5 s at 8 000 samples a second means over 40 000 samples.
            assertTrue(original.size > 5 * 8000)
            // Every sample must match in exact reverse order; the file must also be named on
            // screen.
            assertTrue(original.reversedArray().contentEquals(samples(reversed)))
            assertTrue(compose.shows(reversed.nameWithoutExtension))

            tap(compose, "Save")
            waitFor(compose, "the result screen") { compose.shows("Reverse again") }
            // The row with a non-empty pathSave is the saved one; its path and bytes must match
            // the reversed file copied into the audio folder.
            val saved = savedRows().single { it.pathSave.isNotEmpty() }
            val copy = File(Constants.getFolderAudio(), reversed.name)
            assertEquals(copy.absolutePath, saved.pathSave)
            assertTrue(copy.readBytes().contentEquals(reversed.readBytes()))
        }
    }
}
