/*
 * Paces progress reports to the main thread: callers push percentages with setProgress and set an
 * outcome with success or fail, while a coroutine on Dispatchers.Default polls the shared queue
 * once per step of timeFake/100 milliseconds. Once the queue is empty and an outcome is set, it
 * reports 100 on success and then invokes the outcome callbacks on Main. Call startUpdateProgress
 * before success or fail, because it clears any outcome already set.
 */
package ralretia.tech.composevoice.framework.presentation.processing

import android.util.Log
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.Queue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProgressUpdateFake<T>(
    private val timeFake: Int = TIME_MIN_UPDATE,
    val onProgress: (Int) -> Unit,
    val onSuccess: (T?) -> Unit,
    val onFail: (T?) -> Unit,
) {
    companion object {
        const val TIME_MIN_UPDATE = 3000
    }

    private var jobUpdate: Job? = null
    var progressUpdate: Queue<Int> = ConcurrentLinkedQueue()
    private var lastProgress = -1
    @Volatile
    var isSuccess = false
    @Volatile
    var isFail = false
    @Volatile
    var dataSuccess: T? = null
    @Volatile
    var dataFail: T? = null


    fun setProgress(value: Int) {
        Log.d("value", "setProgress: $value")
        // Only values that differ from the last one are queued; lastProgress is never reset, even
        // by startUpdateProgress.
        if (lastProgress != value) {
            Log.d("value1", "setProgress: $value")
            lastProgress = value
            progressUpdate.add(value)
        }
    }

    fun success(data: T? = null) {
        dataSuccess = data
        isSuccess = true
    }

    fun fail(data: T? = null) {
        dataFail = data
        isFail = true
    }

    private fun resetData() {
        isSuccess = false
        isFail = false
        dataSuccess = null
        dataFail = null
    }

    fun cancel() {
        jobUpdate?.cancel()
        jobUpdate = null
    }

    fun startUpdateProgress() {
        cancel()
        // Clears the outcome flags and data but leaves any progress values already queued.
        resetData()
        // With the default 3000, each step is 30 ms, so the loop delivers at most one queued value
        // every 30 ms.
        val stepDelay = timeFake / 100L
        jobUpdate = CoroutineScope(Dispatchers.Default).launch {
            delay(stepDelay)
            while (true) {
                val valuePogress = progressUpdate.poll()
                if (valuePogress != null) {
                    withContext(Dispatchers.Main) {
                        onProgress(valuePogress)
                    }
                } else {
                    if (isSuccess && progressUpdate.isEmpty()) {
                        withContext(Dispatchers.Main) {
                            onProgress(100)
                        }
                        break
                    }

                    if (isFail && progressUpdate.isEmpty())
                        break
                }
                delay(stepDelay)
            }
            // If both flags were set, both callbacks run, onSuccess first.
            withContext(Dispatchers.Main) {
                if (isSuccess)
                    onSuccess(dataSuccess)
                if (isFail)
                    onFail(dataFail)
            }
        }
    }
}
