package ralretia.tech.composevoice.device

import android.media.MediaRecorder
import android.os.SystemClock
import java.io.File
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder

/**
 * Device stand-in for the microphone under Robolectric, whose own MediaRecorder writes nothing.
 * Registered for every test in robolectric.properties, so the app's own MediaRecorder calls
 * (RecordVMEx.startRecording / pauseRecording / resumeRecording / stopRecording) leave a real
 * sound file at the recorder's output path: on stop, a 16-bit mono PCM WAV holding a 440 Hz tone
 * as long as the time spent recording (the clock Robolectric advances, pauses left out).
 * While [heldElsewhere] is set, start throws, as on a device whose microphone another app holds.
 */
@Implements(MediaRecorder::class)
class ShadowMicrophoneRecorder : ShadowMediaRecorder() {
    private var startedAt = -1L
    private var recordedMs = 0L

    @Implementation
    override fun start() {
        check(!heldElsewhere) { "start failed: the microphone is in use" }
        super.start()
        recordedMs = 0L
        startedAt = SystemClock.uptimeMillis()
    }

    @Implementation
    fun pause() {
        if (startedAt >= 0) recordedMs += SystemClock.uptimeMillis() - startedAt
        startedAt = -1L
    }

    @Implementation
    fun resume() {
        startedAt = SystemClock.uptimeMillis()
    }

    @Implementation
    override fun stop() {
        pause()
        super.stop()
        outputPath?.let { Tone.writeWav(File(it), recordedMs) }
    }

    companion object {
        @JvmStatic var heldElsewhere = false
    }
}
