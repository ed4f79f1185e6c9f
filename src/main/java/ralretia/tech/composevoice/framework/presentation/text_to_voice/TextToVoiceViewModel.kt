/*
 * Drives the platform TextToSpeech engine for one screen and keeps its state in one StateFlow.
 * initTextToSpeech builds a ranked list of usable locales, picks the saved or default voice, and
 * sets isTtsReady. textToVoice needs that flag: it synthesizes the text into a fixed file, and a
 * progress listener reports progress. When synthesis is done, the listener builds a FileModel,
 * stores it through addAudio, and returns the stored id to onSuccess. isShowDialog marks a
 * synthesis in progress and blocks a second one until done, error or failure clears it.
 */
package ralretia.tech.composevoice.framework.presentation.text_to_voice

import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.common.base.Splitter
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
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.domain.FileModel
import ralretia.tech.composevoice.business.interactors.GetAudioRecord
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.MMKVUtils

@HiltViewModel
class TextToVoiceViewModel @Inject constructor(
    private val getAudioRecord: GetAudioRecord
) : ViewModel() {

    private val _state = MutableStateFlow(TextToVoiceState())
    val state: StateFlow<TextToVoiceState> = _state

    /**
     * Stays null until initTextToSpeech runs and is set back to null in onCleared, so every call
     * on it goes through the safe-call operator.
     */
    private var tts: TextToSpeech? = null
    fun initTextToSpeech(context: Context) {
        // Shuts down any earlier engine, so calling init again replaces the engine instead of
        // keeping two.
        tts?.shutdown()
        tts = TextToSpeech(context) { status ->
            if (status == TextToSpeech.SUCCESS) {
                val language = MMKVUtils.getCurrentLanguage()
                val country = MMKVUtils.getCurrentVoiceLanguage()
                val countryVoice = MMKVUtils.getCurrentVoiceCountry()

                // Keeps locales whose availability code is at least LANG_AVAILABLE and keeps one
                // entry per language_country pair. It then sorts them by English display name,
                // which gives a predictable base order.
                val listVoiceAvailable = tts?.availableLanguages
                    ?.asSequence()
                    ?.filter {
                        (tts?.isLanguageAvailable(it) ?: TextToSpeech.LANG_NOT_SUPPORTED) >= TextToSpeech.LANG_AVAILABLE
                    }
                    ?.distinctBy { it.language + "_" + it.country }
                    ?.sortedBy { it.getDisplayName(Locale.ENGLISH) }
                    ?.toMutableList()
                // Each call moves its match to index 0, so the last call ends up first: en_US,
                // hi_IN, es_ES, fr_FR, pt_PT, de_DE, vi_VN, then the rest alphabetically. A locale
                // that is not in the list is skipped.
                listVoiceAvailable?.apply {
                    this.moveOnFirst { it.language == "vi" && it.country == "VN" }
                    this.moveOnFirst { it.language == "de" && it.country == "DE" }
                    this.moveOnFirst { it.language == "pt" && it.country == "PT" }
                    this.moveOnFirst { it.language == "fr" && it.country == "FR" }
                    this.moveOnFirst { it.language == "es" && it.country == "ES" }
                    this.moveOnFirst { it.language == "hi" && it.country == "IN" }
                    this.moveOnFirst { it.language == "en" && it.country == "US" }

                }
                // Move the saved or default voice to the front of the list
                if (!listVoiceAvailable.isNullOrEmpty()) {
                    val firstVoiceAvailable = listVoiceAvailable.first()
                    // A saved language and country pair must match exactly. Without one, an app
                    // language other than "en" takes the first locale with that language.
                    // Otherwise en_US is used. For example, app language "fr" with no saved voice
                    // picks fr_FR because the ranking put it earlier.
                    val isExistVoice: Locale? = if (country != null && countryVoice != null) {
                        listVoiceAvailable.find {
                            it.language == country && it.country == countryVoice
                        }
                    } else if (language != null && language != "en") {
                        listVoiceAvailable.find {
                            it.language == language
                        }
                    } else {
                        listVoiceAvailable.find { it ->
                            it.language == "en" && it.country == "US"
                        }
                    }
                    // Removing and re-adding the chosen locale puts it at index 0. distinctBy left
                    // only one copy, so remove takes out exactly that entry.
                    listVoiceAvailable.remove(isExistVoice ?: firstVoiceAvailable)
                    listVoiceAvailable.add(0, isExistVoice ?: firstVoiceAvailable)

                    // isTtsReady becomes true only when at least one locale is usable. Otherwise
                    // it stays false, and textToVoice answers with onError.
                    _state.update {
                        it.copy(
                            listLanguagesSupport = listVoiceAvailable,
                            isTtsReady = true
                        )
                    }
                    // setLanguage also saves the choice, so the next init finds it through the
                    // saved language and country.
                    setLanguage(isExistVoice ?: firstVoiceAvailable)
                }
                listVoiceAvailable?.forEach {
                    Log.d(
                        "ksksketc",
                        "initTextToSpeech: ${it.language} ${it.getDisplayName(Locale.ENGLISH)} ${it.country}"
                    )
                }

                Log.d("ksksketc", "initTextToSpeech: ${listVoiceAvailable?.size}")
            } else {
                Log.d("ksksketc", "initTextToSpeech: failed with status $status")
            }
        }
    }

    /**
     * find returns the first matching Locale (despite the name index). When nothing matches, the
     * list stays unchanged.
     */
    fun MutableList<Locale>.moveOnFirst(filter: (Locale) -> Boolean) {
        val index = this.find(filter)
        index?.let {
            this.apply {
                this.remove(it)
                this.add(0, index)
            }
        }
    }

    /**
     * The duration metadata is a string of milliseconds, and a missing value becomes 0. A
     * non-numeric string makes toInt throw, and the runCatching in onDone catches it.
     */
    private fun getDuration(file: File): Long {
        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(file.absolutePath)
        val durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        return (durationStr ?: "0").toInt().toLong()
    }

    /**
     * Used as the divisor for progress. It starts at 1, so it is never zero, and each accepted
     * call sets it to the text length.
     */
    private var lengthText = 1

    fun textToVoice(
        context: Context,
        text: String,
        onError: () -> Unit,
        onSuccess: (id: Long) -> Unit
    ) {
        if (!_state.value.isTtsReady) {
            onError()
            return
        }
        val file = Constants.getFileTextToVoice(context)
        // Deletes the previous output so the new synthesis writes a fresh file at the same path.
        file.delete()
        // Empty text, or a synthesis already in progress, returns without calling either callback.
        if (text.isNotEmpty() && !_state.value.isShowDialog) {
            lengthText = text.length
            _state.update {
                it.copy(
                    isShowDialog = true,
                    progress = 0f,
                )
            }
            // Installs a new listener on every call, so the callbacks it captures belong to the
            // latest request.
            tts?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String?) {}
                override fun onRangeStart(
                    utteranceId: String?,
                    start: Int,
                    end: Int,
                    frame: Int
                ) {
                    super.onRangeStart(utteranceId, start, end, frame)
                    // For example, with a 200-character text a range ending at 50 gives progress
                    // 0.25.
                    viewModelScope.launch(Dispatchers.Main.immediate) {
                        _state.update {
                            it.copy(
                                progress = end.toFloat() / lengthText
                            )
                        }
                    }
                }

                override fun onDone(utteranceId: String?) {
                    // Runs on Default because reading metadata and file size touches the file.
                    viewModelScope.launch(Dispatchers.Default) {
                        runCatching {
                            // The path is passed twice, followed by the current time, the duration
                            // in milliseconds and the file size in bytes as a Float.
                            val fileModel = FileModel(
                                0,
                                file.name,
                                file.path,
                                file.path,
                                System.currentTimeMillis(),
                                getDuration(file),
                                file.length().toFloat(),
                                "",
                                ""
                            )
                            // addAudio calls back only on Success. The dialog then closes with
                            // progress 1, and onSuccess gets the id of the stored model through a
                            // post to the main looper.
                            addAudio(fileModel) {
                                viewModelScope.launch(Dispatchers.Main) {
                                    _state.update {
                                        it.copy(
                                            isShowDialog = false,
                                            progress = 1f,
                                        )
                                    }
                                    Handler(Looper.getMainLooper()).post {
                                        onSuccess(it.id)
                                    }
                                }
                            }
                        }.onFailure {
                            // Any exception while building or saving the model closes the dialog
                            // and reports onError on Main.
                            _state.update {
                                it.copy(
                                    isShowDialog = false,
                                )
                            }
                            viewModelScope.launch(Dispatchers.Main) {
                                onError()
                            }
                        }
                    }
                }

                override fun onError(utteranceId: String?) {
                    // An engine failure for this utterance closes the dialog and calls the
                    // caller's onError on the main thread.
                    viewModelScope.launch(Dispatchers.Main.immediate) {
                        _state.update {
                            it.copy(
                                isShowDialog = false,
                            )
                        }
                        onError()
                    }
                }
            })
            // Splits the text into pieces no longer than the engine's maximum input. For example,
            // with a maximum of 4000, a 9000-character text gives pieces of 4000, 4000 and 1000
            // characters, and only the first piece is synthesized below.
            val textSplit: Iterable<String> =
                Splitter.fixedLength(TextToSpeech.getMaxSpeechInputLength()).split(text)
            Log.d(
                "skskkektc",
                "textToVoice: ${textSplit.first().length} ${TextToSpeech.getMaxSpeechInputLength()}"
            )
            // The utterance id passed here is the one the listener receives, and the listener does
            // not check it.
            tts?.synthesizeToFile(textSplit.first(), null, file, "1234")
        }
    }


    fun setLanguage(local: Locale) {
        // A null engine counts as LANG_NOT_SUPPORTED. A negative result is only logged: the locale
        // is still saved and published to the state.
        val result = tts?.setLanguage(local) ?: TextToSpeech.LANG_NOT_SUPPORTED
        if (result < 0) {
            Log.d(
                "ksksketc",
                "setLanguage: unsupported ${local.language}_${local.country} result=$result"
            )
        }
        MMKVUtils.setCurrentVoiceLanguage(local.language)
        MMKVUtils.setCurrentVoiceCountry(local.country)
        _state.update {
            it.copy(
                currentCountry = local.country,
                currentLanguage = local.language,
                currentLocate = local,
            )
        }
    }

    /**
     * Releases the engine when the ViewModel is cleared, which ends any listener callbacks.
     */
    override fun onCleared() {
        tts?.shutdown()
        tts = null
        super.onCleared()
    }

    /**
     * Only toggles the language-picker flag, with no effect on the engine.
     */
    fun setShowDialogLanguage(isShow: Boolean) {
        _state.update {
            it.copy(
                isShowDialogLanguage = isShow
            )
        }
    }

    /**
     * Launches in viewModelScope and returns the Job. The collection ends when the repository flow
     * completes or the scope is cancelled.
     */
    fun addAudio(fileModel: FileModel, onAddDone: (FileModel) -> Unit): Job {
        return viewModelScope.launch {
            // Loading is ignored and Error closes the dialog, so onAddDone runs only on Success, on Main.
            getAudioRecord.addAudioRecord(fileModel).collect {
                when (it) {
                    is DataState.Loading -> {
                    }
                    is DataState.Success -> {
                        withContext(Dispatchers.Main) {
                            onAddDone(it.data)
                        }
                    }
                    is DataState.Error -> {
                        _state.update { state ->
                            state.copy(
                                isShowDialog = false,
                            )
                        }
                    }
                }
            }
        }
    }
}
