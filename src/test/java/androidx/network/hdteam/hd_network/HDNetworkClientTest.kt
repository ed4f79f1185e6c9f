package androidx.network.hdteam.hd_network

import android.content.Context
import androidx.network.hdteam.hd_network.cache.CacheManager
import androidx.network.hdteam.hd_network.callback.HDNetworkEventCallback
import androidx.network.hdteam.hd_network.callback.LatencyReportListener
import androidx.network.hdteam.hd_network.event.NetworkEventListener
import androidx.network.hdteam.hd_network.interceptor.HDCachedResponseCacheFirstInterceptor
import androidx.network.hdteam.hd_network.interceptor.HDCachedResponseFallbackNetworkErrorInterceptor
import androidx.network.hdteam.hd_network.interceptor.HDCachedResponseFallbackServerErrorInterceptor
import androidx.network.hdteam.hd_network.interceptor.HDLatencyLoggingInterceptor
import androidx.network.hdteam.hd_network.interceptor.HDRequestRecordCachingInterceptor
import androidx.network.hdteam.hd_network.model.CacheSource
import androidx.network.hdteam.hd_network.model.CallMetrics
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The hd_network interceptors in an OkHttpClient built as NetworkImplModule.provideOkHttp builds
 * it, against a server on 127.0.0.1.
 */
