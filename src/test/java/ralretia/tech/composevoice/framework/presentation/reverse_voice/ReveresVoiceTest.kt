package ralretia.tech.composevoice.framework.presentation.reverse_voice

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.compose.material.Text
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.interactors.GetAudioRecord
import ralretia.tech.composevoice.di.AppModule
import ralretia.tech.composevoice.di.CacheImplModule
import ralretia.tech.composevoice.di.RoomModule
import ralretia.tech.composevoice.framework.datasource.repository.AudioRecordRepositoryImpl
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.PrefUtil
import ralretia.tech.composevoice.util.Screen

@RunWith(AndroidJUnit4::class)
class ReveresVoiceTest {

    @get:Rule val compose = createComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val db = RoomModule.provideDatabase(app)
    private val getAudioRecord = GetAudioRecord(
        AudioRecordRepositoryImpl(
            CacheImplModule.provideAudioCacheDataSource(RoomModule.provideAudioDao(db)),
            AppModule.provideAppDispatchers()
        )
    )
    private val prefs = app.getSharedPreferences("prefs", Context.MODE_PRIVATE)
    private val viewModel = ReveresVoiceViewModel(app, getAudioRecord, PrefUtil(prefs, prefs.edit()))

    @After
    fun tearDown() {
        viewModel.onEvent(ReveresVoiceEvent.OnDestroy)
        db.close()
    }

    private fun waitUntil(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        assertTrue("timed out", condition())
    }

    @Test
    fun theReversedRecordingIsSavedToMusicAndOpensTheResult() {
        val origin = File(app.filesDir, "voice.wav").apply { writeBytes(ByteArray(4_000) { 1 }) }
        val reversed = File(app.filesDir.parent, "Reveres_1.wav").apply { writeBytes(ByteArray(4_000) { 2 }) }
        lateinit var nav: NavHostController
        lateinit var context: Context
        compose.setContent {
            context = LocalContext.current
            nav = rememberNavController()
            NavHost(nav, startDestination = Screen.ReversVoiceScreen.route) {
                composable(Screen.ReversVoiceScreen.route) { Text("reverse") }
                composable(Screen.SaveFileScreen.route + "/{id}/{isRecord}/{isEdit}/{isReverse}/{isVoiceAi}") { Text("result") }
            }
        }
        val navigator = compose.runOnIdle { ReveresVoiceNavigator(nav, context, "open_screen_19") }
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { viewModel.effect.collect { navigator.handleEffect(it, nav) } }

        compose.runOnIdle {
            viewModel.onEvent(ReveresVoiceEvent.InitData(origin.path, reversed.path))
            viewModel.onEvent(ReveresVoiceEvent.OnSaveClick)
        }
        waitUntil { nav.currentBackStackEntry?.arguments?.getString("isReverse") == "true" }
        scope.cancel()

        val id = nav.currentBackStackEntry!!.arguments!!.getString("id")!!.toLong()
        val saved = runBlocking { getAudioRecord.getAudioById(id).last() as DataState.Success }.data
        val copy = File(Constants.getFolderAudio(), "Reveres_1.wav")
        assertEquals(copy.absolutePath, saved.pathSave)
        assertTrue(copy.readBytes().contentEquals(reversed.readBytes()))
    }
}
