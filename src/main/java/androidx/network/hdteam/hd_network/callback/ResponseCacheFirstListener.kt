package androidx.network.hdteam.hd_network.callback

import androidx.network.hdteam.hd_network.model.CachedNetworkCall
import java.io.IOException
import okhttp3.Request
import okhttp3.Response

/**
 * This interface defines the callbacks for when a request is handled
 * by the cache-first logic, providing a clear view of the caching logic.
 */
interface ResponseCacheFirstListener {
    /**
     * Called when a request is ignored by the caching logic.
     * @param request The original request.
     */
    fun onRequestIgnoredForCaching(request: Request) {}

    /**
     * Called when a fresh, valid cached response is found and served without hitting the network.
     * @param request The original request.
     * @param response The cached response that was served.
     * @param cachedCall The record of the cached response.
     * @param ageMillis The age of the cached response in milliseconds.
     */
    fun onFreshCacheServed(request: Request, response: Response, cachedCall: CachedNetworkCall, ageMillis: Long) {}

    /**
     * Called when a stale cached response is found and the request proceeds to the network.
     * @param request The original request.
     * @param cachedCall The stale cached record.
     * @param ageMillis The age of the stale cached response.
     * @param maxAgeMillis The configured max age for caching.
     */
    fun onStaleCacheFoundProceedingToNetwork(request: Request, cachedCall: CachedNetworkCall, ageMillis: Long, maxAgeMillis: Long) {}

    /**
     * Called when a response was received from the network.
     * @param request The original request.
     * @param networkResponse The response from the network.
     */
    fun onNetworkResponseReceived(request: Request, networkResponse: Response) {}

    /**
     * Called when no cached response is found and the request proceeds to the network.
     * @param request The original request.
     */
    fun onNoCacheFoundProceedingToNetwork(request: Request) {}


    /**
     * Called when a network request fails with an exception.
     * @param request The original request.
     * @param exception The network exception.
     */
    fun onNetworkRequestFailed(request: Request, exception: IOException) {}
}
