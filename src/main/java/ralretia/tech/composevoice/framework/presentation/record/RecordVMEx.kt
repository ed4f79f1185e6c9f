package ralretia.tech.composevoice.framework.presentation.record

import android.media.MediaRecorder
import android.os.Environment

import java.io.File

fun RecordViewModel.startRecording() {
    dirPath = "${Environment.getDataDirectory().absolutePath}/"
    // A millisecond timestamp gives each recording its own name.
    fileName = "${"audio_${System.currentTimeMillis()}"}.m4a"
    fullPath = "${context.applicationInfo.dataDir}/${fileName}"

    // A setup failure is swallowed; recorder then keeps its previous value.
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
    }

    // A separate step, so start is a no-op when recorder is null.
    runCatching {
        recorder?.start()
    }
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
