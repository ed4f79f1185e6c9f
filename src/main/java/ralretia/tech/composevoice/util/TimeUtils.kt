package ralretia.tech.composevoice.util

import android.content.Context
import android.media.MediaMetadataRetriever
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {

    /**
     * The encrypted API key that MeasureTimeRequest decrypts with Constants.key; it is not in the
     * tree, so the header goes out empty.
     */
    val kv: String = ""

    /**
     * "mm:ss", with the hours in front once the time reaches one hour: 65000 gives "01:05".
     */
    fun convertMillisecondToTime(millis: Long): String {
        val totalSeconds = millis.coerceAtLeast(0L) / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.ROOT, "%02d:%02d", minutes, seconds)
        }
    }

    /**
     * A running position as "mm:ss"; minutes are not wrapped into hours.
     */
    fun formatMillisToTimeProgress(millis: Long): String {
        val totalSeconds = millis.coerceAtLeast(0L) / 1000
        return String.format(Locale.ROOT, "%02d:%02d", totalSeconds / 60, totalSeconds % 60)
    }

    fun getDate(timeInMillis: Long): String {
        return SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(timeInMillis))
    }

    fun getCurrentTimeRQ(): Long = System.currentTimeMillis()

    /**
     * Duration of the media file at path in milliseconds, or 0 when it can't be read.
     */
    fun getDuration(context: Context, path: String): Long {
        return try {
            getMediaDuration(File(path), context)
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Duration of the media file in milliseconds; throws when the file can't be read.
     */
    fun getMediaDuration(file: File, context: Context): Long {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(file.absolutePath)
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
        } finally {
            retriever.release()
        }
    }
}
