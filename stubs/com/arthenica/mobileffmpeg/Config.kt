/*
 * Stand-in for mobile-ffmpeg's Config (see FFmpeg.kt): the return code constants and the one
 * statistics callback, fed from the time= field of the progress lines of the running ffmpeg.
 */
package com.arthenica.mobileffmpeg

fun interface StatisticsCallback {
    fun apply(newStatistics: Statistics)
}

/**
 * time is the position ffmpeg has reached in the output, in milliseconds.
 */
class Statistics(val executionId: Long, val time: Int)

object Config {
    const val RETURN_CODE_SUCCESS = 0

    @Volatile
    private var statisticsCallback: StatisticsCallback? = null

    private val TIME = Regex("""time=\s*(\d+):(\d{2}):(\d{2})\.(\d{2})""")

    /**
     * One callback for every execution; a later call replaces the earlier one.
     */
    @JvmStatic
    fun enableStatisticsCallback(statisticsCallback: StatisticsCallback?) {
        this.statisticsCallback = statisticsCallback
    }

    internal fun onOutputLine(executionId: Long, line: String) {
        val callback = statisticsCallback ?: return
        val match = TIME.find(line) ?: return
        val (h, m, s, cs) = match.destructured
        // Only the time is parsed, to the centisecond: time=00:01:02.50 gives (0*3600 + 1*60 +
        // 2)*1000 + 50*10 = 62500 ms, where mobile-ffmpeg's Statistics also carry frame, fps,
        // size, bitrate and speed.
        val time = ((h.toLong() * 3600 + m.toLong() * 60 + s.toLong()) * 1000 + cs.toLong() * 10).toInt()
        callback.apply(Statistics(executionId, time))
    }
}