@RunWith(AndroidJUnit4::class)
class HDNetworkClientTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = MockWebServer()
    private lateinit var request: Request

    @Before
    fun setUp() {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        request = Request.Builder().url(server.url("/items?category_id=1")).build()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    /** NetworkImplModule.provideCacheManager and provideOkHttp, with listeners to watch them. */
    private fun provideOkHttp(
        cacheManager: CacheManager,
        latency: LatencyReportListener? = null,
        events: HDNetworkEventCallback? = null,
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(HDLatencyLoggingInterceptor(latency))
        .addInterceptor(HDRequestRecordCachingInterceptor(cacheManager))
        .addInterceptor(HDCachedResponseCacheFirstInterceptor(cacheManager))
        .addInterceptor(HDCachedResponseFallbackNetworkErrorInterceptor(cacheManager))
        .addInterceptor(HDCachedResponseFallbackServerErrorInterceptor(cacheManager))
        .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
        .eventListenerFactory(NetworkEventListener.factory(events))
        .build()

    private fun OkHttpClient.fetch(): Pair<Response, String> = newCall(request).execute().let { it to it.body!!.string() }

    /** The recording is saved on the cache's own thread: wait until it can be read back. */
    private fun awaitRecorded(cacheManager: CacheManager) {
        val end = System.currentTimeMillis() + 5000
        while (cacheManager.getCacheCall(CacheSource.INTERNAL, request) == null && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    /** Records one answer, then turns the clock of the record back, as if the app opened later. */
    private fun recordAnswerMadeMinutesAgo(minutes: Long) {
        server.enqueue(MockResponse().setBody("""{"items":["old"]}"""))
        val cacheManager = CacheManager(true, context)
        provideOkHttp(cacheManager).fetch()
        awaitRecorded(cacheManager)
        File(context.cacheDir, "cached_folder").listFiles()!!.forEach { file ->
            file.writeText(Regex("\"receivedAtMillis\":(\\d+)").replace(file.readText()) {
                "\"receivedAtMillis\":${it.groupValues[1].toLong() - TimeUnit.MINUTES.toMillis(minutes)}"
            })
        }
    }

    @Test
    fun aSecondCallIsAnsweredFromTheRecordWithoutTheServer() {
        server.enqueue(MockResponse().setBody("""{"items":["a"]}"""))
        val cacheManager = CacheManager(true, context)
        val client = provideOkHttp(cacheManager)

        val (first, firstBody) = client.fetch()
        awaitRecorded(cacheManager)
        val (second, secondBody) = client.fetch()

        assertEquals("""{"items":["a"]}""", firstBody)
        assertNull(first.header(CacheManager.keyHeaderCached))
        assertEquals(firstBody, secondBody)
        assertNotNull(second.header(CacheManager.keyHeaderCached))
        assertEquals(1, server.requestCount)
    }

    @Test
    fun aSuccessfulAnswerIsRecordedOnDiskWithItsBody() {
        server.enqueue(MockResponse().setBody("""{"items":["b"]}""").addHeader("Content-Type", "application/json"))
        val cacheManager = CacheManager(true, context)

        provideOkHttp(cacheManager).fetch()
        awaitRecorded(cacheManager)

        assertTrue(cacheManager.isHaveCache(request))
        val recorded = CacheManager(true, context).getCacheCall(CacheSource.INTERNAL, request)!!
        assertEquals("""{"items":["b"]}""", recorded.response.body)
        assertEquals(200, recorded.response.code)
        assertTrue(recorded.response.contentType!!.startsWith("application/json"))
    }

    @Test
    fun aBinaryAnswerReachesTheCallerByteForByte() {
        val bytes = ByteArray(256) { it.toByte() }
        server.enqueue(MockResponse().setBody(Buffer().write(bytes)).addHeader("Content-Type", "audio/mpeg"))

        val response = provideOkHttp(CacheManager(true, context)).newCall(request).execute()

        assertArrayEquals(bytes, response.body!!.bytes())
    }

    @Test
    fun anErrorAnswerANoStoreAnswerAndADeleteAreNotRecorded() {
        server.enqueue(MockResponse().setResponseCode(404).setBody("missing"))
        server.enqueue(MockResponse().setBody("secret").addHeader("Cache-Control", "no-store"))
        server.enqueue(MockResponse().setBody("deleted"))
        val cacheManager = CacheManager(true, context)
        val client = provideOkHttp(cacheManager)
        val delete = request.newBuilder().delete().build()

        assertEquals(404, client.fetch().first.code)
        assertEquals("secret", client.fetch().second)
        client.newCall(delete).execute().close()
        Thread.sleep(300)

        assertFalse(cacheManager.isHaveCache(request))
        assertFalse(cacheManager.isHaveCache(delete))
        assertEquals(3, server.requestCount)
    }

    @Test
    fun aNetworkErrorIsAnsweredWithTheRecord() {
        recordAnswerMadeMinutesAgo(10)
        server.shutdown()

        val (response, body) = provideOkHttp(CacheManager(true, context)).fetch()

        assertEquals(200, response.code)
        assertEquals("""{"items":["old"]}""", body)
    }

    @Test
    fun aServerErrorIsAnsweredWithTheRecord() {
        recordAnswerMadeMinutesAgo(10)
        server.enqueue(MockResponse().setResponseCode(503).setBody("down"))

        val (response, body) = provideOkHttp(CacheManager(true, context)).fetch()

        assertEquals(200, response.code)
        assertEquals("""{"items":["old"]}""", body)
        assertEquals(2, server.requestCount)
    }

    @Test
    fun withoutARecordTheServerErrorAndTheNetworkErrorReachTheCaller() {
        server.enqueue(MockResponse().setResponseCode(500).setBody("boom"))
        val client = provideOkHttp(CacheManager(true, context))

        val (response, body) = client.fetch()
        server.shutdown()
        val failure = runCatching { client.fetch() }.exceptionOrNull()

        assertEquals(500, response.code)
        assertEquals("boom", body)
        assertTrue(failure is IOException)
    }

    @Test
    fun latencyIsReportedForTheNetworkAnswerAndTheCachedOne() {
        server.enqueue(MockResponse().setBody("""{"items":["c"]}""").setBodyDelay(50, TimeUnit.MILLISECONDS))
        val reports = mutableListOf<Pair<Long, Boolean>>()
        val metrics = mutableListOf<CallMetrics>()
        val cacheManager = CacheManager(true, context)
        val client = provideOkHttp(
            cacheManager,
            latency = object : LatencyReportListener {
                override fun onLatencyReport(request: Request, response: Response, totalLatencyMillis: Long, networkLatencyMillis: Long, processLatencyMillis: Long, fromCache: Boolean) {
                    reports += totalLatencyMillis to fromCache
                }
            },
            events = object : HDNetworkEventCallback {
                override fun onSuccess(data: CallMetrics) {
                    metrics += data
                }

                override fun onFailed(error: CallMetrics) {}
            },
        )

        client.fetch()
        awaitRecorded(cacheManager)
        client.fetch()

        assertEquals(listOf(false, true), reports.map { it.second })
        assertTrue(reports[0].first >= 50)
        val network = metrics.first()
        assertEquals(request.url.toString(), network.url)
        assertEquals("GET", network.method)
        assertEquals(200, network.httpStatusCode)
        assertTrue(network.requestHeadersSize > 0)
    }
}
