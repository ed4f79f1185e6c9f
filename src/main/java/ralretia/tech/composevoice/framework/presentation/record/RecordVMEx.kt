package ralretia.tech.composevoice.framework.presentation.record

import android.media.MediaRecorder
import android.os.Environment

import java.io.File

/** Returns whether recording started, so that a failed setup or start shows no recording. */
fun RecordViewModel.startRecording(): Boolean {
    dirPath = "${Environment.getDataDirectory().absolutePath}/"
    // A millisecond timestamp gives each recording its own name.
    fileName = "${"audio_${System.currentTimeMillis()}"}.m4a"
    fullPath = "${context.applicationInfo.dataDir}/${fileName}"

    // A setup failure reports false; recorder then keeps its previous value.
    runCatching {
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setAudioEncodingBitRate(128 * 1000)
            setAudioSamplingRate(44100)
            setOutputFile(fullPath)
            prepare()
        }
    }.onFailure { return false }

    // A separate step; a start failure releases the recorder and removes its file.
    return runCatching {
        recorder?.start()
    }.onFailure { stopRecording(false) }.isSuccess
}

fun RecordViewModel.pauseRecording() {
    runCatching {
        recorder?.pause()
    }
}

fun RecordViewModel.resumeRecording() {
    runCatching {
        recorder?.resume()
    }
}

fun RecordViewModel.stopRecording(isSave: Boolean) {
    runCatching {
        recorder?.stop()
    }
    // Guarded separately so release still runs if stop throws.
    runCatching {
        recorder?.release()
    }
    recorder = null
    // An unsaved recording's file is removed.
    if (!isSave) {
        if (File(fullPath).exists()) {
            File(fullPath).delete()
        }
    }
}
