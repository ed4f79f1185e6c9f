/*
 * Runs mobile-ffmpeg commands in the background to reverse audio or to speed up video. Each method
 * checks its input, builds a command with quoted paths, reads the duration through TimeUtils and
 * starts the execution. It then registers a statistics callback that turns processed time into a
 * progress value. Results come back through onComplete, called from FFmpeg's completion callback.
 */
package ralretia.tech.composevoice.util

import android.content.Context
import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS
import com.arthenica.mobileffmpeg.FFmpeg
import kotlin.math.roundToInt
import java.io.File

object FFmpegUtils {
    /**
     * A missing input file ends at once with onComplete(false, null) and no progress. Progress
     * stays in 0..80, and success sends no final progress value.
     */
    fun reveresAudio(
        context: Context,
        input: String,
        output: String,
        onProgress: (progress: Int) -> Unit,
        onComplete: (Boolean, String?) -> Unit
    ) {
        val file = File(input)
        if (!file.exists()) {
            onComplete.invoke(false, null)
            return
        }
        // Quotes keep paths with spaces as single arguments, and areverse plays the audio
        // backwards.
        val ffmpegCmd = "-i \"$input\" -filter_complex areverse \"$output\""
        val duration = TimeUtils.getDuration(context, input)
        // executeAsync returns an id straight away, and the lambda receives the return code once
        // the run ends.
        val executionId = FFmpeg.executeAsync(
            ffmpegCmd
        ) { _, returnCode ->
            if (returnCode == RETURN_CODE_SUCCESS) {
                onComplete(true, output)
            } else {
                onComplete(false, null)
            }
        }

        Config.enableStatisticsCallback { newStatistics ->
            if (duration <= 0) {
                return@enableStatisticsCallback
            }
            // Statistics from other executions are ignored by comparing ids. With duration 10000
            // and time 5000, progress is 40.
            if (executionId == newStatistics.executionId) {
                val time = newStatistics.time
                onProgress(((time.toFloat() / duration.toFloat()) * 80).roundToInt()
                    .coerceIn(0, 80))
            }
        }
    }

    @Suppress("SameParameterValue")
    fun speedUpVideoNoAudio(
        context: Context,
        inputPath: String,
        outputPath: String,
        speedFactor: Float,
        onProgress: (progress: Int) -> Unit,
        onComplete: (Boolean, String?) -> Unit
    ) {
        // A speed factor of zero or less is rejected, because the filter uses its reciprocal.
        if (speedFactor <= 0f) {
            onComplete.invoke(false, null)
            return
        }
        val file = File(inputPath)
        if (!file.exists()) {
            onComplete.invoke(false, null)
            return
        }

        // A factor of 2 gives "setpts=0.5*PTS", which halves every frame timestamp so the video
        // plays twice as fast.
        val ffmpegCmd =
            "-i \"$inputPath\" -filter:v \"setpts=${
                1f / speedFactor
            }*PTS\" \"${outputPath}\""
        val duration = TimeUtils.getDuration(context, inputPath)
        val executionId = FFmpeg.executeAsync(ffmpegCmd) { _, returnCode ->
            if (returnCode == RETURN_CODE_SUCCESS) {
                // Success reports 100 before onComplete, since statistics progress stops at 90.
                onProgress(100)
                onComplete(true, outputPath)
            } else {
                onComplete(false, null)
            }
        }

        Config.enableStatisticsCallback { newStatistics ->
            if (duration <= 0) {
                return@enableStatisticsCallback
            }
            if (newStatistics.executionId == executionId) {
                val time = newStatistics.time
                // With duration 8000 and time 4000, progress is 45, and times past the duration
                // are capped at 90.
                onProgress(((time.toFloat() / duration.toFloat()) * 90).roundToInt()
                    .coerceIn(0, 90))
            }
        }
    }
}
