/*
 * Logs elapsed wall-clock time from one process-wide object. Points are grouped: each point logs
 * its distance from every earlier point in its group, using per-group timestamp maps and a
 * per-group counter. newTrace empties both maps to start afresh, while the timeOf overloads time a
 * single block.
 */
package com.android.fullhd.adssdk.utils

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

object TraceTime {
    private const val defaultGroup = "TraceTime"
    private val mutableMapGroupTime = ConcurrentHashMap<String, ConcurrentHashMap<String, Long>>()

    private val mutableMapIndex = ConcurrentHashMap<String, Int>()

    /**
     * Returns the object itself so calls like newTrace().point() can be chained.
     */
    fun newTrace(): TraceTime {
        mutableMapIndex.clear()
        mutableMapGroupTime.clear()
        Log.e(defaultGroup, "newTrace -> clear all point ")
        return this
    }

    fun point(tag: String = "", group: String = defaultGroup) {
        // The first call uses index 1 and stores 2, so untagged points read "Auto index 1", "Auto
        // index 2" and so on.
        var index = mutableMapIndex[group]
        if (index == null) {
            index = 1
            mutableMapIndex[group] = 2
        } else {
            mutableMapIndex[group] = index + 1
        }

        val tagIndex = if (tag.isEmpty()) "Auto index $index" else tag

        val tagsMap = mutableMapGroupTime[group] ?: ConcurrentHashMap()
        if (tagsMap.isEmpty()) {
            Log.e(defaultGroup, "$group | ----Start [Point $tagIndex]  ----")
        } else {
            Log.e(defaultGroup, "$group | ----Info [Point $tagIndex] ----")
        }
        val currentTime = System.currentTimeMillis()
        tagsMap.forEach { (tagIndexOther, point) ->
            val time = currentTime - point
            Log.e(defaultGroup, "$group | [Point $tagIndex] -  [Point $tagIndexOther] = $time ms")
        }
        // Reusing a tag replaces its earlier timestamp, so later points measure from the newest
        // one.
        tagsMap[tagIndex] = currentTime
        mutableMapGroupTime[group] = tagsMap
    }

    fun timeOf(tag: String = "", block: () -> Unit) {
        val startTime = System.currentTimeMillis()
        block()
        val totalTime = System.currentTimeMillis() - startTime
        Log.e(defaultGroup, "TimeOf [${if (tag.isEmpty()) block.toString() else tag}]: $totalTime ms")
    }

    /**
     * This overload logs nothing and returns the result paired with the milliseconds taken.
     */
    fun <T> timeOf(block: () -> T): Pair<T, Long> {
        val startTime = System.currentTimeMillis()
        val result = block()
        val totalTime = System.currentTimeMillis() - startTime
        return Pair(result, totalTime)
    }

    fun <T> timeOf(tag: String = "", block: () -> T): T {
        val startTime = System.currentTimeMillis()
        val result = block()
        val totalTime = System.currentTimeMillis() - startTime
        Log.e(defaultGroup, "TimeOf [${if (tag.isEmpty()) block.toString() else tag}]: $totalTime ms")
        return result
    }
}
