/*
 * Covers the result screen reached after recording, editing and saving. Each test records through
 * openRecord and recordToEdit, and then saveAs walks the save dialog and processing to the screen
 * showing Explore more. The tests check the rendered WAV and its Room row, rename validation, the
 * share and set-as intents including the WRITE_SETTINGS grant, and the rate dialog showing only
 * after the first save. They also check navigation from Explore more, read as the current route.
 * Where a test does not check the rate dialog, the latest dialog is dismissed after saving before
 * the card is used.
 */
package ralretia.tech.composevoice.framework.presentation.savefile

import android.app.AppOpsManager
import android.app.Application
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Process
import android.provider.Settings
import android.view.View
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ralretia.tech.composevoice.framework.presentation.record.openRecord
import ralretia.tech.composevoice.framework.presentation.record.recordToEdit
import ralretia.tech.composevoice.savedRows
import ralretia.tech.composevoice.shows
import ralretia.tech.composevoice.tap
import ralretia.tech.composevoice.framework.presentation.record.passUntil
import ralretia.tech.composevoice.framework.presentation.record.waitForText
import ralretia.tech.composevoice.currentRoute
import ralretia.tech.composevoice.passTime
import ralretia.tech.composevoice.texts
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.Screen

@RunWith(AndroidJUnit4::class)
@Config(instrumentedPackages = ["sandbox.savefile"])
class SaveFileJobsTest {
    /**
     * An empty rule: activities come from openRecord and are closed by use.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** From edit: Done, save as [name], processing renders, Done: the result screen. */
    private fun saveAs(compose: ComposeTestRule, name: String) {
        // Done on edit opens the save dialog, whose name field is found by its test tag.
        compose.onNodeWithText("Done").tap(compose)
        compose.onNodeWithTag("save_as_name").performTextReplacement(name)
        compose.onNodeWithText("Save").tap(compose)
        // Waits for processing to finish before the dialog's Done leads on to the result screen.
        compose.waitForText("Saved successfully")
        compose.onNodeWithText("Done").tap(compose)
        compose.waitForText("Explore more")
    }

    private fun nameField() = compose.onNode(hasSetTextAction())

    /**
     * True only while the latest dialog is showing and holds the rating library's tvRate view, so
     * a dismissed dialog or a different one counts as not showing.
     */
    private fun rateDialogShowing() = ShadowDialog.getLatestDialog()
        ?.takeIf { it.isShowing }?.findViewById<View>(com.ralretia.rate_feedback.R.id.tvRate) != null

    @Test
    fun saveAsANameRendersIntoMusicVoiceChangeListedInRoomAndTheResultPlays() {
        openRecord(compose).use {
            recordToEdit(compose)
            saveAs(compose, "my_voice")

            val out = File(Constants.getFolderAudio(), "my_voice.wav")
            // More than the 44 bytes of a WAV header, so the render wrote samples.
            assertTrue(out.length() > 44)
            // single also asserts that exactly one row was saved.
            assertEquals(out.path, savedRows().single().pathSave)
            assertTrue(compose.shows("my_voice"))
            assertTrue(compose.shows(out.path))
            // The player moves over the file.
            val position = { texts(compose).first { t -> Regex("\\d\\d:\\d\\d").matches(t) } }
            val before = position()
            // Passes time until that text changes, showing that playback moves.
            compose.passUntil { position() != before }
        }
    }

    @Test
    fun renameRefusesAnEmptyOrInvalidNameAndRenamesTheFileAndItsRow() {
        openRecord(compose).use {
            recordToEdit(compose)
            saveAs(compose, "my_voice")
            // Dismisses the rate dialog the first save raises, if any, before the card is used.
            ShadowDialog.getLatestDialog()?.dismiss()
            val old = File(Constants.getFolderAudio(), "my_voice.wav")

            // The pen beside the name, the first control of the card.
            compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("my_voice")))[0].tap(compose)
            // An empty name is refused first, then one with #, and the file stays in place after
            // both.
            nameField().performTextReplacement("")
            compose.onNodeWithText("OK").tap(compose)
            assertTrue(compose.shows("File name cannot be empty"))
            nameField().performTextReplacement("my#voice")
            compose.onNodeWithText("OK").tap(compose)
            assertTrue(compose.shows("File name has invalid characters"))
            assertTrue(old.exists())

