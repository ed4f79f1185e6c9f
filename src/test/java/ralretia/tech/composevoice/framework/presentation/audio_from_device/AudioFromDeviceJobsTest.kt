/*
 * Seeds the device with WAV files in a sdcard folder under the working directory and a fake
 * MediaStore provider that lists them, then opens the Upload file screen from home. The first test
 * picks a song and checks the Room row and the cut bounds it leaves. The second checks the listing
 * filter, the order before and after a sort choice, case-blind search, and the refusal of a song
 * under five seconds. tearDown removes the folder after each test.
 */
package ralretia.tech.composevoice.framework.presentation.audio_from_device

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowContentResolver
import ralretia.tech.composevoice.device.Tone
import ralretia.tech.composevoice.framework.presentation.saved.openFromHome
import ralretia.tech.composevoice.savedRows
import ralretia.tech.composevoice.shows
import ralretia.tech.composevoice.framework.presentation.saved.tap
import ralretia.tech.composevoice.waitFor
import ralretia.tech.composevoice.passTime
import ralretia.tech.composevoice.control
import ralretia.tech.composevoice.tap
import ralretia.tech.composevoice.texts
import ralretia.tech.composevoice.util.Constants

/** Home "Upload file": the device's audio from MediaStore, searched, sorted and picked into edit. */
@RunWith(AndroidJUnit4::class)
@Config(instrumentedPackages = ["sandbox.audio_from_device"])
class AudioFromDeviceJobsTest {
    @get:Rule val compose = createEmptyComposeRule()

    // getMusics reads "sdcard/<RELATIVE_PATH><DISPLAY_NAME>" from the working folder
    @After
    fun tearDown() {
        // Removed after each test, so one test's files never show up in the next.
        File("sdcard").deleteRecursively()
    }

    /** The device holds these sound files (name to ms), each in MediaStore's audio rows as the media
     * provider lists them; [tiny] is a file too small to be a song (under 5 KB). */
    private fun deviceAudio(vararg songs: Pair<String, Long>, tiny: String? = null) {
        // The tiny file holds 4 000 bytes, under 5 KB, while even a 4 s Tone file holds 64 044.
        val files = songs.mapIndexed { i, (name, ms) ->
            File("sdcard/Music/$name").also {
                Tone.writeWav(it, ms)
                // Each file is stamped one minute after the one before, so later arguments are
                // newer.
                it.setLastModified(1_700_000_000_000L + i * 60_000L)
            }
        } + listOfNotNull(tiny?.let { File("sdcard/Music/$it").apply { writeBytes(ByteArray(4_000)) } })
        // Registered under MediaStore's authority, so this provider answers the app's queries
        // there.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            // Every query returns all files, whatever the selection or sort order. The tiny file's
            // absence and the newest-first order must therefore come from the app.
            override fun query(uri: Uri, projection: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
                MatrixCursor(projection).apply {
                    // Each requested column is filled by name, and any other is null. The
                    // projection!! below requires the query to name its columns.
                    files.forEachIndexed { i, file ->
                        addRow(projection!!.map {
                            when (it) {
                                MediaStore.Files.FileColumns._ID -> i + 1L
                                MediaStore.Files.FileColumns.MEDIA_TYPE -> MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
                                MediaStore.Files.FileColumns.DISPLAY_NAME -> file.name
                                MediaStore.Files.FileColumns.RELATIVE_PATH -> "Music/"
                                else -> null
                            }
                        })
                    }
                }
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
            override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        })
    }

    @Test
    fun aDeviceSongIsSavedAndOpensInEdit() {
        deviceAudio("rain.wav" to 8_000L)
        openFromHome(compose, "Upload file").use {
            waitFor(compose, "the device's song listed") { compose.shows("rain.wav") }
            tap(compose, "rain.wav")
            waitFor(compose, "edit opened") { compose.shows("Voice effect") }

            val row = savedRows().single()
            assertEquals(listOf("rain.wav", "sdcard/Music/rain.wav", "content://media/external/file/1"),
                listOf(row.name, row.path, row.uri))
            assertEquals(8_000L, row.duration)
            // The cut bounds cover the song's whole length, 0 to 8 000 ms.
            assertEquals(0L to 8_000L, Constants.START_CUT to Constants.END_CUT)
        }
    }

    @Test
    fun searchSortAndTheFiveSecondRule() {
        deviceAudio("Rain.wav" to 9_000L, "birds.wav" to 4_000L, "wind.wav" to 6_000L, tiny = "click.wav")
        openFromHome(compose, "Upload file").use {
            waitFor(compose, "the songs listed") { compose.shows("wind.wav") }
            assertFalse(compose.shows("click.wav"))

            // newest first; a sort choice applies on OK only (toolbar: back, sort, search)
            assertEquals(listOf("wind.wav", "birds.wav", "Rain.wav"), texts(compose).filter { it.endsWith(".wav") })
            // wind was written last, so it is listed first, and Rain, written first, is listed
            // last. Control 1 is the sort button, after back at index 0.
            compose.control(1).tap(compose, 300)
            tap(compose, "Duration")
            // Cancel drops the choice, so the order stays as it was.
            tap(compose, "Cancel")
            assertEquals(listOf("wind.wav", "birds.wav", "Rain.wav"), texts(compose).filter { it.endsWith(".wav") })
            compose.control(1).tap(compose, 300)
            tap(compose, "Duration")
            tap(compose, "OK")
            // Sorted by duration, shortest first: birds 4 s, wind 6 s, Rain 9 s.
            assertEquals(listOf("birds.wav", "wind.wav", "Rain.wav"), texts(compose).filter { it.endsWith(".wav") })

            // search is by name, whatever the case
            compose.control(2).tap(compose, 300)
            // Control 2, tapped above, is search. The typed text gets 300 ms before the list is
            // read.
            compose.onNode(hasSetTextAction()).performTextInput("BIRD")
            passTime(compose, 300)
            assertEquals(listOf("birds.wav"), texts(compose).filter { it.endsWith(".wav") })

            // a pick under five seconds is refused with its notice, and nothing is saved
            tap(compose, "birds.wav")
            // birds lasts 4 000 ms, under the 5 000 ms minimum.
            assertTrue(compose.shows("Minimum duration is 5 seconds"))
            passTime(compose, 1_000)
            // A second later the list is still there, so the refusal did not leave the screen.
            assertTrue(compose.shows("birds.wav"))
            assertTrue(savedRows().isEmpty())
        }
    }
}
