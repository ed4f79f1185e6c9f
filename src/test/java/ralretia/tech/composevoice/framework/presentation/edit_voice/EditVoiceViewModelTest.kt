package ralretia.tech.composevoice.framework.presentation.edit_voice

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dortaza.fmodsound.FmodSound
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import java.io.File
import java.time.Duration
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
import ralretia.tech.composevoice.framework.presentation.effects.EffectList
import ralretia.tech.composevoice.framework.presentation.effects.SoundList
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.MetaTracker

@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(AndroidJUnit4::class)
class EditVoiceViewModelTest {
    @get:Rule val hilt = HiltAndroidRule(this)
    @Inject lateinit var getAudioRecord: GetAudioRecord

    private fun advanceUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun anEffectAndABackgroundSoundApplyWhileThePreviewMovesInsideTheCut() {
        hilt.inject()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val wav = File(app.filesDir, "audio_2.m4a").also { Tone.writeWav(it, 8_000) }
        val id = runBlocking {
            (getAudioRecord.addAudioRecord(
                FileModel(0L, wav.name, wav.path, wav.path, 1L, 8_000L, wav.length().toFloat(), "", "")
            ).first { it is DataState.Success } as DataState.Success).data.id
        }
        MetaTracker.isPushEventEffectApplied = true      // no Meta SDK runs here: skip its one event
        Constants.START_CUT = 2_000L
        Constants.END_CUT = 6_000L

        val vm = EditVoiceViewModel(app, getAudioRecord)
        vm.getAudioById(app, id)
        advanceUntil { !vm.state.value.isInit }
        val baby = EffectList.effects.first { it.nameEffect == "baby" }
        val rainy = SoundList.sounds.first { it.nameSound == "rainy" }
        vm.onEvent(EditVoiceEvent.SelectVoiceEffect(baby))
        vm.onEvent(EditVoiceEvent.SelectSoundEffect(rainy))
        advanceUntil { vm.state.value.soundEffectSelect == rainy }

        assertEquals(baby, vm.state.value.voiceEffectSelect)
        assertEquals(wav.path, vm.state.value.path)
        val before = FmodSound.getCurrentPosition()
        assertTrue(before >= 2_000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000))
        assertTrue(FmodSound.getCurrentPosition() > before)
        vm.release()
    }
}
