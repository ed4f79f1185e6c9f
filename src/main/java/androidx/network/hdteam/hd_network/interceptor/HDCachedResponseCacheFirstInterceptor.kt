package androidx.network.hdteam.hd_network.interceptor

import androidx.network.hdteam.hd_network.cache.CacheManager
import androidx.network.hdteam.hd_network.cache.CachedIgnore
import androidx.network.hdteam.hd_network.callback.ResponseCacheFirstListener
import androidx.network.hdteam.hd_network.model.CacheSource
import androidx.network.hdteam.hd_network.model.CachedNetworkCall
import androidx.network.hdteam.hd_network.model.CachedResponse
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * OkHttp Interceptor that implements a cache-first strategy.
 *
 * This interceptor first tries to serve a response from a custom cache, as long as the cached
 * response is younger than the specified `cacheDuration`. If no cached response is found, or the
 * cached one is too old, it proceeds with the network request.
 *
 * This is useful for scenarios where you want a local cache to take precedence,
 * even if that cache entry is considered stale by its original `Cache-Control` headers
 * (as long as it's still within the specified `cacheDuration`).
 */
open class HDCachedResponseCacheFirstInterceptor
    /**
     * Constructs a HDCachedResponseCacheFirstInterceptor.
     * @param cacheManager The [CacheManager]  instance used for storing and retrieving requests from a cache.
     * @param cachedSource The prefix key of the cached source where the response will be stored or retrieved.
     * Defaults to [CacheSource.INTERNAL].
     * @param cacheDuration The maximum age of a cached response that may still be served.
     * Defaults to 5 Minutes.
     * @param cacheTimeUnit The [TimeUnit] for the [cacheDuration].
     * Defaults to [TimeUnit.MINUTES].
     */(private val cacheManager: CacheManager,
                                                private val cachedSource: CacheSource = CacheSource.INTERNAL,
                                                private val cacheDuration: Long = 5,
                                                private val cacheTimeUnit: TimeUnit = TimeUnit.MINUTES,
                                                /**
                                                 * An optional listener for receiving callbacks about cache interaction events.
                                                 * Defaults to null.
                                                 */
                                                private val listener: ResponseCacheFirstListener? = null
) : Interceptor {
    private val TAG = "CachedResponseCacheFirst"
    /**
     * Intercepts the request. If caching is disabled or no valid cache is found,
     * it proceeds to the network. If caching is enabled and a valid cache entry exists,
     * it's served instead of a network request.
     *
     * @param chain The OkHttp interceptor chain.
     * @return The network or cached [Response].
     * @throws IOException if the network request fails and no valid cached response is available.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val url: String = request.url.toString()

        // Check global enable flag first
        if (!CacheManager.enable){
            // When caching is globally off, the request goes straight to the network and no
            // listener callback fires.
            CacheManager.logeCachedDebug(TAG, "Disable all by [CacheManager.enable]!")
            return chain.proceed(request)
        }

        try {
            // This space log pairs with the one in finally, which runs on every exit from this
            // block, including the early returns.
            CacheManager.logeCachedSpace(TAG)
            // Skip the cache for requests that should be ignored
            if (CachedIgnore.shouldIgnoreCacheRequest(request)) {
                // The ignore check runs before any lookup, so an ignored request is never answered
                // from cache even if an entry exists.
                listener?.onRequestIgnoredForCaching(request)
                return chain.proceed(request)
            }

            // Attempt to retrieve from cache only if the source is not NO_CACHE
            val cachedCall: CachedNetworkCall? = if (cachedSource != CacheSource.NO_CACHE) {
                cacheManager.getCacheCall(cachedSource, request)
            } else {
                null
            }

            // Age is measured with the wall clock from the stored receivedAtMillis. With the
            // defaults, 5 minutes is 300000 ms: an entry received 120 s ago is served, but one
            // exactly 300 s old is not, because the comparison is strict. A zero or negative
            // duration makes every entry stale.
            if (cachedCall != null) {
                // Calculate the age of the cached response in milliseconds
                val ageMillis = System.currentTimeMillis() - cachedCall.response.receivedAtMillis
                // Convert the user-defined cacheDuration to milliseconds
                val maxStaleMillis = cacheTimeUnit.toMillis(cacheDuration).coerceAtLeast(0)

                // Check if the cached response is still considered fresh within the allowed duration
                if (ageMillis < maxStaleMillis) {
                    CacheManager.logeCachedDebug(TAG,
                        "Returning FRESH cached  URL: $url from $cachedSource. Age: ${ageMillis / 1000}s"
                    )
                    val response = buildCachedResponse(request, cachedCall)
                    listener?.onFreshCacheServed(request, response, cachedCall, ageMillis)
                    return response
                } else {
                    // A stale entry is only reported, not kept as a fallback, so a network failure
                    // after this point still throws.
                    CacheManager.logeCachedDebug(TAG,
                        "Returning OLD cached for URL:  from $cachedSource is STALE (age: ${ageMillis / 1000}s > ${maxStaleMillis / 1000}s) Not use this cached -> Fetching new from network. $url"
                    )
                    listener?.onStaleCacheFoundProceedingToNetwork(request, cachedCall, ageMillis, maxStaleMillis)
                }
            } else {
                CacheManager.logeCachedDebug(TAG, "No cache found for $url. -> Proceeding with network request.")
                listener?.onNoCacheFoundProceedingToNetwork(request)
            }

            // If no valid cache, proceed with the network call
            val networkResponse = chain.proceed(request)
            listener?.onNetworkResponseReceived(request, networkResponse)
            return networkResponse
        } catch (e: IOException) {
            // Any IOException raised inside the try block is reported to the listener and rethrown
            // unchanged.
            CacheManager.logeCachedDebug(TAG, "Network request failed for $url: ${e.message}. No cache to fall back on.")
            listener?.onNetworkRequestFailed(request, e)
            throw e
        } finally {
            CacheManager.logeCachedSpace(TAG)
        }
    }

    /**
     * Builds a synthetic OkHttp Response from a CachedNetworkCall.
     * This is used to serve the cached data as if it came from a network call.
     *
     * @param request The original OkHttp request.
     * @param cachedCall The CachedNetworkCall object retrieved from the cache.
     * @return An OkHttp Response object built from the cached data.
     */
    protected open fun buildCachedResponse(request: Request, cachedCall: CachedNetworkCall): Response {
        val cachedResponse: CachedResponse = cachedCall.response
        val contentType: String?= cachedResponse.contentType
        var mediaType: MediaType? = null
        if (contentType != null) {
            // A null or unparseable content type leaves the body without a media type.
            mediaType = contentType.toMediaTypeOrNull()
        }

        // The protocol is always reported as HTTP/1.1, and the timestamps are those of the stored
        // exchange, not of this call. A new body is built on every call, so one entry can answer
        // many requests.
        return Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .code(cachedResponse.code)
            .message(cachedResponse.message)
            .headers(cachedResponse.headers.toHeaders())
            .body(cachedResponse.body.toResponseBody(mediaType))
            .sentRequestAtMillis(cachedResponse.sentRequestAtMillis)
            .receivedResponseAtMillis(cachedResponse.receivedAtMillis)
            .build()
    }
}
