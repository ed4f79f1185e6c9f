/*
 * Replaces MediaScannerConnection.scanFile with a synchronous loop that answers each path at once
 * on the caller's thread.
 */
package ralretia.tech.composevoice.device

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import java.io.File
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Device stand-in for the media scanner under Robolectric, whose own scanFile never answers.
 * Registered for every test in robolectric.properties: each existing file is reported back to the
 * listener with a uri for it (a file uri, as no media provider runs here); a missing one with null.
 */
@Implements(MediaScannerConnection::class)
class ShadowMediaScanner {
    companion object {
        @JvmStatic
        @Implementation
        fun scanFile(
            context: Context,
            paths: Array<String>?,
            mimeTypes: Array<String>?,
            callback: MediaScannerConnection.OnScanCompletedListener?
        ) {
            // A null path array reports nothing, and a null listener is skipped. Every path gets
            // exactly one answer, in array order, with a file uri only when it names an existing
            // regular file.
            paths?.forEach { path ->
                val file = File(path)
                callback?.onScanCompleted(path, if (file.isFile) Uri.fromFile(file) else null)
            }
        }
    }
}
