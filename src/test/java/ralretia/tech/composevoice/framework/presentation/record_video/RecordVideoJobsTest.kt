/*
 * Walks the video recorder through its states by tapping clickable controls. Idle shows three
 * (back, flip, start), and recording shows four (back, stop, pause, done). Each tap goes through
 * tapControl, which waits 300 ms. States are told apart by the count of clickable nodes and the
 * timer text, each wait named for its failure message.
 */
package ralretia.tech.composevoice.framework.presentation.record_video

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ralretia.tech.composevoice.framework.presentation.saved.openFromHome
import ralretia.tech.composevoice.shows
import ralretia.tech.composevoice.framework.presentation.saved.tap
import ralretia.tech.composevoice.waitFor
import ralretia.tech.composevoice.passTime
import ralretia.tech.composevoice.tap
import ralretia.tech.composevoice.control

/**
 * Home "Record video" (camera permission granted). Robolectric has no camera: CameraX starts a
 * recording that gets no frames and finalizes it with an error on stop, so the route, its recorder
 * controls, timer and discard dialog run, but export (ExportAudio), edit and the merge back into
 * Movies/VoiceChange are not reached.
 */
@RunWith(AndroidJUnit4::class)
@Config(instrumentedPackages = ["sandbox.record_video"])
class RecordVideoJobsTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * The count of these nodes tells the state: three when idle, four while recording.
     */
    private fun controls() = compose.onAllNodes(hasClickAction())

    private fun tapControl(index: Int) = compose.control(index).tap(compose, 300)

    @Test
    fun theCameraRouteRunsItsRecorderControlsAndAsksBeforeDiscarding() {
        openFromHome(compose, "Record video").use {
            // The route is up once home's Upload file is gone and the Record video title shows.
            waitFor(compose, "the camera route") { !compose.shows("Upload file") && compose.shows("Record video") }
            tapControl(2)                       // start (back, flip, start)
            passTime(compose, 3_000)
            assertTrue(compose.shows("00:03"))
            tapControl(3)                       // done under 5 s does nothing (back, stop, pause, done)
            // Still four controls: a done under 5 s neither stopped the recording nor left the
            // screen.
            assertEquals(4, controls().fetchSemanticsNodes().size)

            tapControl(0)                       // back while recording asks first
            waitFor(compose, "the discard question") { compose.shows("Discard this video?") }
            tap(compose, "Cancel")
            passTime(compose, 2_500)
            // The recording keeps running behind the discard dialog, so after Cancel and 2.5 s
            // more the timer reads 00:06.
            assertTrue(compose.shows("00:06"))

            // done: CameraX stops the recording and finalizes it with an error (no camera frames),
            // so the screen returns to idle instead of exporting
            tapControl(3)
            // A return to three controls marks the recorder idle.
            waitFor(compose, "the recorder idle again") { controls().fetchSemanticsNodes().size == 3 }
            tapControl(0)                       // back when idle leaves at once
            waitFor(compose, "home") { compose.shows("Upload file") }
        }
    }
}
