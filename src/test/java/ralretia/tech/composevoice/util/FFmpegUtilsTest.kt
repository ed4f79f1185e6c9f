/*
 * Checks that FFmpegUtils.reveresAudio writes a WAV whose samples are the input's in reverse
 * order, waiting on a latch for its asynchronous callback.
 */
package ralretia.tech.composevoice.util

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dortaza.fmodsound.readWavSamples
import com.dortaza.fmodsound.writeRampWav
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(AndroidJUnit4::class)
class FFmpegUtilsTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun reverseWritesTheSamplesBackToFront() {
        // A ramp makes sample order visible, so any sample out of place breaks the array
        // comparison.
        val input = writeRampWav(folder.newFile("voice.wav"), 500)
        val output = File(folder.root, "voice_reversed.wav")
        val done = CountDownLatch(1)
        var result: Pair<Boolean, String?>? = null

        FFmpegUtils.reveresAudio(
            ApplicationProvider.getApplicationContext(), input.path, output.path,
            onProgress = {}
        ) { success, path ->
            result = success to path
            done.countDown()
        }

        // Waits up to 30 s. On timeout result stays null and the next assert fails instead of
        // hanging.
        done.await(30, TimeUnit.SECONDS)
        assertEquals(true to output.path, result)
        assertArrayEquals(readWavSamples(input).reversedArray(), readWavSamples(output))
    }
}
