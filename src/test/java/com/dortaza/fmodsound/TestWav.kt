/*
 * Small WAV helpers for the sound tests: one writes a ramp whose sample values reveal where a cut
 * begins, the other reads the samples of any chunk layout back.
 */
package com.dortaza.fmodsound

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A mono 16-bit 8 kHz WAV file whose samples are 0, 1, 2, … so that order can be checked.
 */
fun writeRampWav(file: File, millis: Int): File {
    val samples = 8 * millis
    // A 44-byte header and 2 bytes per sample: 2000 ms gives 16000 samples and 32044 bytes; the
    // RIFF size counts the 36 header bytes after it plus the data.
    val buffer = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
    buffer.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVE".toByteArray())
    // PCM format 1, one channel, 8000 Hz, a byte rate of 8000 × 1 × 2 = 16000 and 2-byte frames of
    // 16 bits.
    buffer.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000)
        .putShort(2).putShort(16)
    buffer.put("data".toByteArray()).putInt(samples * 2)
    // Values past 32767 wrap to negative, which only happens for ramps longer than 4096 ms.
    for (i in 0 until samples) buffer.putShort(i.toShort())
    file.writeBytes(buffer.array())
    return file
}

/**
 * The samples of a 16-bit PCM WAV file (the data chunk, wherever it lies).
 */
fun readWavSamples(file: File): ShortArray {
    val buffer = ByteBuffer.wrap(file.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
    // Chunks start after the 12-byte RIFF header; each is a 4-byte id, a 4-byte size and a body
    // padded to even length, so a chunk of size 17 moves the scan on by 8 + 17 + 1.
    var at = 12
    while (at + 8 <= buffer.limit()) {
        val id = String(ByteArray(4) { buffer.get(at + it) })
        val size = buffer.getInt(at + 4)
        if (id == "data") {
            return ShortArray(size / 2) { buffer.getShort(at + 8 + it * 2) }
        }
        at += 8 + size + (size and 1)
    }
    throw AssertionError("no data chunk in $file")
}
