package ralretia.tech.composevoice.framework.presentation.record

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.tencent.mmkv.MMKV
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import java.io.File
import java.time.Duration
import javax.inject.Inject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ralretia.tech.composevoice.business.interactors.GetAudioRecord
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.Screen

@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(AndroidJUnit4::class)
class RecordViewModelTest {
    @get:Rule val hilt = HiltAndroidRule(this)
    @Inject lateinit var getAudioRecord: GetAudioRecord
    private lateinit var app: Application

    @Before
    fun setUp() {
        hilt.inject()
        app = ApplicationProvider.getApplicationContext()
        MMKV.initialize(app)
    }

    private fun advanceUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun aSavedRecordingIsAStoredSoundFileThatOpensInEdit() {
        val vm = RecordViewModel(app, getAudioRecord)
        vm.onEvent(RecordEvent.StartRecord)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_000))
        vm.onEvent(RecordEvent.PauseRecord)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_000))
        vm.onEvent(RecordEvent.ResumeRecord)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_000))
        vm.onEvent(RecordEvent.SaveRecord)
        advanceUntil { vm.state.value.isShowDialogSuccessful }

        val saved = vm.state.value.fileModel
        assertTrue(saved.id > 0)
        assertTrue(File(saved.path).length() > 44)          // a sound file, not just a header
        assertTrue(Constants.END_CUT in 5_800L..6_600L)      // the paused 2 s are not counted
        var route = ""
        vm.prepareReverse(app, false) { route = it }
        advanceUntil { route.isNotEmpty() }
        assertEquals(Screen.EditVoiceScreen.route + "/" + saved.id, route)
    }

    @Test
    fun cancelDeletesTheRecording() {
        val vm = RecordViewModel(app, getAudioRecord)
        vm.onEvent(RecordEvent.StartRecord)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_000))
        vm.onEvent(RecordEvent.CancelRecord)
        assertEquals(RecordState.NO_RECORD, vm.state.value.isRecord)
        assertTrue(!File(vm.fullPath).exists())
    }
}
