/*
 * The lock on pendingTasks covers both the state switch and the queue, so a task sent in at the
 * same moment is either queued before the queue is drained or sees INITIALIZED and runs at once;
 * it is never lost.
 */
package com.android.fullhd.adssdk.utils

import com.android.fullhd.adssdk.model.AdsSDKState

/**
 * Holds the ad calls made before the SDK's config is loaded and runs them, in order, once it is.
 */
object AdsTaskManager {
    @Volatile
    var stateSDK: AdsSDKState = AdsSDKState.NOT_INITIALIZED
        private set

    private val pendingTasks = mutableListOf<() -> Unit>()

    fun markAdsSDKLoading() {
        stateSDK = AdsSDKState.INITIALIZING
    }

    fun markAdsSDKConfigLoaded() {
        val tasks = synchronized(pendingTasks) {
            stateSDK = AdsSDKState.INITIALIZED
            pendingTasks.toList().also { pendingTasks.clear() }
        }
        // Tasks run after the lock is released, so a slow task does not hold up other callers.
        tasks.forEach { it() }
    }

    fun runWhenAdsSDKInitialized(task: () -> Unit) {
        val runNow = synchronized(pendingTasks) {
            (stateSDK == AdsSDKState.INITIALIZED).also { if (!it) pendingTasks.add(task) }
        }
        if (runNow) task()
    }
}
