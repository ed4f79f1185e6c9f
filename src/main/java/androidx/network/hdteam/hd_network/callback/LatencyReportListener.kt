package androidx.network.hdteam.hd_network.callback

import okhttp3.Request
import okhttp3.Response

/**
 * Every method has an empty default body, so implementers override only the reports they need.
 */
interface LatencyReportListener {
    /**
     * This method is called after a response is received, either from the network
     * or from the cache.
     *
     * @param request The original request.
     * @param response The final Response.
     * @param totalLatencyMillis The total latency.
     * @param networkLatencyMillis The portion of time spent on the network call.
     * @param processLatencyMillis The portion of time spent on response processing.
     * @param fromCache True if the response was served from the cache,
     * false if served from the network.
     */
    fun onLatencyReport(
        request: Request,
        response: Response,
        totalLatencyMillis: Long,
        networkLatencyMillis: Long,
        processLatencyMillis: Long,
        fromCache: Boolean
    ) {
    }

    /**
     * Takes a general Exception rather than only IOException, and receives no Response.
     */
    fun onRequestFailed(request: Request, exception: Exception) {}
}
