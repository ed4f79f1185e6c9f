/*
 * Starts a MockWebServer on a free local port and points Constants.urlHost at it before Hilt
 * injects the ApiService. It then checks the request path a call sends. The server is shut down
 * and the same call retried until it succeeds, so the answer can only come from the HTTP cache,
 * and it must equal the first one.
 */
package ralretia.tech.composevoice.di

import androidx.test.ext.junit.runners.AndroidJUnit4
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import java.net.InetAddress
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ralretia.tech.composevoice.business.service.ApiService
import ralretia.tech.composevoice.util.Constants

/** The store API client from the app's Hilt graph, against a server on 127.0.0.1. */
@HiltAndroidTest
@RunWith(AndroidJUnit4::class)
@Config(application = HiltTestApplication::class)
class NetworkImplModuleTest {
    @get:Rule
    val hilt = HiltAndroidRule(this)

    @Inject
    lateinit var api: ApiService

    private val server = MockWebServer()
    /**
     * Captured when the instance is built, so tearDown can restore the shared value for later
     * tests.
     */
    private val shippedHost = Constants.urlHost

    @After
    fun tearDown() {
        Constants.urlHost = shippedHost
        server.shutdown()
    }

    @Test
    fun theApiReachesTheServerAndASecondCallIsAnsweredFromTheCacheWhenTheServerIsGone() = runBlocking {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        // Set before hilt.inject, so the graph is built against this server.
        Constants.urlHost = server.url("/api/").toString()
        server.enqueue(MockResponse().setBody("""{"message":"ok","status":200,"data":[]}"""))
        hilt.inject()

        val first = api.getItemByPage("7", 0, 20, "US")
        assertEquals("/api/items?category_id=7&offset=0&limit=20&region_code=US", server.takeRequest().path)
        server.shutdown()
        // The record is written on the cache's own thread.
        var second = runCatching { api.getItemByPage("7", 0, 20, "US") }
        // Retries every 50 ms for up to 5 s of real time. A call that still fails after that makes
        // getOrThrow rethrow its error.
        val end = System.currentTimeMillis() + 5000
        while (second.isFailure && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            second = runCatching { api.getItemByPage("7", 0, 20, "US") }
        }

        assertEquals("ok", first.message)
        assertEquals(first, second.getOrThrow())
    }
}
