package androidx.network.hdteam.hd_network.callback

import androidx.network.hdteam.hd_network.model.CachedNetworkCall
import java.io.IOException
import okhttp3.Request
import okhttp3.Response

/**
 * This interface defines the callbacks for when a network error occurs and
 * the interceptor falls back to a cached response, or if no fallback is available.
 */
interface FallbackNetworkErrorListener {
    /**
     * Called when a network request fails with an exception AND a fallback cached response was found and served.
     * @param request The original request.
     * @param response The cached response that was served.
     * @param cachedCall The cached network call that was served.
     * @param originalException The network exception that caused the fallback.
     */
    fun onNetworkErrorHaveCachedResponseServed(
        request: Request,
        response: Response,
        cachedCall: CachedNetworkCall,
        originalException: IOException
    ) {
    }

    /**
     * Called when a network request fails with an exception AND no suitable fallback cached response could be found.
     * @param request The original request.
     * @param originalException The network exception.
     */
    fun onNetworkErrorNoCacheFound(request: Request, originalException: IOException) {}

    /**
     * Called when a network request fails with an exception for a request
     * that is ignored for caching. No fallback caching is attempted in this case.
     * @param request The original request.
     * @param originalException The original network exception.
     */
    fun onNetworkErrorButIgnoredForCaching(request: Request, originalException: IOException) {}

    /**
     * Called when a network request was successful (no network exception).
     * @param request The request that was successful.
     * @param networkResponse The successful response from the network.
     */
    fun onNetworkSuccess(request: Request, networkResponse: Response) {}
}
