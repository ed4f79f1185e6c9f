/*
 * Small extension helpers for any object or string: running a block now or later on the main
 * thread, turning objects into JSON text with Gson, and coloring parts of a string with foreground
 * color spans. Each conversion catches exceptions and falls back to plainer output instead of
 * throwing. highlightJson is meant to take the output of toJson or toJsonPretty, and
 * setTextSpanColor colors given substrings.
 */
package com.android.fullhd.adssdk.utils.extension

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.google.gson.Gson

@Suppress("unused")
private const val TAG = "AnyExtension"

/**
 * method delay 1 đoạn thời gian sau đó thực hiện 1 block nhiệm vụ
 */
fun Any.delayHandler(durationInMillis: Long, block: () -> Unit) {
    // A zero or negative delay runs the block at once on the calling thread. Any other delay posts
    // it to the main looper, so the block then runs on the main thread.
    if (durationInMillis <= 0L) {
        block.invoke()
    } else {
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.postDelayed({
            block.invoke()
        }, durationInMillis)
    }
}

/**
 * Hàm này dùng để convert object data class thành String data toàn bộ các field
 * */
fun Any.toJson() : String {
    try {
        val gson = Gson()
        return gson.toJson(this)
    } catch (ex : Exception){
        ex.printStackTrace()
        return this.toString()
    }
}

fun Any.toJsonPretty(): String {
    try {
        val gson = com.google.gson.GsonBuilder()
            .setPrettyPrinting()
            .create()
        return gson.toJson(this)
    } catch (ex: Exception) {
        return this.toJson()
    }
}

fun String.highlightJson(): android.text.SpannableStringBuilder {
    return try {
        val spannable = android.text.SpannableStringBuilder(this)
        // Colors every match of the regex over its whole range. The bounds check skips empty or
        // out-of-range matches.
        fun applySpan(regex: Regex, color: String) {
            for (match in regex.findAll(this)) {
                val start = match.range.first
                val end = match.range.last + 1
                if (start >= 0 && end <= spannable.length && start < end) {
                    spannable.setSpan(
                        android.text.style.ForegroundColorSpan(android.graphics.Color.parseColor(color)),
                        start, end, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        // Key highlight
        applySpan(Regex("\"(.*?)\"(?=\\s*:)"), "#FF9800")
        // Value string highlight
        for (match in Regex(":\\s*\"(.*?)\"").findAll(this)) {
            // Only the text between the quotes is colored. For the string "a": "b", the match ':
            // "b"' starts at 3 and its first quote is at offset 2, so the span runs from 3+2+1=6
            // to 7 and covers just b.
            val groupValue = match.groupValues[1]
            val matchBase = match.range.first
            val groupStart = matchBase + match.value.indexOf("\"") + 1
            val groupEnd = groupStart + groupValue.length
            if (groupStart >= 0 && groupEnd <= spannable.length && groupStart < groupEnd) {
                spannable.setSpan(
                    android.text.style.ForegroundColorSpan(android.graphics.Color.parseColor("#4CAF50")),
                    groupStart, groupEnd, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // Boolean highlight
        applySpan(Regex("\\b(true|false)\\b"), "#2196F3")
        // Number highlight
        for (match in Regex(":\\s*(-?\\d+(\\.\\d+)?)").findAll(this)) {
            // Finds the number inside the match. For "n": -1.5, the match ': -1.5' starts at 4 and
            // "-1.5" sits at offset 2, so the span covers 6 to 10.
            val groupValue = match.groupValues[1]
            val matchBase = match.range.first
            val groupStart = matchBase + match.value.indexOf(groupValue)
            val groupEnd = groupStart + groupValue.length
            if (groupStart >= 0 && groupEnd <= spannable.length && groupStart < groupEnd) {
                spannable.setSpan(
                    android.text.style.ForegroundColorSpan(android.graphics.Color.parseColor("#9C27B0")),
                    groupStart, groupEnd, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        spannable
    } catch (e: Exception) {
        // On any failure, such as an exception from the regex or span code, the text is returned
        // with no colors at all.
        android.text.SpannableStringBuilder(this)
    }
}

fun String?.setTextSpanColor(
    arrayStringSpannable: List<String>,
    colorTextSpan: Int = Color.BLACK
): SpannableString {
    val spannableString = SpannableString(this)
    for (spannableString1 in arrayStringSpannable) {
        // indexOf finds only the first occurrence, so each listed string is colored once at most.
        // A null receiver gives -1, so no span is set.
        val indexOfSpan = this?.indexOf(spannableString1) ?: -1
        if (indexOfSpan != -1) {
            spannableString.setSpan(
                ForegroundColorSpan(colorTextSpan),
                indexOfSpan, indexOfSpan + spannableString1.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
    return spannableString
}
