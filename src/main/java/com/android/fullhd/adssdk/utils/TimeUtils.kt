/*
 * Formats epoch milliseconds in the default time zone; each call builds its own SimpleDateFormat,
 * since that class is not thread-safe to share.
 */
package com.android.fullhd.adssdk.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    fun formatTime(timeMillis: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date(timeMillis))

    fun formatTimeToHourMilli(timeMillis: Long): String =
        SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(Date(timeMillis))
}
