/*
 * Wraps a LiveData so its observers get the first value, then only values that differ from the
 * last one forwarded, judged by the comparator or by equals.
 */
package com.example.iaplibrary.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

private const val TAG = "ExtenFunction"

fun <T> LiveData<T>.distinctUntilChangedSafe(comparator: ((T?, T?) -> Boolean)? = null): LiveData<T> {
    val mediatorLiveData = MediatorLiveData<T>()
    var lastValue: T? = null
    var isFirstTime = true // ✅ Biến kiểm tra lần đầu tiên
    mediatorLiveData.addSource(this) { newValue ->
        val isSame = comparator?.invoke(lastValue, newValue) ?: (lastValue == newValue)
        // The first value always passes, even null, which would otherwise equal the initial
        // lastValue.
        if (isFirstTime || !isSame) { // ✅ Gọi lại ngay từ đầu
            isFirstTime = false
            lastValue = newValue
            mediatorLiveData.value = newValue
        }
    }

    return mediatorLiveData
}
