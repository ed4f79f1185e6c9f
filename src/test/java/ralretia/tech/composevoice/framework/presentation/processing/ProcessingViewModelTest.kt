package ralretia.tech.composevoice.framework.presentation.processing

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import java.io.File
import java.time.Duration
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.CoroutineScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.domain.FileModel
import ralretia.tech.composevoice.business.interactors.GetAudioRecord
import ralretia.tech.composevoice.device.Tone
import ralretia.tech.composevoice.framework.datasource.cache.database.dao.AudioRecordDao
import ralretia.tech.composevoice.framework.presentation.cut_voice.CutAudioModel
import ralretia.tech.composevoice.framework.presentation.effects.EffectList
import ralretia.tech.composevoice.framework.presentation.effects.SoundList
import ralretia.tech.composevoice.util.Constants

@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(AndroidJUnit4::class)
class ProcessingViewModelTest {
    @get:Rule val hilt = HiltAndroidRule(this)
    @Inject lateinit var getAudioRecord: GetAudioRecord
    @Inject lateinit var dao: AudioRecordDao

    private fun advanceUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun theCutIsRenderedIntoMusicVoiceChangeAndItsRecordPointsThere() {
        hilt.inject()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val wav = File(app.filesDir, "audio_3.m4a").also { Tone.writeWav(it, 8_000) }
        val id = runBlocking {
            (getAudioRecord.addAudioRecord(
                FileModel(0L, wav.name, wav.path, wav.path, 1L, 8_000L, wav.length().toFloat(), "", "")
            ).first { it is DataState.Success } as DataState.Success).data.id
        }
        val cut = CutAudioModel(id, "my_voice", true, 0L, 1_000L, 6_000L, 8_000L, wav.path.replace("/", "|"))

        val vm = ProcessingViewModel(app, getAudioRecord)
        var effect: ProcessingEffect? = null
        CoroutineScope(Dispatchers.Main).launch { effect = vm.effect.first() }
        vm.onEvent(ProcessingEvent.InitDataEx(cut, SoundList.sounds[1], EffectList.effects[1]))
        advanceUntil { vm.state.value.isSuccess }

        val out = File(Constants.getFolderAudio(), "my_voice.wav")
        assertEquals(out.path, vm.state.value.pathSave)
        assertTrue(out.length() > 44)
        vm.updateAudio(
            FileModel(id, cut.name, "", wav.path, 2L, 5_000L, out.length().toFloat(), out.path, ""), cut
        )
        advanceUntil { effect != null }
        assertEquals(ProcessingEffect.NavigateToSaveFile(id, false, false), effect)
        assertEquals(out.path, runBlocking(Dispatchers.IO) { dao.getAudioById(id) }!!.pathSave)
    }
}
