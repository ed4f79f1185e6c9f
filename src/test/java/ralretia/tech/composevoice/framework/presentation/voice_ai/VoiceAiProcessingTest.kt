package ralretia.tech.composevoice.framework.presentation.voice_ai

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.iaplibrary.IapConnectorV2
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import java.io.File
import java.time.Duration
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.data.repository.ItemCelebrityRepository
import ralretia.tech.composevoice.business.data.repository.VoiceRepository
import ralretia.tech.composevoice.business.interactors.GetAudioRecord
import ralretia.tech.composevoice.framework.presentation.voice_ai.voice_processing.VoiceAiProcessingViewModel
import ralretia.tech.composevoice.util.PrefUtil
import voiceserver.VoiceServer

/** The processing step, its view model built from the Hilt graph, against the stand-in server. */
@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(AndroidJUnit4::class)
class VoiceAiProcessingTest {
    @get:Rule val hilt = HiltAndroidRule(this)

    @Inject lateinit var prefUtil: PrefUtil
    @Inject lateinit var voices: VoiceRepository
    @Inject lateinit var items: ItemCelebrityRepository
    @Inject lateinit var getAudioRecord: GetAudioRecord

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = VoiceServer()
    private val effects = mutableListOf<VoiceAiEffect>()
    private lateinit var voiceAi: VoiceAiViewModel
    private lateinit var collector: Job

    @Before
    fun setUp() {
        pointAtServer(server)
        hilt.inject()
        VoiceAiProcessingViewModel.errorVoiceAiInThisSession = false
        IapConnectorV2.listPurchased.value = null
        online(true)
        voiceAi = VoiceAiViewModel(app, prefUtil, voices, items)
        collector = CoroutineScope(Dispatchers.Main.immediate).launch { voiceAi.effect.collect { effects += it } }
    }

    @After
    fun tearDown() {
        collector.cancel()
        server.stop()
    }

    private fun online(on: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(caps).run {
            addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Runs the main looper with its clock moving until [check] holds (the server answers on its own thread). */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(10)
        }
        assertTrue(check())
    }

    private fun loadedVoices(): List<String> {
        voiceAi.onEvent(VoiceAiEvent.InitData)
        waitFor { voiceAi.state.value.voiceList is DataState.Success }
        return (voiceAi.state.value.voiceList as DataState.Success).data.listItem.map { it.name }
    }

    private fun voice(name: String) =
        (voiceAi.state.value.voiceList as DataState.Success).data.listItem.first { it.name == name }

    private fun lastToast() = (effects.last() as VoiceAiEffect.ShowToast).message

    @Test
    fun processingWritesTheFileSavesItAndHandsOnItsId() {
        val processing = VoiceAiProcessingViewModel(app, voices, items, getAudioRecord)
        processing.initAndStart("Hello there", "v-bruno", "pt", "my voice")

        waitFor { processing.state.value.pendingResultId != null }
        val id = processing.state.value.pendingResultId!!
        val saved = runBlocking { getAudioRecord.getAudioById(id).first { it is DataState.Success } as DataState.Success }
        val file = File(saved.data.path)
        assertEquals("my voice.wav", file.name)
        assertEquals("VoiceChange", file.parentFile!!.name)
        // 80 ms of 16 kHz 16-bit sound per letter of "Hello there", after the 44-byte header.
        assertEquals(44L + 11 * 1280 * 2, file.length())
    }
}
