/*
 * Decides which HTTP calls the cache layer keeps out of its store: a call is skipped when its
 * method is outside the kept set or either side says no-store. The request-only check lets a
 * caller decide before sending, and logConfig writes these rules to the cache's debug log.
 */
package androidx.network.hdteam.hd_network.cache

import okhttp3.Request
import okhttp3.Response

/**
 * The rules for calls that the cache never stores and never answers: a request or response that
 * says "Cache-Control: no-store", and methods other than GET and POST (their answers report a
 * change, not data to show again).
 */
object CachedIgnore {
    private const val TAG = "CachedIgnore"
    private val methodsCached = setOf("GET", "POST")

    /**
     * Decided from the request alone, before any answer is known.
     */
    fun shouldIgnoreCacheRequest(request: Request): Boolean =
        request.method !in methodsCached || request.cacheControl.noStore

    /**
     * Also true when the answer itself says no-store.
     */
    fun shouldIgnoreCache(request: Request, response: Response): Boolean =
        shouldIgnoreCacheRequest(request) || response.cacheControl.noStore

    fun logConfig() {
        CacheManager.logeCachedDebug(TAG, "Cached methods = $methodsCached, ignore Cache-Control: no-store")
    }
}
