/*
 * Loads audio files from the device's MediaStore and exposes them, sorted and searchable, as a
 * StateFlow of AudioDeviceState that the UI drives through onEvent. getMusics queries MediaStore
 * on the IO dispatcher, turns qualifying rows into FileModel items and publishes them on Main. On
 * a first load it also publishes partial lists every ten items. Sorting keeps two fields:
 * sortByNoSave holds the choice pending in the sort dialog and sortBy the applied one. addAudio
 * passes a FileModel to GetAudioRecord and calls back only on success.
 */
package ralretia.tech.composevoice.framework.presentation.audio_from_device

import android.app.Application
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.domain.FileModel
import ralretia.tech.composevoice.business.interactors.GetAudioRecord
import ralretia.tech.composevoice.util.TimeUtils

/**
 * Hilt supplies the Application and the GetAudioRecord interactor.
 */
@HiltViewModel
class AudioDeviceViewModel @Inject constructor(
    application: Application,
    private var getAudioRecord: GetAudioRecord
) :
    AndroidViewModel(application) {

    /**
     * Application context, used for the content resolver query and for reading media durations.
     */
    val context = getApplication<Application>().applicationContext

    /**
     * The path and name columns depend on the API level, and getMusics reads the same
     * version-matched columns, so both places must change together.
     */
    private val projection = arrayOf(
        MediaStore.Files.FileColumns.MEDIA_TYPE,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Files.FileColumns.RELATIVE_PATH
        } else {
            MediaStore.Files.FileColumns.DATA
        },
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Files.FileColumns.DISPLAY_NAME
        } else {
            MediaStore.Files.FileColumns.TITLE
        },
        MediaStore.Files.FileColumns._ID,
        "bucket_display_name",
        "bucket_id"
    )

    /**
     * Only this class writes _state; observers get the read-only state view.
     */
    private val _state: MutableStateFlow<AudioDeviceState> =
        MutableStateFlow(AudioDeviceState())
    val state: StateFlow<AudioDeviceState> = _state

    fun onEvent(event: AudioDeviceEvent) {
        when (event) {
            is AudioDeviceEvent.Refreshing -> {
                // Reloads with isRefresh set, so no partial lists are published; getMusics clears
                // isRefreshing when it finishes.
                _state.update { it.copy(isRefreshing = true) }
                getMusics(isRefresh = true)
            }
            is AudioDeviceEvent.SortBy -> {
                // Re-sorts the current list by event.sort, applies the dialog's pending choice to
                // sortBy and closes the dialog. Name sorting is case-sensitive: "Zed" comes before
                // "apple".
                _state.update {
                    it.copy(
                        // 0: newest first, 1: by name, otherwise by duration
                        listAudio = when (event.sort) {
                            0 -> it.listAudio.sortedByDescending { item -> item.timeCreated }
                            1 -> it.listAudio.sortedBy { item -> item.name }
                            else -> it.listAudio.sortedBy { item -> item.duration }
                        },
                        sortBy = it.sortByNoSave,
                        isShowDialogSort = false
                    )
                }
            }
            is AudioDeviceEvent.ShowDialogSort -> {
                _state.update {
                    // Opening the dialog copies the pending choice into sortBy. Closing it resets
                    // the pending choice to sortBy, so an unconfirmed selection is dropped.
                    if (event.isShow) {
                        it.copy(sortBy = it.sortByNoSave, isShowDialogSort = event.isShow)
                    } else {
                        it.copy(sortByNoSave = it.sortBy, isShowDialogSort = event.isShow)
                    }
                }
            }
            is AudioDeviceEvent.SortBySelect -> {
                _state.update {
                    // Only records the pending choice; nothing is re-sorted until a SortBy event
                    // arrives.
                    it.copy(sortByNoSave = event.sort)
                }
            }
            is AudioDeviceEvent.ShowToast -> {
                _state.update {
                    it.copy(isShowToast = event.isShow)
                }
            }
            is AudioDeviceEvent.AddAudio -> {

            }
            is AudioDeviceEvent.Search -> {
                // Fills listAudioSearch and leaves listAudio untouched; the match is
                // case-insensitive. For example, the key "Rec" matches "my_recording.mp3", and an
                // empty key matches every item.
                _state.update {
                    it.copy(
                        isSearch = event.isSearch,
                        listAudioSearch = it.listAudio.filter { s ->
                            s.name.lowercase(Locale.getDefault())
                                .contains(event.key.toString().lowercase(Locale.getDefault()))
                        }
                    )
                }

            }
        }
    }

    /**
     * Collects the interactor's flow in viewModelScope. Loading and Error are only logged, and
     * onAddDone runs once per Success. The returned Job lets the caller cancel the collection.
     */
    fun addAudio(fileModel: FileModel, onAddDone: (FileModel) -> Unit): Job =
        viewModelScope.launch {
            getAudioRecord.addAudioRecord(fileModel).collect { state ->
                when (state) {
                    is DataState.Loading -> {
                        Timber.e("addAudio")
                    }
                    is DataState.Success -> {
                        onAddDone(state.data)
                        Timber.e("addAudio ${state.data}")
                    }
                    is DataState.Error -> {
                        Timber.e("addAudio ${state.error}+MMMMM")
                    }
                }
            }
        }


    /**
     * Each call makes its own list and starts its own coroutine, so overlapping calls each publish
     * their own final list, and the last one to finish wins.
     */
    fun getMusics(
        isRefresh: Boolean = false
    ) {
        val mutableList = arrayListOf<FileModel>()
        val hashMap = HashMap<Long, String>()
        // The query and file checks run on IO; every state update switches to Main.
        viewModelScope.launch(Dispatchers.IO) {
            // A failing query is swallowed here. The final publish below still runs with whatever
            // was collected, possibly an empty list.
            kotlin.runCatching {
                val uri = MediaStore.Files.getContentUri("external")
                // The selection keeps audio media only. The date ordering here is replaced by the
                // re-sort applied before each publish.
                val cursor = context.contentResolver.query(
                    uri,
                    projection,
                    MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO,
                    null,
                    "date_added DESC"
                )

                // A null or empty cursor skips straight to the final publish with an empty list.
                if (cursor != null && cursor.count > 0) {
                    // Counts items added since the last partial publish.
                    var i = 0
                    while (cursor.moveToNext()) {
                        // A row that throws, for example a null title hitting !!, is logged and
                        // skipped, and the loop moves on to the next row.
                        try {

                            val id = cursor.getLong(
                                cursor.getColumnIndexOrThrow(
                                    MediaStore.Files.FileColumns._ID
                                )
                            )
                            val title = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                cursor.getString(
                                    cursor.getColumnIndexOrThrow(
                                        MediaStore.Files.FileColumns.DISPLAY_NAME
                                    )
                                )!!
                            } else {
                                cursor.getString(
                                    cursor.getColumnIndexOrThrow(
                                        MediaStore.Files.FileColumns.TITLE
                                    )
                                )!!
                            }
                            // On Q and above the path is rebuilt from the relative path and
                            // display name. For example, "Music/" and "a.mp3" give
                            // "sdcard/Music/a.mp3".
                            val filePath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                "sdcard/" + cursor.getString(
                                    cursor.getColumnIndexOrThrow(
                                        MediaStore.Files.FileColumns.RELATIVE_PATH
                                    )
                                ) + cursor.getString(
                                    cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
                                )
                            } else {
                                cursor.getString(
                                    cursor.getColumnIndexOrThrow(
                                        MediaStore.Files.FileColumns.DATA
                                    )
                                )
                            }
                            // Content URI for the row: the collection URI with the row id
                            // appended.
                            val uriAudio = Uri.withAppendedPath(uri, "" + id)
                            val fileAudio = File(filePath)
                            val lastModified = fileAudio.lastModified()
                            // Keeps only files that exist and are larger than 5000 bytes, so a
                            // 4800-byte file is skipped.
                            if (fileAudio.exists() && fileAudio.length() > 5 * 1000) {
                                mutableList.add(
                                    FileModel(
                                        id = id,
                                        name = title,
                                        uri = uriAudio.toString(),
                                        path = filePath,
                                        timeCreated = lastModified,
                                        duration = try {
                                            // If the duration cannot be read it becomes 0, which
                                            // puts that item first when sorting by duration.
                                            TimeUtils.getMediaDuration(
                                                File(filePath),
                                                context
                                            )
                                        } catch (e: Exception) {
                                            0L
                                        },
                                        size = File(filePath).length().toFloat(),
                                        pathSave = ""
                                    )
                                )

                                // On the first load, publish a partial list every 10 items
                                if (!isRefresh) {
                                    i++
                                    if (i == 10) {
                                        // Publishes a sorted snapshot of the list so far and
                                        // clears isRefreshing. For example, 25 qualifying files
                                        // give partial lists of 10 and 20, then the final list of
                                        // 25.
                                        withContext(Dispatchers.Main) {
                                            _state.update {
                                                it.copy(
                                                    listAudio = when (it.sortBy) {
                                                        0 -> mutableList.sortedByDescending { item -> item.timeCreated }
                                                        1 -> mutableList.sortedBy { item -> item.name }
                                                        else -> mutableList.sortedBy { item -> item.duration }
                                                    },
                                                    isRefreshing = false
                                                )
                                            }
                                        }
                                        // Restarts the count for the next batch of ten.
                                        i = 0
                                    }
                                }
                            }
                        } catch (jEx: Exception) {
                            // Per-row failures are only logged, so skipped rows leave no trace in
                            // state.
                            Timber.d("Na0007 ${jEx.message}")
                        }
                    }
                    // Closed only after every row has been read.
                    cursor.close()
                    hashMap.clear()
                }
            }
            // The final publish replaces listAudio with the full sorted list and clears
            // isRefreshing. listAudioSearch is not recomputed, so it keeps the old results until
            // the next Search event.
            withContext(Dispatchers.Main) {
                _state.update {
                    // sortBy 0 gives newest first by file lastModified, 1 sorts by name, and any
                    // other value sorts by duration.
                    val listAUdio = when (it.sortBy) {
                        0 -> mutableList.sortedByDescending { item -> item.timeCreated }
                        1 -> mutableList.sortedBy { item -> item.name }
                        else -> mutableList.sortedBy { item -> item.duration }
                    }
                    Timber.d("Na0007 " + listAUdio.size)
                    it.copy(
                        listAudio = listAUdio,
                        isRefreshing = false
                    )
                }
            }
        }
    }
}
