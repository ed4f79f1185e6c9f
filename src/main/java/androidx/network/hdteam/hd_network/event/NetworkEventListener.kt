/*
 * Collects per-request network timing and metadata from OkHttp's event callbacks and hands the
 * finished record to an optional callback. The factory stores a fresh CallMetrics for each Call in
 * a map shared by every listener instance. Each event looks up that entry and stamps nanoTime
 * readings, sizes or error text on it. When the call ends, fails or is canceled, the entry is
 * removed from the map, finalized and reported through onSuccess or onFailed. Events that arrive
 * after removal find no entry and are ignored.
 */
package androidx.network.hdteam.hd_network.event

import androidx.network.hdteam.hd_network.cache.CacheManager
import androidx.network.hdteam.hd_network.callback.HDNetworkEventCallback
import androidx.network.hdteam.hd_network.model.CallMetrics
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.ConcurrentHashMap

/**
 * Event listener that captures detailed network metrics during a request lifecycle.
 *
 * This class implements OkHttp's EventListener to collect timing and other metrics
 * for DNS resolution, TLS handshake, connection establishment, request/response
 * transmission, and other network events. The metrics are aggregated into a
 * [CallMetrics] object and passed to the provided callback.
 *
 * @param callback Optional callback to receive the collected metrics.
 *                 Success: response completed.
 *                 Failure: IOException or logic failure.
 */
class NetworkEventListener(private val callback : HDNetworkEventCallback? = null) : EventListener() {
    private val TAG = "HDNetworkEventListener"

    /**
     * Overwrites the callStartNs set when the factory created the entry, so the start time comes
     * from OkHttp's own start event. URL and method are taken from the call's original request.
     */
    override fun callStart(call: Call) {
        callEvents[call]?.apply {
            callStartNs = System.nanoTime()
            val req = call.request()
            url = req.url.toString()
            method = req.method
        }
    }

    override fun cacheHit(call: Call, response: Response) {
        callEvents[call]?.enableCacheHitOkHttp = true
    }

    override fun cacheConditionalHit(call: Call, cachedResponse: Response) {
        callEvents[call]?.apply {
            enableCacheHitOkHttp = true
            revalidatedCacheOkHttp = true
        }
    }

    /**
     * A miss explicitly resets the flag, so the record always reflects the most recent cache
     * decision OkHttp reported for this call.
     */
    override fun cacheMiss(call: Call) {
        callEvents[call]?.enableCacheHitOkHttp = false
    }

    override fun dnsStart(call: Call, domainName: String) {
        callEvents[call]?.apply {
            dnsStartNs = System.nanoTime()
        }
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        callEvents[call]?.apply {
            dnsEndNs = System.nanoTime()
            // Durations use integer division from nanoseconds to milliseconds, so they truncate:
            // 1,999,999 ns gives 1 ms.
            dnsMs = (dnsEndNs - dnsStartNs) / 1_000_000

            val list = mutableListOf<String>()
            for (addr in inetAddressList) {
                // An address whose hostAddress is null is kept as an empty string, so the list
                // keeps one entry per resolved address.
                list.add(addr.hostAddress ?: "")
            }
            resolvedAddresses = list
        }
    }

    override fun proxySelectStart(call: Call, url: HttpUrl) {
        callEvents[call]?.apply {
            proxySelectStartNs = System.nanoTime()
        }
    }

    override fun proxySelectEnd(call: Call, url: HttpUrl, proxies: List<Proxy>) {
        callEvents[call]?.apply {
            proxySelectEndNs = System.nanoTime()
            proxySelectMs = (proxySelectEndNs - proxySelectStartNs) / 1_000_000

            val list = mutableListOf<String>()
            for (addr in proxies) {
                list.add(addr.toString())
            }
            selectedProxies = list
        }
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        callEvents[call]?.apply {
            connectStartNs = System.nanoTime()
        }
    }

    override fun secureConnectStart(call: Call) {
        callEvents[call]?.apply {
            tlsStartNs = System.nanoTime()
        }
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        callEvents[call]?.apply {
            tlsEndNs = System.nanoTime()
            tlsMs = (tlsEndNs - tlsStartNs) / 1_000_000

            // A null handshake, or a missing cipher suite or TLS version, is stored as an empty
            // string instead of null.
            cipherSuite = handshake?.cipherSuite?.javaName ?: ""
            tlsVersion = handshake?.tlsVersion?.javaName ?: ""
        }
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        callEvents[call]?.apply {
            connectEndNs = System.nanoTime()
            connectMs = (connectEndNs - connectStartNs) / 1_000_000
            // Assigned through this. so that the CallMetrics property is set rather than the
            // method parameter of the same name.
            this.protocol = protocol?.toString() ?: ""
        }
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        callEvents[call]?.apply {
            connectionAcquiredNs = System.nanoTime()
        }
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        callEvents[call]?.apply {
            connectionReleasedNs = System.nanoTime()
        }
    }

    override fun requestHeadersStart(call: Call) {
        callEvents[call]?.apply {
            requestHeadersStartNs = System.nanoTime()
        }
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        callEvents[call]?.apply {
            requestHeadersEndNs = System.nanoTime()
            requestHeadersSize = headersSize(request.headers)
        }
    }

