/*
 * Runs FmodSound's save and playback against a generated ramp WAV. Saving cuts the input to a time
 * range and applies an effect list, then reports progress followed by the saved path or a failure
 * through OnSaveSoundListener. Playback keeps its state in the FmodSound object: setData and
 * setTimeCut set it, positions read it back, and PlayCallback hears the end of the cut. The main
 * looper's fake clock drives time.
 */
package com.dortaza.fmodsound

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class FmodSoundTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Keeps every progress value in order, the saved path, and whether onFailed was ever called.
     */
    private class Listener : OnSaveSoundListener {
        val progress = ArrayList<Int>()
        var saved: String? = null
        var failed = false
        override fun onProgress(progress: Int) {
            this.progress += progress
        }

        override fun onSaved(path: String) {
            saved = path
        }

        override fun onFailed() {
            failed = true
        }
    }

    @Test
    fun savingWritesTheTrimmedInputAndReportsProgressThenTheFile() {
        val input = writeRampWav(folder.newFile("in.wav"), 2000)
        val out = File(folder.root, "out.wav")
        val listener = Listener()

        // A 2000 ms input cut to 500 through 1500 ms, written through a temp file, with the effect
        // list and both speed values at 1.
        FmodSound.saveFmodSoundChecked(
            input.path, "", out.path, File(folder.root, "temp.wav").path, listener,
            EffectListOfOne, 1f, 1f, 500, 1500
        )

        assertEquals(out.path, listener.saved)
        assertFalse(listener.failed)
        assertEquals(100, listener.progress.last())
        // The cut lasts 1000 ms at 8 samples per ms, so about 8000 samples; its first sample is
        // about the ramp's value at 500 ms, 500 × 8 = 4000, each within 80.
        val samples = readWavSamples(out)
        assertEquals(8000.0, samples.size.toDouble(), 80.0)
        assertEquals(4000.0, samples.first().toDouble(), 80.0)
        assertFalse(File(folder.root, "temp.wav").exists())

        val missing = Listener()
        // A nonexistent input must end in onFailed with onSaved never called.
        FmodSound.saveFmodSoundChecked(
            File(folder.root, "none.wav").path, "", out.path, File(folder.root, "temp.wav").path,
            missing, EffectListOfOne, 1f, 1f, 0, 0
        )
        assertTrue(missing.failed)
        assertEquals(null, missing.saved)
    }

    @Test
    fun playbackMovesOverTheCutAndTheCallbackHearsTheEnd() {
        var ended = 0
        FmodSound.setCallbackPlayer(object : PlayCallback {
            override fun playError() {}
            override fun playEnd() {
                ended++
            }
        })
        FmodSound.setData(writeRampWav(folder.newFile("voice.wav"), 2000).path, "")
        assertEquals(2000, FmodSound.getDuration())

        FmodSound.setTimeCut(500, 1500)
        FmodSound.seekTo(500)
        FmodSound.play()
        // Starting from 500, 400 ms of fake time brings the position to 900.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(900, FmodSound.getCurrentPosition())

        FmodSound.pause()
        // While paused the position holds and no end is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(900, FmodSound.getCurrentPosition())
        assertEquals(0, ended)

        FmodSound.play()
        // Another 700 ms would reach 1600, but playback stops at the cut's end, 1500, and playEnd
        // fires exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertEquals(1500, FmodSound.getCurrentPosition())
        assertEquals(1, ended)

        FmodSound.release()
        assertEquals(0, FmodSound.getDuration())
    }

    private companion object {
        val EffectListOfOne = listOf(
            DSPEffect(DSPType.FMOD_DSP_TYPE_PITCHSHIFT.type, arrayOf(DSPParam(0, 1.5f)))
        )
    }
}
