package ralretia.tech.composevoice.framework.presentation.voice_ai

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.data.repository.ItemCelebrityRepository
import ralretia.tech.composevoice.business.data.repository.VoiceRepository
import ralretia.tech.composevoice.business.model.BodyVoiceRequest
import ralretia.tech.composevoice.util.Constants
import voiceserver.VoiceServer

/** The repositories under Voice AI, as Hilt builds them, against the stand-in server. */
@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(AndroidJUnit4::class)
class VoiceAiRepositoriesTest {
    @get:Rule val hilt = HiltAndroidRule(this)

    @Inject lateinit var items: ItemCelebrityRepository
    @Inject lateinit var voices: VoiceRepository

    private val server = VoiceServer()

    @Before
    fun pointTheAppAtTheStandIn() {
        pointAtServer(server)
        hilt.inject()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun theTextIsCutTo2000CharactersAndAServerRefusalIsAnError() = runBlocking {
        val sent = voices.getVoice("long", BodyVoiceRequest("a".repeat(2500), "aria.wav", "en")).last()
        val file = File((sent as DataState.Success).data)
        // The stand-in answers 80 ms of 16 kHz 16-bit sound per letter after a 44-byte header.
        assertEquals(44L + 2000 * 1280 * 2, file.length())

        val refused = voices.getVoice("x", BodyVoiceRequest("hi", "aria.wav", "ja")).last()
        assertTrue((refused as DataState.Error).error.message!!.contains("400"))
    }

    @Test
    fun anUnknownCategoryIsAnErrorNotAnEmptyList() = runBlocking {
        val result = items.getListItemCelebrityByIdCategory("no-such-category", 0, 0).last()
        assertTrue(result is DataState.Error)
    }
}

/** Constants.urlHost and the remote-config key HostVoiceAI: the settings that point the app at a server. */
fun pointAtServer(server: VoiceServer) {
    val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    if (FirebaseApp.getApps(context).isEmpty()) {
        FirebaseApp.initializeApp(
            context,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test").setApiKey("test").build()
        )
    }
    Constants.urlHost = server.url
    FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(Constants.keyHostVoiceAi to server.url))
}
