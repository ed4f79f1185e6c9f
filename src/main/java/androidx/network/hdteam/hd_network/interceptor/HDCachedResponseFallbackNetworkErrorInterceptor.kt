/*
 * Turns a network failure into a cached answer. The request goes down the chain first, and a
 * success is passed to the listener and returned unchanged. Only when the chain throws an
 * IOException does it look up a stored call for the request under the configured source. If one is
 * found, it is rebuilt into a synthetic Response; otherwise the original exception is rethrown.
 * The global CacheManager.enable flag, checked before anything else, skips all of this.
 */
package androidx.network.hdteam.hd_network.interceptor

import androidx.network.hdteam.hd_network.cache.CacheManager
import androidx.network.hdteam.hd_network.cache.CachedIgnore
import androidx.network.hdteam.hd_network.callback.FallbackNetworkErrorListener
import androidx.network.hdteam.hd_network.model.CacheSource
import androidx.network.hdteam.hd_network.model.CachedNetworkCall
import java.io.IOException
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

open class HDCachedResponseFallbackNetworkErrorInterceptor(
    private val cacheManager: CacheManager,
    private val cachedSource: CacheSource = CacheSource.SMART,
    private val listener: FallbackNetworkErrorListener? = null
) : Interceptor {
    private val TAG = "HDCachedNetworkError"
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Checked outside the try, so a disabled cache gets no listener callbacks, and failures
        // reach the caller untouched.
        if (!CacheManager.enable) {
            CacheManager.logeCachedDebug(TAG, "Disable all by [CacheManager.enable]!")
            return chain.proceed(request)
        }
        // Only IOException is caught. Other exceptions from the chain propagate without a cache
        // lookup.
        try {
            val response = chain.proceed(request)
            listener?.onNetworkSuccess(request, response)
            return response
        } catch (e: IOException) {
            // Network failure occurred
            CacheManager.logeCachedSpace(TAG)
            if (CachedIgnore.shouldIgnoreCacheRequest(request)) {
                listener?.onNetworkErrorButIgnoredForCaching(request, e)
                throw e // rethrow network exception
            }
            CacheManager.logeCachedDebug(TAG, "Network request failed for ${request.url}: ${e.message}")
            // Check if we have a cached version
            val cachedCall = cacheManager.getCacheCall(cachedSource, request)
            // The entry's age is not checked, so any stored call is served no matter how old it
            // is.
            if (cachedCall != null) {
                // Return cached response
                val cachedResponse = buildCachedResponse(request, cachedCall)
                listener?.onNetworkErrorHaveCachedResponseServed(request, cachedResponse, cachedCall, e)
                return cachedResponse
            }
            // No cache available, continue with original exception
            CacheManager.logeCachedDebug(TAG,"No custom cache found for ${request.url}. Continue Request normal...")
            listener?.onNetworkErrorNoCacheFound(request, e)
            throw e
        } finally {
            // Runs on every path, including success and rethrow.
            CacheManager.logeCachedSpace(TAG)
        }
    }
    /**
     * The protocol is always HTTP_1_1, and both timestamps come from the stored entry, not the
     * current call. The media type is null when the stored content type is missing or cannot be
     * parsed.
     */
    protected open fun buildCachedResponse(
        request: Request,
        cachedCall: CachedNetworkCall
    ): Response {
        val cachedResponse = cachedCall.response
        val contentType = cachedResponse.contentType
        val mediaType = contentType?.toMediaTypeOrNull()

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
