package androidx.network.hdteam.hd_network.interceptor

import androidx.network.hdteam.hd_network.cache.CacheManager
import androidx.network.hdteam.hd_network.cache.CachedIgnore
import androidx.network.hdteam.hd_network.callback.FallbackServerErrorListener
import androidx.network.hdteam.hd_network.model.CacheSource
import androidx.network.hdteam.hd_network.model.CachedNetworkCall
import java.io.IOException
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * OkHttp Interceptor that implements a fallback mechanism for server errors (5xx).
 * If an HTTP request receives a 5xx status code, it attempts to return a previously
 * cached response from a custom cache, provided the request is not ignored for caching.
 * This is useful for improving app resilience by serving content even when the server backend
 * experiences temporary issues.
 *
 */
open class HDCachedResponseFallbackServerErrorInterceptor
/**
 * Constructs a HDCachedResponseFallbackServerErrorInterceptor.
 * @param cacheManager The [CacheManager] instance used to manage caching logic.
 * @param cachedSource The prefix key of the cached source used when checking the cache for a
 * response. Defaults to [CacheSource.SMART].
 * @param listener An optional listener for receiving callbacks about cache
 * interaction events. Defaults to null.
 */
(private val cacheManager: CacheManager, private val cachedSource: CacheSource = CacheSource.SMART,
                                                private val listener: FallbackServerErrorListener? = null
):Interceptor {
    private val TAG = "HDCachedServerError"

    /**
     * Intercepts the request. It first proceeds with the actual network call.
     * If a 5xx server error is returned, and the request is not ignored for caching,
     * it attempts to return a cached response.
     * Otherwise, the original response (including 5xx errors) is returned.
     *
     * @param chain The OkHttp interceptor chain.
     * @return The network response or a cached response in case of a server error.
     * @throws IOException If an I/O error occurs during the network call.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        // When caching is off, 5xx responses are returned unchanged and no listener callback
        // fires.
        if (!CacheManager.enable) {
            CacheManager.logeCachedDebug(TAG, "Disable all by [CacheManager.enable]!")
            return chain.proceed(originalRequest)
        }

        // There is no try here. An IOException from the chain propagates untouched and never
        // triggers the cache fallback.
        val response = chain.proceed(originalRequest)

        // Check if the response has a server error status code (500-599)
        if (response.code in 500..599) {
            CacheManager.logeCachedSpace(TAG)
            CacheManager.logeCachedDebug(TAG,"Server error (${response.code}) for ${originalRequest.url}")

            // The ignore decision also sees the error response, so it may depend on the status or
            // headers the server returned.
            if (CachedIgnore.shouldIgnoreCache(originalRequest, response)) {
                listener?.onServerErrorButIgnoredForCaching(originalRequest, response)
                return response
            }
            // Check if a cached version is available
            val cachedCall: CachedNetworkCall? = cacheManager.getCacheCall(cachedSource, originalRequest)
            // No age limit applies. The cached status code replaces the 5xx, so the caller may see
            // a success code for a request the server just failed.
            if (cachedCall != null) {
                // Return custom cached response instead of the server error
                val cachedResponse: Response = buildCachedResponse(originalRequest, cachedCall)
                response.close()
                listener?.onServerErrorHaveCachedResponseServed(originalRequest, cachedResponse, cachedCall)
                return cachedResponse
            }
            // No cached version available, return original server error
            CacheManager.logeCachedDebug(TAG,"No custom cache found for ${originalRequest.url} after 5xx error. Proceeding with original response...")
            // Without an entry, the original 5xx response is returned as-is rather than turned
            // into an exception.
            listener?.onServerErrorNoCacheFound(originalRequest, response)
            return response
        }
        // Response is not a server error, so return it directly
        listener?.onNetworkSuccess(originalRequest, response)
        // onNetworkSuccess fires for every status outside 500..599, including 3xx and 4xx
        // responses.
        return response
    }

    /**
     * Builds a synthetic OkHttp Response from a CachedNetworkCall.
     * This is used to serve the cached data as if it came from a network call.
     *
     * @param request The original OkHttp request.
     * @param cachedCall The CachedNetworkCall object retrieved from the cache.
     * @return An OkHttp Response object built from the cached data.
     */
    protected open fun buildCachedResponse(
        request: Request,
        cachedCall: CachedNetworkCall
    ): Response {
        val cachedResponse = cachedCall.response
        val contentType: String? = cachedResponse.contentType
        val mediaType: MediaType? = contentType?.toMediaTypeOrNull()

        // The protocol is always HTTP/1.1, and the timestamps come from the stored exchange. Any
        // latency derived from them reflects that exchange, not this call.
        return Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_1_1) // Consider making protocol more accurate if possible
            .code(cachedResponse.code)
            .message(cachedResponse.message)
            .headers(cachedResponse.headers.toHeaders())
            .body(cachedResponse.body.toResponseBody(mediaType))
            .sentRequestAtMillis(cachedResponse.sentRequestAtMillis)
            .receivedResponseAtMillis(cachedResponse.receivedAtMillis)
            .build()
    }
}
