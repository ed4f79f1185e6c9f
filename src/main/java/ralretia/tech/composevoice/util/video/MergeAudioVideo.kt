package ralretia.tech.composevoice.util.video

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import java.nio.ByteBuffer

/**
 * Puts the video track of one file and the audio track of another into one MP4, without
 * re-encoding.
 */
class MergeAudioVideo {

    /**
     * Writes both tracks up to timeEnd milliseconds (the whole tracks when timeEnd is 0 or less),
     * and reports the share of the video written, 0 to 100, as it goes.
     */
    fun merge(
        videoPath: String,
        audioPath: String,
        output: String,
        timeEnd: Long,
        progress: (Int) -> Unit
    ) {
        val videoExtractor = MediaExtractor().apply { setDataSource(videoPath) }
        val audioExtractor = MediaExtractor().apply { setDataSource(audioPath) }
        val muxer = MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        try {
            val videoFormat = selectTrack(videoExtractor, "video/")
            val audioFormat = selectTrack(audioExtractor, "audio/")
            val videoTrack = videoFormat?.let { muxer.addTrack(it) }
            val audioTrack = audioFormat?.let { muxer.addTrack(it) }
            muxer.start()
            val endUs = if (timeEnd > 0) timeEnd * 1000L else
                videoFormat?.takeIf { it.containsKey(MediaFormat.KEY_DURATION) }
                    ?.getLong(MediaFormat.KEY_DURATION) ?: 0L
            val buffer = ByteBuffer.allocate(BUFFER_SIZE)
            val info = MediaCodec.BufferInfo()
            if (videoTrack != null) {
                copySamples(videoExtractor, muxer, videoTrack, buffer, info, endUs) { timeUs ->
                    if (endUs > 0) progress((timeUs * 100 / endUs).toInt().coerceIn(0, 100))
                }
            }
            if (audioTrack != null) {
                copySamples(audioExtractor, muxer, audioTrack, buffer, info, endUs) { }
            }
            progress(100)
            muxer.stop()
        } finally {
            muxer.release()
            videoExtractor.release()
            audioExtractor.release()
        }
    }

    private fun selectTrack(extractor: MediaExtractor, mimePrefix: String): MediaFormat? {
        for (i in 0 until extractor.trackCount) {
            val format = extractor.getTrackFormat(i)
            if (format.getString(MediaFormat.KEY_MIME)?.startsWith(mimePrefix) == true) {
                extractor.selectTrack(i)
                return format
            }
        }
        return null
    }

    private fun copySamples(
        extractor: MediaExtractor,
        muxer: MediaMuxer,
        track: Int,
        buffer: ByteBuffer,
        info: MediaCodec.BufferInfo,
        endUs: Long,
        onSample: (Long) -> Unit
    ) {
        while (true) {
            info.offset = 0
            info.size = extractor.readSampleData(buffer, 0)
            if (info.size < 0) break
            info.presentationTimeUs = extractor.sampleTime
            if (endUs > 0 && info.presentationTimeUs > endUs) break
            info.flags = if (extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0) {
                MediaCodec.BUFFER_FLAG_KEY_FRAME
            } else 0
            muxer.writeSampleData(track, buffer, info)
            onSample(info.presentationTimeUs)
            extractor.advance()
        }
    }

    companion object {
        private const val BUFFER_SIZE = 2 * 1024 * 1024
    }
}
