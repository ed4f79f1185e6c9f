package ralretia.tech.composevoice.framework.presentation.text_to_voice

import android.app.Application
import android.os.Looper
import android.speech.tts.TextToSpeech
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.util.Locale
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowTextToSpeech
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.interactors.GetAudioRecord
import ralretia.tech.composevoice.di.AppModule
import ralretia.tech.composevoice.di.CacheImplModule
import ralretia.tech.composevoice.di.RoomModule
import ralretia.tech.composevoice.framework.datasource.repository.AudioRecordRepositoryImpl
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.MMKVUtils

/** The device's speech engine, which offers the languages it was given. */
@Implements(TextToSpeech::class)
class ShadowSpeechEngine : ShadowTextToSpeech() {
    @Implementation
    protected fun getAvailableLanguages(): Set<Locale> = setOf(Locale.FRANCE, Locale.US)
}

@RunWith(AndroidJUnit4::class)
@Config(shadows = [ShadowSpeechEngine::class])
class TextToVoiceTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val db = RoomModule.provideDatabase(app)
    private val getAudioRecord = GetAudioRecord(
        AudioRecordRepositoryImpl(
            CacheImplModule.provideAudioCacheDataSource(RoomModule.provideAudioDao(db)),
            AppModule.provideAppDispatchers()
        )
    )
    private val viewModel = TextToVoiceViewModel(getAudioRecord)

    @After
    fun closeDb() = db.close()

    private fun waitUntil(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        assertTrue("timed out", condition())
    }

    /** Starts the engine as the screen does and lets it report ready. */
    private fun engine(): ShadowTextToSpeech {
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE)
        ShadowTextToSpeech.addLanguageAvailability(Locale.US)
        viewModel.initTextToSpeech(app)
        val engine = Shadow.extract<ShadowTextToSpeech>(ShadowTextToSpeech.getLastTextToSpeechInstance())
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        return engine
    }

    @Test
    fun aTypedTextBecomesARecordingInRoomInTheChosenLanguage() {
        val engine = engine()
        assertEquals(Locale.US, viewModel.state.value.currentLocate)
        viewModel.setLanguage(Locale.FRANCE)
        assertEquals("fr" to "FR", MMKVUtils.getCurrentVoiceLanguage() to MMKVUtils.getCurrentVoiceCountry())

        var id = -1L
        engine.simulateSynthesizeToFileResult(TextToSpeech.SUCCESS)
        viewModel.textToVoice(app, "Bonjour tout le monde", {}, { id = it })
        waitUntil { id > 0 }

        assertEquals("Bonjour tout le monde", engine.lastSynthesizeToFileText)
        assertEquals(Locale.FRANCE, engine.currentLanguage)
        val saved = runBlocking { getAudioRecord.getAudioById(id).last() as DataState.Success }.data
        assertEquals(Constants.getFileTextToVoice(app).path, saved.path)
        assertEquals(false, viewModel.state.value.isShowDialog)
    }

    @Test
    fun anEmptyTextIsNotSpokenAndAnEngineNotReadyReportsAnError() {
        var errors = 0
        viewModel.textToVoice(app, "Hello there friends", { errors++ }, {})
        assertEquals(1, errors)

        val engine = engine()
        viewModel.textToVoice(app, "", { errors++ }, {})
        assertNull(engine.lastSynthesizeToFileText)
        assertEquals(1, errors)
    }
}
