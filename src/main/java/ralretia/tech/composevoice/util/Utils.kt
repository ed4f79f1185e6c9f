package ralretia.tech.composevoice.util

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.media.RingtoneManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.MimeTypeMap
import java.io.File
import ralretia.tech.composevoice.R

object Utils {

    /**
     * Shares the saved file through the media store, so the receiving app gets a content uri.
     */
    fun actionShare(path: String, context: Context) {
        val file = File(path)
        if (!file.exists()) return
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
            ?: "audio/*"
        MediaScannerConnection.scanFile(context, arrayOf(path), arrayOf(mimeType)) { _, uri: Uri? ->
            if (uri == null) return@scanFile
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = mimeType
                putExtra(Intent.EXTRA_STREAM, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            val chooser = Intent.createChooser(intent, context.getString(R.string.share))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            Handler(Looper.getMainLooper()).post { context.startActivity(chooser) }
        }
    }

    /**
     * Sets the file as the default ringtone, notification or alarm sound. type is the label the
     * set-as dialog shows (R.string.ringtone, notification or alarm); onDone runs on the main
     * thread once the sound is set.
     */
    fun setRingtone(type: String, context: Context, path: String, onDone: () -> Unit) {
        val file = File(path)
        if (!file.exists()) return
        val ringtoneType = when (type) {
            context.getString(R.string.notification) -> RingtoneManager.TYPE_NOTIFICATION
            context.getString(R.string.alarm) -> RingtoneManager.TYPE_ALARM
            else -> RingtoneManager.TYPE_RINGTONE
        }
        MediaScannerConnection.scanFile(context, arrayOf(path), null) { _, uri: Uri? ->
            if (uri == null) return@scanFile
            RingtoneManager.setActualDefaultRingtoneUri(context, ringtoneType, uri)
            Handler(Looper.getMainLooper()).post { onDone() }
        }
    }
}
