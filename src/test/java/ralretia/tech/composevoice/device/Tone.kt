/*
 * Writes a 44-byte canonical WAV header followed by 16-bit little-endian samples of a sine wave
 * with a peak of 8 000.
 */
package ralretia.tech.composevoice.device

import java.io.File
import java.io.RandomAccessFile
import kotlin.math.PI
import kotlin.math.sin

/**
 * A 440 Hz tone as a 16-bit mono PCM WAV at 8 kHz: what the microphone stand-in records.
 */
object Tone {
    fun writeWav(file: File, durationMs: Long) {
        val rate = 8000
        // For example, 300 ms gives 8 000 × 300 / 1 000 = 2 400 samples, which is 4 800 data
        // bytes.
        val samples = (rate * durationMs / 1000).toInt()
        val data = ByteArray(samples * 2)
        for (i in 0 until samples) {
            val v = (sin(2 * PI * 440 * i / rate) * 8000).toInt()
            data[2 * i] = v.toByte()
            data[2 * i + 1] = (v shr 8).toByte()
        }
        file.parentFile?.mkdirs()
        // Creates missing parent folders first. setLength(0) then drops any older, longer content,
        // since "rw" mode overwrites in place.
        RandomAccessFile(file, "rw").use { out ->
            out.setLength(0)
            // The RIFF size counts everything after its own field: 36 header bytes plus the data.
            out.writeBytes("RIFF"); out.writeIntLe(36 + data.size); out.writeBytes("WAVE")
            out.writeBytes("fmt "); out.writeIntLe(16); out.writeShortLe(1); out.writeShortLe(1)
            // The byte rate is 8 000 × 2 bytes a sample, or 16 000. Block align is 2, with 16 bits
            // a sample.
            out.writeIntLe(rate); out.writeIntLe(rate * 2); out.writeShortLe(2); out.writeShortLe(16)
            out.writeBytes("data"); out.writeIntLe(data.size); out.write(data)
        }
    }

    private fun RandomAccessFile.writeIntLe(v: Int) =
        write(byteArrayOf(v.toByte(), (v shr 8).toByte(), (v shr 16).toByte(), (v shr 24).toByte()))

    private fun RandomAccessFile.writeShortLe(v: Int) = write(byteArrayOf(v.toByte(), (v shr 8).toByte()))
}
