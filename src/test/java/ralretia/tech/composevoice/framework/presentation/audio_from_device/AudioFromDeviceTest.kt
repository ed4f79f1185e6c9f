package ralretia.tech.composevoice.framework.presentation.audio_from_device

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.compose.material.Text
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.interactors.GetAudioRecord
import ralretia.tech.composevoice.di.AppModule
import ralretia.tech.composevoice.di.CacheImplModule
import ralretia.tech.composevoice.di.RoomModule
import ralretia.tech.composevoice.framework.datasource.repository.AudioRecordRepositoryImpl
import ralretia.tech.composevoice.util.Screen

@RunWith(AndroidJUnit4::class)
class AudioFromDeviceTest {

    @get:Rule val compose = createComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val db = RoomModule.provideDatabase(app)
    private val getAudioRecord = GetAudioRecord(
        AudioRecordRepositoryImpl(
            CacheImplModule.provideAudioCacheDataSource(RoomModule.provideAudioDao(db)),
            AppModule.provideAppDispatchers()
        )
    )
    private val viewModel = AudioDeviceViewModel(app, getAudioRecord)

    @After
    fun tearDown() {
        db.close()
        // getMusics reads "sdcard/<RELATIVE_PATH><DISPLAY_NAME>" from the working folder
        File("sdcard").deleteRecursively()
    }

    /** The device's MediaStore: one audio row per (name, bytes, duration ms), its file on disk. */
    private fun deviceAudio(vararg files: Triple<String, Int, Long>) {
        val rows = MatrixCursor(arrayOf(MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.RELATIVE_PATH))
        files.forEachIndexed { i, (name, bytes, duration) ->
            val file = File("sdcard/Music/$name").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(bytes)) }
            ShadowMediaMetadataRetriever.addMetadata(file.absolutePath,
                MediaMetadataRetriever.METADATA_KEY_DURATION, duration.toString())
            rows.addRow(arrayOf<Any>(i + 10L, name, "Music/"))
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor = rows
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
            override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        })
    }

    private fun waitUntil(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        assertTrue("timed out", condition())
    }

    private fun host(): NavHostController {
        lateinit var nav: NavHostController
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = Screen.AudioFromDeviceScreen.route) {
                composable(Screen.AudioFromDeviceScreen.route) { Text("device audio") }
                composable(Screen.EditVoiceScreen.route + "/{id}") { Text("edit ${it.arguments?.getString("id")}") }
            }
        }
        return nav
    }

    @Test
    fun aDeviceAudioIsListedAndAPickOpensItInEdit() {
        deviceAudio(Triple("song.mp3", 6_000, 8_000L))
        val nav = host()
        viewModel.getMusics()
        waitUntil { viewModel.state.value.listAudio.isNotEmpty() }
        val song = viewModel.state.value.listAudio.single()
        assertEquals("song.mp3" to 8_000L, song.name to song.duration)

        compose.runOnIdle { AudioFromDeviceItemClick(song, viewModel, nav)() }
        waitUntil { nav.currentDestination?.route == Screen.EditVoiceScreen.route + "/{id}" }
        val id = nav.currentBackStackEntry!!.arguments!!.getString("id")!!.toLong()
        val saved = runBlocking { getAudioRecord.getAudioById(id).last() as DataState.Success }.data
        assertEquals("song.mp3" to 8_000L, saved.name to saved.duration)
        compose.onNodeWithText("edit $id").assertExists()
    }

    @Test
    fun aPickUnderFiveSecondsIsRefusedAndSmallFilesAreNotListed() {
        deviceAudio(Triple("b_short.mp3", 6_000, 4_999L), Triple("a_tiny.mp3", 5_000, 9_000L),
            Triple("c_long.mp3", 7_000, 5_000L))
        val nav = host()
        viewModel.getMusics()
        waitUntil { viewModel.state.value.listAudio.size == 2 }
        val short = viewModel.state.value.listAudio.first { it.name == "b_short.mp3" }

        compose.runOnIdle { AudioFromDeviceItemClick(short, viewModel, nav)() }
        waitUntil { viewModel.state.value.isShowToast }
        assertEquals(Screen.AudioFromDeviceScreen.route, nav.currentDestination?.route)
        assertTrue(runBlocking(Dispatchers.IO) { db.audioRecordDao().getAll() }.isEmpty())
    }

    @Test
    fun searchFiltersByNameAndSortWaitsForConfirm() {
        deviceAudio(Triple("Rain.mp3", 6_000, 9_000L), Triple("birds.mp3", 6_000, 6_000L))
        viewModel.getMusics()
        waitUntil { viewModel.state.value.listAudio.size == 2 }

        viewModel.onEvent(AudioDeviceEvent.Search("RAIN", true))
        assertEquals(listOf("Rain.mp3"), viewModel.state.value.listAudioSearch.map { it.name })

        viewModel.onEvent(AudioDeviceEvent.ShowDialogSort(true))
        viewModel.onEvent(AudioDeviceEvent.SortBySelect(2))
        assertEquals(0, viewModel.state.value.sortBy)
        viewModel.onEvent(AudioDeviceEvent.SortBy(2))
        val state = viewModel.state.value
        assertEquals(listOf("birds.mp3", "Rain.mp3"), state.listAudio.map { it.name })
        assertEquals(2 to false, state.sortBy to state.isShowDialogSort)
    }
}
