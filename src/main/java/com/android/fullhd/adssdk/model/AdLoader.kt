/*
 * Tracks the ad of type T with its load state, load time and the callbacks waiting on it. Setting
 * state drives the rest: LOADED stamps the load time, and each change lets waiters from
 * waitAdsLoad fire once the outcome is known. At most one timeout is pending at a time, and it
 * fires on the main thread.
 */
package com.android.fullhd.adssdk.model

import android.os.Handler
import android.os.Looper
import android.widget.PopupWindow
import com.android.fullhd.adssdk.callback.AdCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import java.util.concurrent.TimeUnit

/**
 * One cached ad of a space and the state of its load. A new loader has no ad and may be loaded
 * (ERROR) until a load starts.
 */
class AdLoader<T> {
    var ad: T? = null
    var idRequest: String = ""
    var lastTimeShow: Long = 0L
    var isTimeoutLoadAds: Boolean = false
    var _errorLoadAd: LoadAdError? = null
    var _errorShowAd: AdError? = null
    var bannerNativeCallback: AdCallback? = null

    private var timeLoad: Long = System.currentTimeMillis()
    private val handler = Handler(Looper.getMainLooper())
    private var timeoutRunnable: Runnable? = null
    private var popupWindowCollapsible: PopupWindow? = null
    private val waiters = mutableListOf<Pair<() -> Unit, () -> Unit>>()

    /**
     * Every assignment runs notifyWaiters, even when the value is unchanged.
     */
    var state: AdStatus = AdStatus.ERROR
        set(value) {
            field = value
            if (value == AdStatus.LOADED) timeLoad = System.currentTimeMillis()
            notifyWaiters()
        }

    val isLoaded: Boolean
        get() = state == AdStatus.LOADED && ad != null

    val isShowed: Boolean
        get() = state == AdStatus.SHOWED

    /** Milliseconds since the ad was loaded (or since the loader was made, before any load). */
    val dateDifferenceLastTimeLoad: Long
        get() = System.currentTimeMillis() - timeLoad

    /**
     * For example, hours = 4 is 14,400,000 ms, so an ad loaded three hours ago gives true.
     */
    fun wasLoadTimeLessThanNHoursAgo(hours: Int): Boolean =
        dateDifferenceLastTimeLoad < TimeUnit.HOURS.toMillis(hours.toLong())

    /** False while an ad is loading or loaded and not yet shown. */
    fun shouldOnLoadNewAds(): Boolean = state !in setOf(AdStatus.LOADING, AdStatus.LOADED)

    /**
     * Runs [success] once the ad is loaded and [error] once its load fails (or the loader is
     * destroyed); at once when that has already happened.
     */
    fun waitAdsLoad(success: () -> Unit, error: () -> Unit) {
        // Adding before notifying serves a late caller at once. A waiter added while LOADING or
        // SHOWED stays queued until the next LOADED, ERROR or DESTROYED.
        synchronized(waiters) { waiters.add(success to error) }
        notifyWaiters()
    }

    fun waitAdsLoad(success: () -> Unit) = waitAdsLoad(success, {})

    private fun notifyWaiters() {
        val result = when (state) {
            AdStatus.LOADED -> true
            AdStatus.ERROR, AdStatus.DESTROYED -> false
            else -> return
        }
        // The list is copied and cleared under the lock, then run outside it. Each waiter
        // therefore runs once, and a callback can queue another without disturbing this loop.
        val ready = synchronized(waiters) { waiters.toList().also { waiters.clear() } }
        ready.forEach { (success, error) -> if (result) success() else error() }
    }

    fun startTimeOut(timeoutMillisecond: Long, onTimeout: () -> Unit) {
        // Stopping first means only the latest call can fire.
        stopTimeOut()
        isTimeoutLoadAds = false
        val runnable = Runnable {
            // Cleared first so that stopTimeOut or a new startTimeOut called from onTimeout finds
            // nothing stale.
            timeoutRunnable = null
            onTimeout()
        }
        timeoutRunnable = runnable
        handler.postDelayed(runnable, timeoutMillisecond)
    }

    fun stopTimeOut() {
        timeoutRunnable?.let { handler.removeCallbacks(it) }
        timeoutRunnable = null
    }

    fun getNativesCollapsiblePopupWindow(): PopupWindow? = popupWindowCollapsible

    fun setNativesCollapsiblePopupWindow(popupWindow: PopupWindow?) {
        popupWindowCollapsible = popupWindow
    }
}
