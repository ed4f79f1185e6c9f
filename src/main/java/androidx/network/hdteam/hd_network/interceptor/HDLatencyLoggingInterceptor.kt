package androidx.network.hdteam.hd_network.interceptor

import androidx.network.hdteam.hd_network.cache.CacheManager
import androidx.network.hdteam.hd_network.callback.LatencyReportListener
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * OkHttp Interceptor that logs the latency of HTTP requests.
 * It also optionally reports this latency data via a listener.
 *
 */
class HDLatencyLoggingInterceptor
/**
 * Constructs a HDLatencyLoggingInterceptor.
 * @param latencyReportCallback An optional listener to receive latency report details.
 * If null, latency will only be logged.
 * Defaults to null.
 */
    (private val latencyReportCallback: LatencyReportListener? = null) : Interceptor {
    private val TAG = "LatencyLoggingInterceptor"
    /**
     * Intercepts the request, proceeds with the call, and measures the latency.
     * Logs the latency and reports it via the callback if provided.
     *
     * @param chain The OkHttp interceptor chain.
     * @return The [Response] from the server.
     * @throws IOException If an I/O error occurs during the network call.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        try {

            // nanoTime is monotonic, so the total covers every later interceptor plus the network
            // and is unaffected by wall-clock changes. toMillis truncates, so 1999999 ns becomes 1
            // ms.
            val t0: Long = System.nanoTime() // Start time
            val response: Response = chain.proceed(request)
            val t1: Long = System.nanoTime() // End time

            val totalLatencyMs = TimeUnit.NANOSECONDS.toMillis(t1 - t0) // Latency in milliseconds

            // A response counts as cached only when a header with exactly this name is present.
            // Any failure while reading the headers counts as not cached.
            val isFromCache = try {
                response.headers.toMap().containsKey("X-Cache-HDTeam")
            } catch (e: Exception) {
                false
            }

            CacheManager.logeCachedSpace(TAG)
            CacheManager.logeCachedDebug(TAG,"Request ${request.method}: ${request.url}")
            CacheManager.logeCachedDebug(TAG,"Total Latency (Interceptor Chain + Network): $totalLatencyMs ms")

            //Calculate network latency and processing latency
            val networkLatencyMs = if (isFromCache){
                0L
            }else{
                (response.receivedResponseAtMillis - response.sentRequestAtMillis).coerceAtLeast(0L)
            }
            // Network time comes from the response's wall-clock timestamps. For example, a total
            // of 250 ms with sent at 1000 and received at 1180 gives network 180 ms and process 70
            // ms. Both values are clamped at zero.
            val processLatencyMs = (totalLatencyMs - networkLatencyMs).coerceAtLeast(0L)

            // When the total does not exceed the network time, the logs show the whole total as
            // process time. The callback below still receives the computed values.
            if ( totalLatencyMs > networkLatencyMs && !isFromCache ){
                CacheManager.logeCachedDebug(TAG,"Network Latency (TTFB): $networkLatencyMs ms")
                CacheManager.logeCachedDebug(TAG,"Process Latency (Logic Code Interceptor): $processLatencyMs ms")
            }else{
                CacheManager.logeCachedDebug(TAG,"Network Latency (TTFB): 0ms . Unable to calculate because it may be requested from cache!")
                CacheManager.logeCachedDebug(TAG,"Process Latency (Logic Code Interceptor): $totalLatencyMs ms")
            }
            // Report latency data if an onLatencyReport callback is provided
            latencyReportCallback?.onLatencyReport(request, response, totalLatencyMs, networkLatencyMs, processLatencyMs, isFromCache)
            return response
        } catch (e: Exception) {
            CacheManager.logeCachedDebug(TAG,"Network call failed for ${request.url}: ${e.message}")
            latencyReportCallback?.onRequestFailed(request, e)
            throw e
        } finally {
            CacheManager.logeCachedSpace(TAG)
        }
    }
}
