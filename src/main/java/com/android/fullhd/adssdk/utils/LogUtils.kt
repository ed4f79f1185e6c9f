/*
 * Every level goes through log, which drops the line entirely while logging is off. Otherwise the
 * line goes to Logcat and to a list that keeps only the newest 500 entries.
 */
package com.android.fullhd.adssdk.utils

import android.util.Log
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.debug.model.DebugLogItem
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDK's log: each line goes to Logcat (while logging is on) and to the in-memory list that the
 * debug logger table shows.
 */
object LogUtils {
    private const val MAX_LOGS = 500
    /**
     * Copy-on-write lets the debug table read while other threads append; logs hands out a
     * snapshot copy.
     */
    private val _logs = CopyOnWriteArrayList<DebugLogItem>()

    val logs: List<DebugLogItem>
        get() = _logs.toList()

    fun info(tag: String, message: String) = log("Info", tag, message) { Log.i(tag, message) }

    fun error(tag: String, message: String) = log("Error", tag, message) { Log.e(tag, message) }

    fun warring(tag: String, message: String) = log("Warning", tag, message) { Log.w(tag, message) }

    fun appsFlyer(tag: String, message: String) = log("AppsFlyer", tag, message) { Log.d(tag, message) }

    /** A misuse of the SDK: thrown in debug so that it is seen, logged as an error otherwise. */
    fun logErrorOrThrow(tag: String, message: String) {
        if (AdsSDK.isDebug) throw IllegalStateException("$tag: $message")
        error(tag, message)
    }

    private fun log(type: String, tag: String, message: String, logcat: () -> Unit) {
        if (!AdsSDK.isLogging) return
        logcat()
        _logs.add(DebugLogItem(type, tag, message))
        // Trims from the oldest end: at 501 entries, one removeAt(0) brings the list back to 500.
        while (_logs.size > MAX_LOGS) _logs.removeAt(0)
    }
}
