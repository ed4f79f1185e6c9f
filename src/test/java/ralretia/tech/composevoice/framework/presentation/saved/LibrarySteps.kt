/*
 * Steps shared by the home-tile tests. openFromHome grants the tiles' permissions, launches to
 * home and taps a tile. tap wraps a text tap with a 300 ms wait. seedSaved puts a saved recording
 * on disk and in Room. The tests call seedSaved before openFromHome, so the rows already exist
 * when the list first loads.
 */
package ralretia.tech.composevoice.framework.presentation.saved

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.flow.last
import ralretia.tech.composevoice.business.domain.FileModel
import ralretia.tech.composevoice.business.interactors.GetAudioRecord
import ralretia.tech.composevoice.device.Tone
import ralretia.tech.composevoice.di.AppModule
import ralretia.tech.composevoice.di.CacheImplModule
import ralretia.tech.composevoice.framework.datasource.repository.AudioRecordRepositoryImpl
import ralretia.tech.composevoice.util.Constants
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import ralretia.tech.composevoice.MainActivity
import ralretia.tech.composevoice.di.RoomModule
import ralretia.tech.composevoice.launchAppToHome
import ralretia.tech.composevoice.tap

/** Steps shared by the jobs opened from home's tiles, each taken as the user takes it. */

/** The user has granted what the home tiles ask, then opens the app and taps [tile] on home. */
fun openFromHome(compose: ComposeTestRule, tile: String): ActivityScenario<MainActivity> {
    val app = ApplicationProvider.getApplicationContext<Application>()
    // Granted before launch, so the home tiles find these permissions already held.
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
        Manifest.permission.READ_MEDIA_AUDIO)
    // Returns the scenario so the caller can close the activity with use once its steps are done.
    return launchAppToHome(compose).also { tap(compose, tile) }
}

/** A tap on the node showing [text], after the user has waited out the shared double-click guard. */
fun tap(compose: ComposeTestRule, text: String) = compose.onNodeWithText(text).tap(compose, 300)

/** A saved recording as processing leaves it: a WAV of [ms] in Music/VoiceChange, added to Room
 * through the app's own interactor (GetAudioRecord over RoomModule's database). */
fun seedSaved(name: String, ms: Long): File {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val wav = File(Constants.getFolderAudio(), "$name.wav")
    // Writes a WAV of ms milliseconds into the same audio folder that rename and saving use.
    Tone.writeWav(wav, ms)
    // Opens its own database through the app's modules, so the record passes through the same DAO,
    // cache data source and repository as the app's writes.
    val db = RoomModule.provideDatabase(app)
    val records = GetAudioRecord(AudioRecordRepositoryImpl(
        CacheImplModule.provideAudioCacheDataSource(RoomModule.provideAudioDao(db)), AppModule.provideAppDispatchers()))
    try {
        runBlocking {
            // The id is 0, path sits under filesDir and pathSave is the WAV in the audio folder.
            // last waits for the flow's final emission, so the insert has finished before the
            // database closes.
            records.addAudioRecord(FileModel(0, name, "", File(app.filesDir, "$name.wav").path,
                wav.lastModified(), ms, wav.length().toFloat(), wav.absolutePath)).last()
        }
    } finally {
        // Closed in finally, so a failing insert does not leave the database open.
        db.close()
    }
    return wav
}
