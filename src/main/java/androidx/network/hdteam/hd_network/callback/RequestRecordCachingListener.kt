/*
 * Reports what caching did with a request: saved, already cached, no action, ignored or failed.
 */
package androidx.network.hdteam.hd_network.callback

import okhttp3.Request
import okhttp3.Response

/**
 * Each method has an empty default body, so implementers override only the events they need.
 */
interface RequestRecordCachingListener {
    fun onResponseSavedToCache(request: Request, response: Response) {}
    fun onResponseAlreadyCached(request: Request, response: Response, timeBeforeMillis: Long) {}
    fun onNoCachingActionTaken(request: Request, response: Response) {}
    fun onRequestIgnoredForCaching(request: Request, method: String, url: String) {}
    fun onRequestFailedDuringCaching(request: Request, exception: Exception) {}
}
