/*
 * setDataSource remembers the path. extractMetadata answers the duration key for a WAV file by
 * walking its RIFF chunks: the fmt chunk gives the byte rate, and the data chunk's size divided by
 * it gives milliseconds. Any other key, or a file that is not RIFF/WAVE, falls through to the
 * parent's registry.
 */
package ralretia.tech.composevoice.device

import android.media.MediaMetadataRetriever
import java.io.File
import java.io.RandomAccessFile
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/**
 * Device stand-in for the media metadata reader under Robolectric, whose own MediaMetadataRetriever
 * knows only what a test registers. Registered for every test in robolectric.properties: for a WAV
 * file (what the microphone, speech engine and ffmpeg stand-ins write) the duration is read off its
 * header (data chunk size over byte rate); anything else is left to Robolectric's registry.
 */
@Implements(MediaMetadataRetriever::class)
class ShadowMediaMetadataReader : ShadowMediaMetadataRetriever() {
    private var path: String? = null

    @Implementation
    override fun setDataSource(path: String) {
        this.path = path
        super.setDataSource(path)
    }

    @Implementation
    override fun extractMetadata(keyCode: Int): String? {
        // The file must hold more than 44 bytes, the header length Tone writes, so a file with no
        // samples is left to the parent.
        val wav = path?.let(::File)?.takeIf { it.isFile && it.length() > 44 }
        if (keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION && wav != null) {
            RandomAccessFile(wav, "r").use { file ->
                if (file.readTag() == "RIFF" && file.skipBytes(4) == 4 && file.readTag() == "WAVE") {
                    var byteRate = 0L
                    while (file.filePointer + 8 <= file.length()) {
                        val tag = file.readTag()
                        // The size is read as unsigned, so a value with the top bit set stays
                        // positive.
                        val size = file.readIntLe().toLong() and 0xFFFFFFFFL
                        // In fmt, 8 bytes of format, channels and sample rate are skipped, the
                        // byte rate is read, and the rest of the chunk is skipped. For Tone's 8
                        // 000 ms file, 128 000 data bytes at 16 000 bytes a second give "8000". A
                        // data chunk with no fmt before it gives null. An odd-sized chunk is
                        // followed by a RIFF pad byte.
                        when (tag) {
                            "fmt " -> { file.skipBytes(8); byteRate = file.readIntLe().toLong(); file.skipBytes((size - 12).toInt()) }
                            "data" -> return if (byteRate > 0) (size * 1000 / byteRate).toString() else null
                            else -> file.seek(file.filePointer + size + (size and 1))
                        }
                    }
                }
            }
        }
        return super.extractMetadata(keyCode)
    }

    private fun RandomAccessFile.readTag(): String = ByteArray(4).also { readFully(it) }.toString(Charsets.US_ASCII)

    private fun RandomAccessFile.readIntLe(): Int = Integer.reverseBytes(readInt())
}
