/*
 * Stand-in for FmodSound, the native face of the FMOD engine (not served; it needs the FMOD
 * libraries). It plays no sound: playback is a clock over the file's length, inside the cut, that
 * tells the PlayCallback when the end of the cut is reached; saving writes the trimmed input to the
 * output file through the ffmpeg replacement (com.arthenica.mobileffmpeg) and reports progress and
 * completion to the OnSaveSoundListener. Voice effects, speed, volume and the background sound are
 * accepted and not applied.
 */
package com.dortaza.fmodsound

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg
import java.io.File
import java.util.Locale

object FmodSound {

    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private var callback: PlayCallback? = null
    private var duration = 0
    private var startCut = 0
    private var endCut = 0
    // where the clock stood when it was last stopped or moved
    private var position = 0
    // uptime at which the clock last started, -1 while it stands
    private var playingSince = -1L

    private val endReached = Runnable {
        val heard = synchronized(this) {
            position = endCut
            playingSince = -1L
            callback
        }
        heard?.playEnd()
    }

    @JvmStatic
    fun initSystem() {
    }

    @JvmStatic
    fun releaseSystem() {
        release()
    }

    @JvmStatic
    fun setCallbackPlayer(playCallback: PlayCallback) {
        callback = playCallback
    }

    /**
     * Loads the file: its length comes from decoding it. A file that cannot be read leaves the
     * duration at 0 and calls playError.
     */
    @JvmStatic
    fun setData(path: String, key: String) {
        release()
        val length = measure(path)
        synchronized(this) {
            duration = length
            startCut = 0
            endCut = length
            position = 0
        }
        if (length <= 0) {
            callback?.playError()
        }
    }

    @JvmStatic
    @Synchronized
    fun setTimeCut(start: Int, end: Int) {
        val playing = playingSince >= 0
        position = getCurrentPosition()
        startCut = start.coerceIn(0, duration)
        endCut = if (end in startCut + 1..duration) end else duration
        position = position.coerceIn(startCut, endCut)
        if (playing) start()
    }

    @JvmStatic
    fun setVoiceEffect(params: List<DSPEffect>, speed: Float, volume: Float) {
    }

    @JvmStatic
    fun setSoundData(path: String) {
    }

    /**
     * Starts the clock; from the end of the cut it starts again at its beginning.
     */
    @JvmStatic
    @Synchronized
    fun play() {
        if (duration <= 0 || playingSince >= 0) return
        if (position >= endCut) position = startCut
        start()
    }

    @JvmStatic
    @Synchronized
    fun pause() {
        position = getCurrentPosition()
        stop()
    }

    @JvmStatic
    @Synchronized
    fun seekTo(timeMs: Int) {
        val playing = playingSince >= 0
        position = timeMs.coerceIn(startCut, endCut)
        if (playing) start()
    }

    /**
     * Position in the file, in milliseconds (not from the start of the cut).
     */
    @JvmStatic
    @Synchronized
    fun getCurrentPosition(): Int {
        if (playingSince < 0) return position
        return (position + (SystemClock.uptimeMillis() - playingSince)).coerceAtMost(endCut.toLong()).toInt()
    }

    /**
     * Length of the whole file in milliseconds, 0 when none is loaded.
     */
    @JvmStatic
    @Synchronized
    fun getDuration(): Int = duration

    @JvmStatic
    @Synchronized
    fun release() {
        stop()
        duration = 0
        startCut = 0
        endCut = 0
        position = 0
    }

    /**
     * Writes inPath, trimmed to startCut..endCut (ms; an endCut of 0 or past the end keeps the
     * rest), to outPath, through a decoded copy at tempPath. Runs on the caller's thread.
     */
    @JvmStatic
    fun saveFmodSoundChecked(
        inPath: String,
        soundPath: String,
        outPath: String,
        tempPath: String,
        listener: OnSaveSoundListener,
        params: List<DSPEffect>,
        speed: Float,
        volume: Float,
        startCut: Int,
        endCut: Int
    ) {
        if (!File(inPath).isFile) {
            listener.onFailed()
            return
        }
        listener.onProgress(0)
        if (FFmpeg.execute("-y -i \"$inPath\" \"$tempPath\"") != Config.RETURN_CODE_SUCCESS) {
            File(tempPath).delete()
            listener.onFailed()
            return
        }
        listener.onProgress(50)
        val to = if (endCut > startCut) " -to ${seconds(endCut)}" else ""
        val code = FFmpeg.execute("-y -i \"$tempPath\" -ss ${seconds(startCut)}$to \"$outPath\"")
        File(tempPath).delete()
        if (code != Config.RETURN_CODE_SUCCESS || !File(outPath).isFile) {
            listener.onFailed()
            return
        }
        listener.onProgress(100)
        listener.onSaved(outPath)
    }

    private fun start() {
        handler.removeCallbacks(endReached)
        playingSince = SystemClock.uptimeMillis()
        handler.postDelayed(endReached, (endCut - position).toLong())
    }

    private fun stop() {
        handler.removeCallbacks(endReached)
        playingSince = -1L
    }

    private fun seconds(ms: Int): String = String.format(Locale.ROOT, "%.3f", ms / 1000.0)

    /**
     * Length in ms, from the size of the file decoded to 8 kHz mono 16-bit samples (16 bytes a
     * millisecond); 0 when ffmpeg cannot read it.
     */
    private fun measure(path: String): Int {
        if (!File(path).isFile) return 0
        val pcm = File.createTempFile("fmod-", ".pcm")
        try {
            val code = FFmpeg.execute("-y -i \"$path\" -f s16le -ac 1 -ar 8000 \"${pcm.absolutePath}\"")
            return if (code == Config.RETURN_CODE_SUCCESS) (pcm.length() / 16).toInt() else 0
        } finally {
            pcm.delete()
        }
    }
}
