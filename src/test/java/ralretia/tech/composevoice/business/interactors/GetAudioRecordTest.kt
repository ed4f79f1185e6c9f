/*
 * Runs GetAudioRecord against the real Room database, wiring the repository from the same provider
 * functions the Hilt modules use. Each test writes files into the app's files folder and adds
 * records through the interactor's flows. It then reads them back both through the interactor and
 * straight from the DAO. Every flow is reduced to its last emission, which is cast to
 * DataState.Success.
 */
package ralretia.tech.composevoice.business.interactors

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.domain.FileModel
import ralretia.tech.composevoice.di.AppModule
import ralretia.tech.composevoice.di.CacheImplModule
import ralretia.tech.composevoice.di.RoomModule
import ralretia.tech.composevoice.framework.datasource.repository.AudioRecordRepositoryImpl

@RunWith(AndroidJUnit4::class)
class GetAudioRecordTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * JUnit makes a new instance for each test, so each test opens its own handle, which closeDb
     * closes.
     */
    private val db = RoomModule.provideDatabase(context)
    private val dao = RoomModule.provideAudioDao(db)
    private val getAudioRecord = GetAudioRecord(
        AudioRecordRepositoryImpl(
            CacheImplModule.provideAudioCacheDataSource(dao),
            AppModule.provideAppDispatchers()
        )
    )

    @After
    fun closeDb() = db.close()

    /**
     * Id 0 goes in, and the saved row comes back with an id above 0. The URI, both paths, the
     * parent folder and the size all come from the given file.
     */
    private fun recording(name: String, file: File) = FileModel(
        0L, name, file.toURI().toString(), file.path, 1_000L, 5_000L, file.length().toFloat(), file.path, file.parent!!
    )

    @Test
    fun aSavedRecordingLandsInRoomAndComesBack() = runBlocking {
        val file = File(context.filesDir, "voice.wav").apply { writeBytes(ByteArray(64)) }

        val saved = getAudioRecord.addAudioRecord(recording("voice", file)).last()
        // The cast throws ClassCastException if the last state is not a success, which fails the
        // test at this line.
        val id = (saved as DataState.Success).data.id
        assertTrue(id > 0)

        val byId = getAudioRecord.getAudioById(id).last() as DataState.Success
        assertEquals("voice", byId.data.name)
        val all = getAudioRecord().last() as DataState.Success
        assertEquals(listOf(id), all.data.map { it.id })
    }

    @Test
    fun aRowWhoseFileIsGoneDropsOutOfTheListAndTheTable() = runBlocking {
        val kept = File(context.filesDir, "kept.wav").apply { writeBytes(ByteArray(64)) }
        val gone = File(context.filesDir, "gone.wav").apply { writeBytes(ByteArray(64)) }
        getAudioRecord.addAudioRecord(recording("kept", kept)).last()
        getAudioRecord.addAudioRecord(recording("gone", gone)).last()
        // The row for gone stays in the table until the list is read.
        gone.delete()

        val all = getAudioRecord().last() as DataState.Success
        assertEquals(listOf("kept"), all.data.map { it.name })
        assertEquals(listOf("kept"), withContext(Dispatchers.IO) { dao.getAll() }.map { it.name })
    }
}
