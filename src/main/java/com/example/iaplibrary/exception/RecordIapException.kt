/*
 * Writes every caught throwable to the error log with its stack trace, whatever the debug flag
 * that LogUtils checks.
 */
package com.example.iaplibrary.exception

import android.util.Log

/**
 * Reports an error the library caught, so that it is not lost silently.
 */
object RecordIapException {
    private const val TAG = "RecordIapException"

    fun recordException(throwable: Throwable) {
        Log.e(TAG, "IAP error: ${throwable.message}", throwable)
    }
}