            nameField().performTextReplacement("new name")
            compose.onNodeWithText("OK").tap(compose)
            // Waits until no Rename text is shown, meaning the dialog has closed.
            compose.passUntil { !compose.shows("Rename") }
            // The new name keeps its space and gains .wav in the audio folder, and the old path no
            // longer exists.
            val renamed = File(Constants.getFolderAudio(), "new name.wav")
            assertFalse(old.exists())
            assertTrue(renamed.exists())
            assertEquals(renamed.path, savedRows().single().pathSave)
            assertTrue(compose.shows("new name"))
        }
    }

    @Test
    fun shareSendsTheFileAndSetAsAsksForWriteSettingsThenSetsTheRingtone() {
        openRecord(compose).use {
            recordToEdit(compose)
            saveAs(compose, "my_voice")
            ShadowDialog.getLatestDialog()?.dismiss()
            val out = File(Constants.getFolderAudio(), "my_voice.wav")
            // Drops activities started earlier so that nextStartedActivity returns the share
            // chooser.
            shadowOf(app).clearNextStartedActivities()

            compose.onNodeWithText("Share").tap(compose)
            passTime(compose, 500)
            val chooser = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(Intent.ACTION_SEND, send.action)
            // The stream is the file URI of the saved WAV.
            assertEquals(Uri.fromFile(out), send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))

            // Without WRITE_SETTINGS allowed, Set as opens the system page that grants it.
            val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
            appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
            compose.onNodeWithText("Set as").tap(compose)
            // The grant intent targets this package through a package: URI, and no Ringtone choice
            // appears.
            val grant = shadowOf(app).nextStartedActivity
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.action)
            assertEquals("package:" + app.packageName, grant.dataString)
            assertFalse(compose.shows("Ringtone"))

            // The user grants it there.
            appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
            // With the op allowed, Set as opens its choices, and then Ringtone and OK set the
            // default ringtone to the file URI.
            compose.onNodeWithText("Set as").tap(compose)
            compose.onNodeWithText("Ringtone").tap(compose)
            compose.onNodeWithText("OK").tap(compose)
            passTime(compose, 1_000)
            assertEquals(Uri.fromFile(out), RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE))
        }
    }

    @Test
    fun theRateDialogShowsOnceAndExploreMoreReachesItsRoutes() {
        openRecord(compose).use {
            recordToEdit(compose)
            saveAs(compose, "first")
            // The first save in a run shows the rate dialog.
            assertTrue(rateDialogShowing())
            ShadowDialog.getLatestDialog().dismiss()

            // Reads the route through onActivity, which runs the block on the main thread and
            // returns after it, so r is set when returned.
            val route = { var r: String? = null; it.onActivity { a -> r = currentRoute(a) }; r }
            compose.onNodeWithText("Voice AI").tap(compose)
            compose.passUntil { route() == Screen.VoiceAiScreen.route }
            // Back from Voice AI returns to the result screen.
            it.onActivity { a -> a.onBackPressedDispatcher.onBackPressed() }
            compose.waitForText("Explore more")

            compose.onNodeWithText("Record audio").tap(compose)
            // The route is compared as the pattern with its argument placeholder, not as a
            // filled-in path.
            compose.passUntil { route() == Screen.RecordScreen.route + "/{isReverseAudio}" }
            recordToEdit(compose)
            saveAs(compose, "second")
            // A second save in the same run shows no rate dialog.
            assertFalse(rateDialogShowing())

            // Reverse voice leads to the same record route pattern as Record audio.
            compose.onNodeWithText("Reverse voice").tap(compose)
            compose.passUntil { route() == Screen.RecordScreen.route + "/{isReverseAudio}" }
        }
    }
}
