package com.android.hdteam.backup_transfer.utils

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import java.util.Locale

private const val TAG = "BackupTransferUtils"

/** Gán màu text nếu mã màu hợp lệ, an toàn với nullable. */
fun TextView.setSafeTextColor(hexColor: String?) {
    // An unparsable color is caught and logged, leaving the current color unchanged.
    if (!hexColor.isNullOrBlank()) {
        try {
            setTextColor(Color.parseColor(hexColor))
        } catch (e: Exception) {
            Log.e(TAG, "setSafeTextColor: $e")
        }
    }
}

/** Gán màu hint text nếu mã màu hợp lệ, an toàn với nullable. */
fun TextView.setSafeHintTextColor(hexColor: String?) {
    if (!hexColor.isNullOrBlank()) {
        try {
            setHintTextColor(Color.parseColor(hexColor))
        } catch (e: Exception) {
            Log.e(TAG, "setSafeHintTextColor: $e")
        }
    }
}

/** Gán màu nền nếu mã màu hợp lệ, an toàn với nullable. */
fun View.setSafeBackgroundColor(hexColor: String?) {
    if (!hexColor.isNullOrBlank()) {
        try {
            setBackgroundColor(Color.parseColor(hexColor))
        } catch (e: Exception) {
            Log.e(TAG, "setSafeBackgroundColor: $e")
        }
    }
}

/** Gán màu tint nền nếu mã màu hợp lệ, an toàn với nullable. */
fun View.setSafeBackgroundTintColor(hexColor: String?) {
    if (!hexColor.isNullOrBlank()) {
        try {
            backgroundTintList = ColorStateList.valueOf(Color.parseColor(hexColor))
        } catch (e: Exception) {
            Log.e(TAG, "setSafeBackgroundColor: $e")
        }
    }
}

/** Gán màu nền nếu mã màu hợp lệ, an toàn với nullable. */
fun CardView.setSafeCardBackgroundColor(hexColor: String?) {
    if (!hexColor.isNullOrBlank()) {
        try {
            this.setCardBackgroundColor(Color.parseColor(hexColor))
        } catch (e: Exception) {
            Log.e(TAG, "setSafeCardBackgroundColor: $e")
        }
    }
}

fun TextView.setTextFromMap(
    map: Map<String, String>?,
    fallbackLang: String = "en",
    preferredLang: String?
) {
    runCatching {
        // runCatching is inline, so this return exits setTextFromMap itself; a null or empty map
        // leaves the text unchanged.
        if (map.isNullOrEmpty()) return
        val systemLang = Locale.getDefault().language
        // Order: preferredLang (or first configured locale), default locale, fallbackLang, then
        // any entry; e.g. a French device with "vi" and "en" keys gets "en".
        val langToUse =
            if (preferredLang.isNullOrBlank()) context.resources.configuration.locales[0].language else preferredLang

        (map[langToUse]
            ?: map[systemLang]
            ?: map[fallbackLang]
            ?: map.values.firstOrNull())
            ?.let { text = it }
    }.onFailure { e ->
        Log.e(TAG, "setTextFromMap: $e")
    }
}

fun View.setPreventDoubleClick(debounceTime: Long = 400L, action: () -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        // Starts at 0, so the first click always runs.
        private var lastClickTime = 0L

        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            if (now - lastClickTime < debounceTime) return
            action()
            // Stamped after action returns, so the window counts from when the action finished,
            // not when the click arrived.
            lastClickTime = System.currentTimeMillis()
        }
    })
}
