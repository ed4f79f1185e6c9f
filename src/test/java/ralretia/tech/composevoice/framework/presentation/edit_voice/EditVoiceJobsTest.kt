/*
 * Drives the voice editor end to end under Robolectric. Each test opens the record screen with
 * openRecord, records with recordToEdit, then waits for FmodSound to report a nonzero duration
 * before it touches the edit UI. Effect and background-sound cells are picked by label and
 * position, and trim-screen controls by index. Results are read from shared state: FmodSound's
 * playback position, Constants.START_CUT and END_CUT, and the save dialog's editable name field.
 * The scenario from openRecord is closed by use when each test ends.
 */
package ralretia.tech.composevoice.framework.presentation.edit_voice

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dortaza.fmodsound.FmodSound
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ralretia.tech.composevoice.framework.presentation.effects.EffectList
import ralretia.tech.composevoice.control
import ralretia.tech.composevoice.framework.presentation.record.openRecord
import ralretia.tech.composevoice.framework.presentation.record.recordToEdit
import ralretia.tech.composevoice.shows
import ralretia.tech.composevoice.tap
import ralretia.tech.composevoice.framework.presentation.record.waitForText
import ralretia.tech.composevoice.framework.presentation.record.passUntil
import ralretia.tech.composevoice.passTime
import ralretia.tech.composevoice.util.Constants

@RunWith(AndroidJUnit4::class)
@Config(instrumentedPackages = ["sandbox.edit_voice"])
class EditVoiceJobsTest {
    @get:Rule val compose = createEmptyComposeRule()

    // Every cell of a grid is a sibling of every label in it: the cell is picked by its place.
    private fun cell(label: String, index: Int) =
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText(label)))[index]

    /**
     * Reads the field's current value from its semantics config so the test can check a prefix;
     * fetchSemanticsNode fails unless exactly one node carries the tag.
     */
    private fun saveAsName() =
        compose.onNodeWithTag("save_as_name").fetchSemanticsNode().config
            .let { it[androidx.compose.ui.semantics.SemanticsProperties.EditableText].text }

    @Test
    fun applyAnEffectAndABackgroundSoundAndHearThePreviewMove() {
        openRecord(compose).use {
            recordToEdit(compose)
            // The player has no duration until the recorded file is loaded, so effects chosen
            // earlier would act on nothing.
            compose.passUntil { FmodSound.getDuration() > 0 }
            cell("Baby", 1).tap(compose)
            compose.onNodeWithText("Sound effect").tap(compose)
            passTime(compose, 1_000)
            cell("Rainy", 1).tap(compose)
            passTime(compose, 500)

            // Two readings a second apart: a larger second one shows the preview is playing with
            // both choices applied, not just selected.
            val before = FmodSound.getCurrentPosition()
            passTime(compose, 1_000)
            assertTrue(FmodSound.getCurrentPosition() > before)
            // The name offered on save tells the chosen effect and sound.
            compose.onNodeWithText("Done").tap(compose)
            // The name itself is the assertion message, so a failing run prints the name that was
            // offered.
            assertTrue(saveAsName(), saveAsName().startsWith("Baby_Rainy_"))
        }
    }

    @Test
    fun aProEffectStaysLockedAndARewardedAdWithNoFillLeavesItLocked() {
        openRecord(compose).use {
            recordToEdit(compose)
            // As a remote config that locks the effects (isLockAllEffect=true) leaves it.
            EffectList.effects.first { it.nameEffect == "female" }.isPro = true
            compose.passUntil { FmodSound.getDuration() > 0 }
            // Female is the third cell, index 2. With isPro set, the tap opens the PRO prompt
            // instead of applying the effect.
            cell("Female", 2).tap(compose)
            assertTrue(compose.shows("You are using PRO functions"))

            compose.onNodeWithText("WATCH ADS TO UNLOCK THIS TIME").tap(compose)
            // The wait ends on the app's error toast once the ad request fails. The prompt then
            // closes with the effect unapplied, so the offered name starts with Original_.
            compose.passUntil { ShadowToast.getTextOfLatestToast() == "An error occurred" }
            assertFalse(compose.shows("You are using PRO functions"))
            compose.onNodeWithText("Done").tap(compose)
            assertTrue(saveAsName(), saveAsName().startsWith("Original_"))
        }
    }

    /**
     * Waits 200 ms after each tap so that repeated taps on one control land as separate steps.
     */
    private fun tapControl(index: Int) {
        compose.control(index).tap(compose)
        passTime(compose, 200)
    }

    /** The scissors beside the player, [steps] on the trim screen, then Done back to edit. */
    private fun trim(steps: () -> Unit) {
        // Waiting for Start before steps, and for Voice effect after Done, keeps steps from
        // tapping edit-screen controls at the same indexes.
        compose.control(3).tap(compose)
        compose.waitForText("Start")
        steps()
        compose.onNodeWithText("Done").tap(compose)
        compose.waitForText("Voice effect")
    }

    @Test
    fun trimBetweenTheHandlesAndComeBackToEdit() {
        openRecord(compose).use {
            recordToEdit(compose, 8_000)
            compose.passUntil { FmodSound.getDuration() > 0 }
            trim { repeat(2) { tapControl(2) } }           // start, one second later, twice

            // Each tap on control 2 adds one second to the start: 0, then 1 000, then 2 000 ms.
            // The end stays near the 8 000 ms recorded, allowing for recorder slack.
            assertEquals(2_000L, Constants.START_CUT)
            assertTrue(Constants.END_CUT in 7_800L..8_600L)

            // trimmed again, the end moves on from where the last trim left it
            trim { repeat(2) { tapControl(3) }; tapControl(5) }   // start down twice, end down
            // END_CUT is saved after the second trim, so the check below measures only the third
            // trim's single tap.
            val end = Constants.END_CUT
            trim { tapControl(5) }
            // One end-down tap lowers END_CUT by exactly 1 000 ms from the saved value, so the
            // trim screen starts from the previous END_CUT, not the full length.
            assertEquals(end - 1_000L, Constants.END_CUT)
        }
    }
}