    override fun requestBodyStart(call: Call) {
        callEvents[call]?.apply {
            requestBodyStartNs = System.nanoTime()
        }
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        callEvents[call]?.apply {
            requestBodyEndNs = System.nanoTime()
            requestBodyMs = (requestBodyEndNs - requestBodyStartNs) / 1_000_000
            requestBodySize = byteCount
            // Marks the end of the request phase as the end of the body, which later serves as the
            // reference point for time to first byte.
            requestEndNs = requestBodyEndNs
        }
    }

    override fun requestFailed(call: Call, ioe: IOException) {
        callEvents[call]?.apply {
            // Only records the error text here; the entry stays in the map so that callEnd or
            // callFailed still reports it.
            errorType = "RequestFailed: [${ioe::class.simpleName}] ${ioe.message}"
        }
        CacheManager.logeCachedDebug(TAG, ioe.toString())
    }

    override fun responseHeadersStart(call: Call) {
        callEvents[call]?.apply {
            responseHeadersStartNs = System.nanoTime()
        }
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        callEvents[call]?.apply {
            responseHeadersEndNs = System.nanoTime()
            // Header size is an estimate from headersSize, not the exact number of bytes on the
            // wire.
            responseHeadersSize = response.headers.let { headersSize(it) }
            httpStatusCode = response.code
            containHeaderCached = response.headers.toMultimap().containsKey("X-Cache-HDTeam")
            // Update requestEndNs if it wasn't set already
            if (requestEndNs == 0L) requestEndNs = requestHeadersEndNs

            if (requestEndNs > 0) {
                // Example: requestEndNs 5,000,000 and responseHeadersStartNs 47,500,000 give a
                // ttfbMs of 42.
                ttfbMs = (responseHeadersStartNs - requestEndNs) / 1_000_000
            }
        }
    }

    override fun responseBodyStart(call: Call) {
        callEvents[call]?.apply {
            responseBodyStartNs = System.nanoTime()
        }
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        callEvents[call]?.apply {
            responseBodyEndNs = System.nanoTime()
            responseBodyMs = (responseBodyEndNs - responseBodyStartNs) / 1_000_000
            responseBodySize = byteCount
        }
    }

    override fun responseFailed(call: Call, ioe: IOException) {
        callEvents[call]?.apply {
            errorType = "ResponseFailed: [${ioe::class.simpleName}], ${ioe.message}"
        }
        CacheManager.logeCachedDebug(TAG, ioe.toString())
    }

    override fun callEnd(call: Call) {
        try {
            // Removing the entry first makes the report happen once: a second end event for the
            // same call finds nothing and returns early.
            val metrics = callEvents.remove(call) ?: return
            metrics.callEndNs = System.nanoTime()
            metrics.finalizeNow()
            callback?.onSuccess(metrics)
        }catch (_: Throwable){

        }

    }

    override fun callFailed(call: Call, ioe: IOException) {
        // If no entry exists, an empty CallMetrics is created so the failure is still reported,
        // though without the URL or timings.
        val metrics = callEvents.remove(call) ?: CallMetrics()
        metrics.callEndNs = System.nanoTime()
        metrics.errorType = "CallFailed: [${ioe::class.simpleName}] ${ioe.message}"
        metrics.finalizeNow()
        callback?.onFailed(metrics)
        CacheManager.logeCachedDebug(TAG, ioe.toString())
    }

    /**
     * Finalizes the entry in place before removing it; if it was already removed, nothing is
     * reported here.
     */
    override fun canceled(call: Call) {
        callEvents[call]?.apply {
            errorType = "Call API Canceled: [Request cancel]"
            callEndNs = System.nanoTime()
            finalizeNow()
        }
        callEvents.remove(call)?.let { callback?.onFailed(it) }
    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        // Does not remove the entry, so a later connection attempt or the final callEnd or
        // callFailed can still update and report it. A later connectStart replaces connectStartNs
        // for that attempt.
        callEvents[call]?.apply {
            errorType = "ConnectFailed: [${ioe::class.simpleName}],  ${ioe.message}"
            connectEndNs = System.nanoTime()
            connectMs = (connectEndNs - connectStartNs) / 1_000_000
            CacheManager.logeCachedDebug(TAG, ioe.toString())
        }
    }


    private fun headersSize(h: Headers): Long {
        var s = 0L
        for (i in 0 until h.size) s += (h.name(i).length + h.value(i).length + 4)
        return s
    }

    companion object {
        /**
         * Shared by all listener instances because the factory creates a new listener for every
         * call. It is concurrent because events for different calls can arrive on different
         * threads.
         */
        private val callEvents = ConcurrentHashMap<Call, CallMetrics>()

        /**
         * Creates an [EventListener.Factory] that attaches a [NetworkEventListener]
         * per [Call].
         *
         * @param callback Optional callback to receive metrics.
         *           Success: response completed.
         *           Failure: IOException or logic failure.
         */
        fun factory(callback: HDNetworkEventCallback? = null): Factory =
            Factory { call -> NetworkEventListener(callback).also {
                // Registers the entry before OkHttp fires any event, since every handler only
                // updates an entry that already exists.
                callEvents[call] = CallMetrics(callStartNs = System.nanoTime())
            } }
    }
}
