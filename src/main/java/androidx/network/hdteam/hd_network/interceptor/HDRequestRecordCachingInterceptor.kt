package androidx.network.hdteam.hd_network.interceptor

import androidx.network.hdteam.hd_network.cache.CacheManager
import androidx.network.hdteam.hd_network.cache.CachedIgnore
import androidx.network.hdteam.hd_network.callback.RequestRecordCachingListener
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Interceptor to cache successful network responses.
 * This interceptor is configurable for caching behavior and listener callbacks.
 *
 * @param cacheManager The [CacheManager] instance to use for caching.
 * @param alwaysWriteCacheFromAnySource If true, always write the response to the cache
 *   even if it already carries the cached marker header. Defaults to false.
 * @param consumeBody Determines if the response body should be fully consumed into bytes
 * to be saved to the cache and then re-created for the actual response. If this is `true`,
 * the original `response` object will have its body read. If `false`, the original response
 * is handed to the `CacheManager` as is. Defaults to `true`.
 * @param listener (Optional) A [RequestRecordCachingListener] to receive callbacks about caching events.
 */
class HDRequestRecordCachingInterceptor(
    private val cacheManager: CacheManager,
    private val alwaysWriteCacheFromAnySource: Boolean = false,
    private val consumeBody: Boolean = true,
    private val listener: RequestRecordCachingListener? = null
) : Interceptor {
    private val TAG = "HDRequestRecordCache"
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // With caching switched off globally the request passes straight through, and no listener
        // callback fires.
        if (!CacheManager.enable) {
            CacheManager.logeCachedDebug(TAG, "Disable all by [CacheManager.enable]!")
            return chain.proceed(request)
        }
        try {
            val url = request.url.toString()
            val method = request.method

            // The call runs inside the try, so a network failure reaches
            // onRequestFailedDuringCaching before it is rethrown.
            val response = chain.proceed(request)

            val ignore = CachedIgnore.shouldIgnoreCache(request, response)
            if (ignore) {
                listener?.onRequestIgnoredForCaching(request, method, url)
                return response
            }

            if (response.isSuccessful) {
                val cacheMap = response.headers.toMap()

                // The marker header holds the time the response was saved. A response that already
                // carries it is returned as is and is not saved again, unless
                // alwaysWriteCacheFromAnySource is set.
                if (!alwaysWriteCacheFromAnySource && cacheMap.containsKey("X-Cache-HDTeam")) {
                    val cachedPastTime = try {
                        val currentTime = System.currentTimeMillis()
                        // A missing or non-numeric marker falls back to now, giving an age of 0.
                        // Example: a marker of 1000 read at 61000 gives 60000 ms, logged as 60s.
                        val cachedTime = cacheMap["X-Cache-HDTeam"]?.toLongOrNull() ?: System.currentTimeMillis()
                        currentTime - cachedTime
                    } catch (e: Exception) { 0L }
                    CacheManager.logeCachedDebug(TAG, "This request already exists cached ~(${cachedPastTime.div(1000)}s before):$method $url")
                    listener?.onResponseAlreadyCached(request, response, cachedPastTime)
                    return response
                } else { // No cache, no headers with the current key, or alwaysWriteCacheFromAnySource is true
                    if (consumeBody) {
                        val responseBodyParam = response.body
                        val contentTypeParam = responseBodyParam?.contentType()
                        // bytes() reads and closes the original body, so that response cannot be
                        // returned. A null body becomes an empty byte array.
                        val responseBodyBytes = responseBodyParam?.bytes() ?: ByteArray(0)

                        // Each ResponseBody can be read only once, so the cache and the caller
                        // each get their own body built from the same bytes.
                        val freshResponseForCache = response.newBuilder()
                            .body(responseBodyBytes.toResponseBody(contentTypeParam))
                            .build()
                        val responseToReturnToClient = response.newBuilder()
                            .body(responseBodyBytes.toResponseBody(contentTypeParam))
                            .build()

                        cacheManager.saveCachedCall(request, freshResponseForCache, true)

                        listener?.onResponseSavedToCache(request, responseToReturnToClient)
                        return responseToReturnToClient
                    } else {
                        // The cache manager and the caller share this same response object.
                        cacheManager.saveCachedCall(request, response, false)

                        listener?.onResponseSavedToCache(request, response)
                        return response
                    }
                }
            } else {
                // Unsuccessful responses are never cached.
                listener?.onNoCachingActionTaken(request, response)
                return response
            }

        } catch (e: Exception) {
            CacheManager.logeCachedDebug(TAG, "Network call failed for ${request.url}: ${e.message}")
            listener?.onRequestFailedDuringCaching(request, e)
            // The caller sees the same exception the network call threw.
            throw e
        }
    }
}
