/*
 * Drives the "My files" list end to end through the real activity: seedSaved writes WAV files and
 * their Room rows, and then openFromHome launches the app and opens the list. Each step acts on
 * screen and then checks the disk, the Room rows, the started intents or the system ringtone
 * setting. The first test carries one file through play, seek, detail, share, rename, set as and
 * delete in that order. Each step relies on the state the one before left, such as voice_one
 * becoming my_voice. The second test covers a file removed before listing and one removed while
 * listed.
 */
package ralretia.tech.composevoice.framework.presentation.saved

import android.app.Application
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.passTime
import ralretia.tech.composevoice.tap
import ralretia.tech.composevoice.waitFor
import ralretia.tech.composevoice.shows
import ralretia.tech.composevoice.savedRows
import ralretia.tech.composevoice.texts
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.timeClickLast

/** Home "My files": the saved recordings, played, sought, detailed, shared, renamed, set as and deleted. */
@RunWith(AndroidJUnit4::class)
@Config(instrumentedPackages = ["sandbox.saved"])
class AudioSavedJobsTest {
    /**
     * An empty rule starts no activity itself, so each test launches one through openFromHome and
     * closes it with use.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The row's "more" button (three dots), then the menu's [item]. */
    private fun menu(name: String, item: String) {
        val row = compose.onNodeWithText(name).fetchSemanticsNode().boundsInRoot
        // Among all clickable nodes it keeps those whose centre lies vertically within the row,
        // allowing 40 px below its bottom. It then picks the rightmost of them, the more button.
        val dots = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.boundsInRoot.center.y in row.top..row.bottom + 40f }.maxBy { it.boundsInRoot.left }
        // Clears the shared last-click time so that the raw touch below is not dropped as a double
        // click.
        timeClickLast = 0L
        // The button is clicked by coordinates because it is located only by its bounds, not by
        // text.
        compose.onRoot().performTouchInput { click(dots.boundsInRoot.center) }
        // Gives the menu time to open before its item is tapped by text.
        passTime(compose, 300)
        tap(compose, item)
    }

    @Test
    fun savedFilesArePlayedSoughtDetailedSharedRenamedSetAndDeleted() {
        // The two files are 6 s and 8 s long, so the player for voice_one later shows 00:06 as its
        // total.
        val first = seedSaved("voice_one", 6_000L)
        seedSaved("voice_two", 8_000L)
        openFromHome(compose, "My files").use {
            waitFor(compose, "the saved files listed") { compose.shows("voice_one") && compose.shows("voice_two") }

            // play (its player row shows), pause, then seek on the bar to about its middle
            tap(compose, "voice_one")
            // Playing voice_one adds its player row, and the last two texts on screen are its
            // separator and total length.
            assertEquals(listOf("/", "00:06"), texts(compose).takeLast(2))
            val slash = compose.onNodeWithText("/", useUnmergedTree = true).fetchSemanticsNode().boundsInRoot
            // The play button is the only clickable node inside the slash's vertical band, give or
            // take 20 px.
            val play = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().map { it.boundsInRoot }
                .single { it.top >= slash.top - 20f && it.bottom <= slash.bottom + 20f }
            timeClickLast = 0L
            compose.onRoot().performTouchInput { click(play.center) }
            passTime(compose, 300)
            compose.onRoot().performTouchInput {
                // the bar runs from the play button to the 100 dp time box
                val at = Offset((play.right + slash.center.x - 50.dp.toPx()) / 2, slash.center.y)
                down(at)
                up()
            }
            passTime(compose, 500)
            assertEquals(listOf("00:03", "/", "00:06"), texts(compose).takeLast(3))

            menu("voice_one", "Detail")
            // The detail dialog shows the file's absolute path.
            assertTrue(compose.shows(first.absolutePath))
            tap(compose, "OK")

            menu("voice_one", "Share")
            passTime(compose, 500)
            // Share starts a chooser, and its wrapped SEND intent carries the file as a stream URI
            // whose path is the WAV's absolute path.
            val chooser = shadowOf(app).nextStartedActivity
            val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(Intent.ACTION_SEND, send.action)
            assertEquals(first.absolutePath, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.path)

            menu("voice_one", "Rename")
            compose.onNode(hasSetTextAction()).performTextReplacement("my_voice")
            tap(compose, "OK")
            waitFor(compose, "the new name listed") { compose.shows("my_voice") }
            // Rename moves the file within the audio folder, keeps the .wav extension and updates
            // the row's pathSave to the new path.
            val renamed = java.io.File(Constants.getFolderAudio(), "my_voice.wav")
            assertTrue(renamed.exists() && !first.exists())
            assertEquals(renamed.absolutePath, savedRows().single { it.name == "my_voice" }.pathSave)

            menu("my_voice", "Set as")
            tap(compose, "Ringtone")
            tap(compose, "OK")
            waitFor(compose, "set as ringtone") {
                // Polls until the system default ringtone points at the renamed file's path.
                RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)?.path == renamed.absolutePath
            }

            menu("my_voice", "Delete")
            // Confirms in the dialog, taking only a node that is both labelled Delete and
            // clickable.
            compose.onNode(hasText("Delete") and hasClickAction()).tap(compose)
            waitFor(compose, "the delete notice") { compose.shows("Delete completed √") }
            // Lets the notice pass before checking that the row has left the list and that Room
            // keeps only voice_two.
            passTime(compose, 1_000)
            assertFalse(compose.shows("my_voice"))
            assertEquals(listOf("voice_two"), savedRows().map { it.name })
        }
    }

    @Test
    fun aFileGoneFromDiskIsDroppedOrNotPlayedAndAnInvalidNameIsRefused() {
        val kept = seedSaved("kept", 6_000L)
        // This file is seeded into Room and then removed from disk, so the list must not show it.
        seedSaved("gone", 6_000L).delete()
        openFromHome(compose, "My files").use {
            waitFor(compose, "the saved file listed") { compose.shows("kept") }
            assertFalse(compose.shows("gone"))

            menu("kept", "Rename")
            // The # makes the name invalid: the error shows, and neither the file nor the row
            // changes.
            compose.onNode(hasSetTextAction()).performTextReplacement("kept#2")
            tap(compose, "OK")
            assertTrue(compose.shows("File name has invalid characters"))
            passTime(compose, 1_000)
            assertTrue(kept.exists())
            assertEquals(listOf("kept"), savedRows().map { it.name })   // the row of a file gone is dropped

            kept.delete()                                               // gone while listed: not played
            tap(compose, "kept")
            passTime(compose, 500)
            // Tapping a listed file that is no longer on disk shows the deleted toast, and no
            // player row appears, so there is no slash.
            assertEquals(app.getString(R.string.file_has_been_deleted), ShadowToast.getTextOfLatestToast())
            assertFalse(compose.shows("/"))
        }
    }
}
