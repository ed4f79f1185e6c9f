/*
 * Collects the timing, size and outcome data for one HTTP call and turns it into readable
 * diagnostics. Phase timestamps are stored in nanoseconds, and a value of 0 means the phase was
 * not recorded. finalizeNow derives millisecond durations from those timestamps. isFromCache and
 * resolveNetworkSource then read the derived durations to decide whether the response came from a
 * cache, a pooled connection or a fresh one. Because of that, finalizeNow should run after all
 * timestamps are filled in and before either classifier or printSummary is called.
 */
package androidx.network.hdteam.hd_network.model

import androidx.network.hdteam.hd_network.cache.CacheManager
import kotlin.math.max

/**
 * All fields are mutable. Zero timestamps and durations mean "not recorded", and httpStatusCode
 * stays -1 until a status is known.
 */
data class CallMetrics(
    var url: String = "",
    var method: String = "",
    var containHeaderCached: Boolean = false,

    // Call timing / proxy selection
    var callStartNs: Long = 0L,
    var callEndNs: Long = 0L,
    var totalMs: Long = 0L,
    var proxySelectStartNs: Long = 0L,
    var proxySelectEndNs: Long = 0L,
    var proxySelectMs: Long = 0L,
    var selectedProxies: List<String> = emptyList(),

    // DNS resolution
    var dnsStartNs: Long = 0L,
    var dnsEndNs: Long = 0L,
    var dnsMs: Long = 0L,
    var resolvedAddresses: List<String> = emptyList(),

    // TCP connect / TLS
    var connectStartNs: Long = 0L,
    var connectEndNs: Long = 0L,
    var connectMs: Long = 0L,
    var tlsStartNs: Long = 0L,
    var tlsEndNs: Long = 0L,
    var tlsMs: Long = 0L,
    var tlsVersion: String = "",
    var cipherSuite: String = "",
    var protocol: String = "",

    // Connection pool
    var connectionAcquiredNs: Long = 0L,
    var connectionReleasedNs: Long = 0L,
    var connectionWaitMs: Long = 0L, // waiting for connection (pool)

    // Request phases
    var requestHeadersStartNs: Long = 0L,
    var requestHeadersEndNs: Long = 0L,
    var requestHeadersMs: Long = 0L,
    var requestBodyStartNs: Long = 0L,
    var requestBodyEndNs: Long = 0L,
    var requestBodyMs: Long = 0L,
    var requestEndNs: Long = 0L,

    // Response phases
    var responseHeadersStartNs: Long = 0L,
    var responseHeadersEndNs: Long = 0L,
    var responseHeadersMs: Long = 0L,
    var ttfbMs: Long = 0L, // time to first byte
    var responseBodyStartNs: Long = 0L,
    var responseBodyEndNs: Long = 0L,
    var responseBodyMs: Long = 0L,

    // Sizes
    var requestHeadersSize: Long = 0L,
    var requestBodySize: Long = 0L,
    var responseHeadersSize: Long = 0L,
    var responseBodySize: Long = 0L,

    // Result / diagnostics
    var httpStatusCode: Int = -1,
    var enableCacheHitOkHttp: Boolean = false,
    var revalidatedCacheOkHttp: Boolean = false,
    var errorType: String = ""
) {
    // Sums the four recorded sizes, for example 200 + 0 + 300 + 1500 = 2000 bytes.
    fun totalBytes(): Long = requestHeadersSize + requestBodySize + responseHeadersSize + responseBodySize

    // Apart from totalMs, which is recomputed on every call, each duration is filled only while it
    // is still 0 and both of its timestamps are positive. A value set earlier is kept, and an
    // unfinished phase stays 0.
    fun finalizeNow() {
        totalMs = ms(callEndNs - callStartNs)
        // Request end falls back to the body end when a body was written, otherwise to the headers
        // end. It must be resolved before the TTFB step below reads it.
        if (requestEndNs == 0L) requestEndNs =
            if (requestBodyEndNs > 0L) requestBodyEndNs else requestHeadersEndNs

        // proxy select duration if available
        if (proxySelectMs == 0L && proxySelectEndNs > 0L && proxySelectStartNs > 0L) proxySelectMs =
            ms(proxySelectEndNs - proxySelectStartNs)

        // DNS duration
        if (dnsMs == 0L && dnsEndNs > 0L && dnsStartNs > 0L) dnsMs = ms(dnsEndNs - dnsStartNs)

        // TCP connect duration (if we have both timestamps)
        if (connectMs == 0L && connectEndNs > 0L && connectStartNs > 0L) connectMs =
            ms(connectEndNs - connectStartNs)

        // TLS duration
        if (tlsMs == 0L && tlsEndNs > 0L && tlsStartNs > 0L) tlsMs = ms(tlsEndNs - tlsStartNs)

        if (requestHeadersMs == 0L && requestHeadersEndNs > 0L && requestHeadersStartNs > 0L) requestHeadersMs = ms(
            requestHeadersEndNs - requestHeadersStartNs
        )
        if (requestBodyMs == 0L && requestBodyEndNs > 0L && requestBodyStartNs > 0L) requestBodyMs = ms(
            requestBodyEndNs - requestBodyStartNs
        )

        if (responseHeadersMs == 0L && responseHeadersEndNs > 0L && responseHeadersStartNs > 0L) responseHeadersMs =
            ms(responseHeadersEndNs - responseHeadersStartNs)

        if (responseBodyMs == 0L && responseBodyEndNs > 0L && responseBodyStartNs > 0L) responseBodyMs =
            ms(responseBodyEndNs - responseBodyStartNs)

        // TTFB is the gap between the request finishing and the response headers starting. For
        // example, 5_120_000_000 ns minus 5_000_000_000 ns gives 120 ms.
        if (ttfbMs == 0L && responseHeadersStartNs > 0L && requestEndNs > 0L) ttfbMs = ms(
            responseHeadersStartNs - requestEndNs
        )

        // connectionWaitMs: time waiting for connection (latest of proxySelect end / dns end / call start) -> connectionAcquired
        if (connectionWaitMs == 0L && connectionAcquiredNs > 0L) {
            // Wait time is estimated only when no TCP connect was recorded. It is measured from
            // the latest of proxy-select end, DNS end and call start; unset zeros never win the
            // max. For example, with call start 1_000_000_000, proxy end 1_002_000_000 and
            // acquired 1_005_000_000, the wait is 3 ms.
            if (connectStartNs == 0L) {
                // no actual connect => probably reused connection => wait time approximates
                val start = listOfNotNull(proxySelectEndNs, dnsEndNs, callStartNs).maxOrNull() ?: callStartNs
                connectionWaitMs = ms(connectionAcquiredNs - start)
            }
        }
    }

    // Returns 0 when either timestamp is unset or the end is not after the start. Otherwise it
    // truncates to whole milliseconds, so 1_999_999 ns becomes 1 ms.
    fun durationMs(start: Long, end: Long): Long {
        return if (start <= 0L || end <= 0L || end <= start) 0L
        else (end - start) / 1_000_000
    }

    // Truncates nanoseconds to milliseconds and clamps negative gaps to 0, so -3_000_000 ns
    // becomes 0.
    private fun ms(diffNs: Long): Long = max(0L, diffNs / 1_000_000)

    // Returns true when OkHttp flagged a cache hit or the cached header is present. It also
    // returns true when there was no download time and the connection does not look pooled.
    fun isFromCache(): Boolean {
        if (enableCacheHitOkHttp) {
            return true
        }
        val length = responseHeadersMs > 0 || responseBodyMs > 0
        // A call counts as pooled when no DNS, connect or TLS time was recorded but a connection
        // was still acquired.
        val isFromPool = dnsMs == 0L && connectMs == 0L && tlsMs == 0L && connectionAcquiredNs > 0L
        return if (containHeaderCached || !length && !isFromPool) {
            true
        } else {
            false
        }
    }

    fun resolveNetworkSource(): String {

        val isFromPool = dnsMs == 0L && connectMs == 0L && tlsMs == 0L && connectionAcquiredNs > 0L
        val hasDownloadTime = responseHeadersMs > 0 || responseBodyMs > 0

        // The branches are checked in order. For example, dnsMs, connectMs and tlsMs all 0 with an
        // acquired connection and responseBodyMs 12 yields "NETWORK_POOL", and no download time
        // without pooling yields "CACHE".
        return when {
            containHeaderCached -> "CACHE"
            hasDownloadTime -> if (isFromPool) "NETWORK_POOL" else "NETWORK_FRESH"
            isFromPool -> "NETWORK_POOL"
            else -> "CACHE"
        }
    }

    fun printSummary(tag: String = "CallMetrics") {
        // These durations are recomputed from the raw timestamps, so they print even without
        // finalizeNow. The body time and source type, however, come from fields that finalizeNow
        // fills.
        val total = durationMs(callStartNs, callEndNs)
        val dns = durationMs(dnsStartNs, dnsEndNs)
        val connect = durationMs(connectStartNs, connectEndNs)
        val tls = durationMs(tlsStartNs, tlsEndNs)
        val ttfb = durationMs(requestEndNs, responseHeadersStartNs)
        val body = responseBodyMs
        val bodyBytes = responseBodySize
        val status = httpStatusCode
        val cacheHit = enableCacheHitOkHttp
        val revalidated = isFromCache()
        val error = if (errorType.isBlank()) "None" else errorType

        val summary = """
            ========= 📊 Network Summary ========= $responseHeadersStartNs $requestEndNs
                Url            : (${method})  $url
                Total Time     : $total ms
                DNS Lookup     : $dns ms
                TCP Connect    : $connect ms
                TLS Handshake  : $tls ms
                TTFB (Server)  : $ttfb ms
                Response Download : $body ms
                Body Size      : $bodyBytes bytes
                Status Code    : $status
                Cache OkHttp   : $cacheHit
                Cache Custom   : $revalidated
                Error Type     : $error
                Source Type    : ${resolveNetworkSource()}
            ======================================
        """.trimIndent()

        CacheManager.logeCachedDebug(tag, summary)

    }




}
