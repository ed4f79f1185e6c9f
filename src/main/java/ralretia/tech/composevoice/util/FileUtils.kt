/*
 * Provides path-string helpers and file naming and describing for recorded audio and video.
 * getNewName probes candidate paths in the media folder with isFilenameValid, which checks the
 * bare name from getFileName and then briefly creates the file. renameAudio rebuilds the target
 * path from getDirFile and getFileEx. getAudioInfo joins the extension, a duration from
 * getDurationFormatted, and the size and date from the private formatters into one line. The
 * object keeps no state, so calls need no order.
 */
package ralretia.tech.composevoice.util

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.File
import java.util.Locale
import kotlin.io.extension
import timber.log.Timber

object FileUtils {

  // Checks the path by creating the file and deleting it again.
  fun isFilenameValid(path: String): Boolean {
    // Any exception, such as createNewFile failing because the parent folder is missing, makes the
    // result false.
    return try {
      val name = getFileName(path)
      // For "/a/.hidden", getFileName returns ".hidden", because a dot at index 0 is not stripped,
      // so the name is rejected.
      if (name.isEmpty() || name[0] == '.') {
        false
      } else {
        val file = File(path)
        // An existing file is refused, so a taken name never passes even though it is a legal
        // name.
        if (file.exists()) {
          false
        } else {
          if (file.createNewFile()) {
            file.delete()
            true
          } else {
            false
          }
        }
      }
    } catch (e: Throwable) {
      Timber.d("huihihihi ${e.message}")
      false
    }
  }

  /**
   * Cuts at the last '/'. "/a/b.wav" gives "/a", while "b.wav" or "/b.wav" give "" because the
   * index must be above 0.
   */
  fun getDirFile(path: String): String {
    val index = path.lastIndexOf("/")
    if (index > 0) {
      return path.substring(0, index)
    }
    return ""
  }

  /**
   * Strips the folder first, then the last extension only. "/a/rec.v1.wav" gives "rec.v1".
   */
  fun getFileName(path: String): String {
    var fileName = path
    val dot = fileName.lastIndexOf("/")
    try {
      if (dot > 0) {
        fileName = fileName.substring(dot + 1, fileName.length)
      }
    } catch (_: Throwable) {
    }
    val pot = fileName.lastIndexOf(".")
    try {
      if (pot > 0) {
        fileName = fileName.substring(0, pot)
      }
    } catch (_: Throwable) {
    }
    return fileName
  }

  /**
   * Returns the text after the last dot, so "/a/rec.wav" gives "wav". A path with no dot, or a dot
   * only at index 0, gives "".
   */
  fun getFileEx(path: String): String {
    val dot = path.lastIndexOf(".")
    try {
      if (dot > 0) {
        return path.substring(dot + 1, path.length)
      }
    } catch (_: Throwable) {
    }
    return ""
  }

  /**
   * Renames the file at oldPath to newName, keeping its folder and extension. Returns the new path,
   * or "" when the file is missing, the name is taken or the rename fails.
   */
  fun renameAudio(newName: String, oldPath: String): String {
    val oldFile = File(oldPath)
    // For oldPath "/rec/a.wav" and newName "b", the target is "/rec/b.wav".
    val newFile = File(getDirFile(oldPath) + File.separator + newName + "." + getFileEx(oldPath))
    if (!oldFile.exists() || newFile.exists()) return ""
    return if (oldFile.renameTo(newFile)) newFile.path else ""
  }

  /**
   * Returns the bare name with no folder or extension. If "rec.wav" is taken, it tries "rec(1)",
   * "rec(2)" and so on until isFilenameValid accepts one, or stops at the first free name that it
   * refuses (one starting with '.', or a folder that can't be written).
   */
  fun getNewName(name: String, isVideo: Boolean): String {
    val (folder, ex) = if (isVideo) {
      Constants.getFolderVideo().absolutePath to "mp4"
    } else {
      Constants.getFolderAudio().absolutePath to "wav"
    }
    // The folder must exist first, or createNewFile inside isFilenameValid fails and every
    // candidate is refused.
    if (!File(folder).exists()) {
      File(folder).mkdirs()
    }
    var rsName = name
    var path = folder + File.separator + name + "." + ex
    var isValidFile = isFilenameValid(path)
    if (isValidFile) {
      rsName = name
    } else {
      Timber.d("huihihihi KKKKKKKKK")
      var i = 1
      // The exists check looks at the last candidate tried. The suffix counts up: "rec(1)",
      // "rec(2)", and so on.
      while (!isValidFile && File(path).exists()) {
        path = folder + File.separator + "$name($i)" + "." + ex
        rsName = "$name($i)"
        isValidFile = isFilenameValid(path)
        Timber.d("huihihihi $isValidFile $rsName $path")
        i++
      }
      Timber.d("huihihihi YYYYYYYYYYYY")
    }
    return rsName
  }

  @SuppressLint("DefaultLocale")
  fun String.getAudioInfo(context: Context): String {
    val file = File(this)
    if (!file.exists()) return "Unknown format"

    return try {
      val format = file.extension.uppercase(Locale.getDefault())
      val duration = getDurationFormatted(context)
      val fileSize = formatFileSize(file.length())
      val dateAdded = formatDate(file.lastModified())

      "$format - $duration - $fileSize - $dateAdded"
    } catch (e: Exception) {
      e.printStackTrace()
      "Unknown format"
    }
  }

  @SuppressLint("DefaultLocale")
  fun String.getDurationFormatted(context: Context): String {
    return try {
      val retriever = MediaMetadataRetriever()
      retriever.setDataSource(context, Uri.parse(this))
      // A missing or non-numeric duration becomes 0 and shows as "00:00".
      val durationMs =
          retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
              ?: 0L
      retriever.release()

      // For example, 125000 ms is 125 s, which gives "02:05". Minutes are not capped, so 3725000
      // ms gives "62:05".
      val minutes = durationMs / 1000 / 60
      val seconds = (durationMs / 1000) % 60

      String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
    } catch (e: Exception) {
      e.printStackTrace()
      "00:00"
    }
  }

  /**
   * Uses 1024-based steps: 1023 gives "1023B" and 1536 gives "1.5KB". The decimal separator
   * follows the default locale.
   */
  private fun formatFileSize(sizeInBytes: Long): String {
    return when {
      sizeInBytes < 1024 -> "${sizeInBytes}B"
      sizeInBytes < 1024 * 1024 -> String.format(Locale.getDefault(), "%.1fKB", sizeInBytes / 1024.0)
      sizeInBytes < 1024 * 1024 * 1024 -> String.format(
        Locale.getDefault(),
        "%.1fMB",
        sizeInBytes / (1024.0 * 1024)
      )

      else -> String.format(Locale.getDefault(), "%.1fGB", sizeInBytes / (1024.0 * 1024 * 1024))
    }
  }

  /**
   * Expects milliseconds since the epoch, as File.lastModified returns.
   */
  private fun formatDate(timestamp: Long): String {
    val date = java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.getDefault())
    return date.format(java.util.Date(timestamp))
  }
}
