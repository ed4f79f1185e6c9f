package androidx.network.hdteam.hd_network.callback

import androidx.network.hdteam.hd_network.model.CachedNetworkCall
import okhttp3.Request
import okhttp3.Response

/**
 * This interface defines the callbacks for when a server error occurs and
 * the interceptor falls back to a cached response, or if no fallback is available.
 */
interface FallbackServerErrorListener {

    /**
     * Called when a network request was successful (no network exception).
     * @param request The request that was successful.
     * @param networkResponse The successful response from the network.
     */
    fun onNetworkSuccess(request: Request, networkResponse: Response) {}

    /**
     * Called when a server error occurs, indicating a fallback cached response was found and served.
     */
    fun onServerErrorHaveCachedResponseServed(request: Request, response: Response, cachedCall: CachedNetworkCall) {}

    /**
     * Called when a server error occurs, and no fallback cached response could be found.
     */
    fun onServerErrorNoCacheFound(request: Request, networkResponse: Response) {}

    /**
     * Called when a server error occurs for a request that is ignored for caching,
     * so no fallback is attempted.
     */
    fun onServerErrorButIgnoredForCaching(request: Request, networkResponse: Response) {}

}
