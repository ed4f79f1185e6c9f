/*
 * Builds a timestamped export file for one ad space, in the external app files when available and
 * in internal files otherwise.
 */
package com.android.fullhd.adssdk.utils

import android.content.Context
import com.android.fullhd.adssdk.model.AdModel
import java.io.File

object FileUtils {
    /** The file a space's ad log is exported to, in the app's own files. */
    fun getPathExportLog(context: Context, adModel: AdModel): File {
        val folder = File(context.getExternalFilesDir(null) ?: context.filesDir, "ads_sdk_log")
        folder.mkdirs()
        return File(folder, "${adModel.spaceName}_${System.currentTimeMillis()}.txt")
    }
}
