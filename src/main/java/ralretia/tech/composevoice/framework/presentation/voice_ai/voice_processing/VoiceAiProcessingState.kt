/*
 * Immutable screen state for voice generation, replaced through copy by its ViewModel;
 * outputFilePathStateProcess stays null until a run starts, and pendingResultId stays null until a
 * saved recording waits to be opened.
 */
package ralretia.tech.composevoice.framework.presentation.voice_ai.voice_processing

import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.model.ItemCelebrityModel

data class VoiceAiProcessingState(
    val inputText: String = "",
    val fileName: String = "",
    val selectedVoice: ItemCelebrityModel? = null,
    val orbitUrlVoices: List<String> = emptyList(),
    val language: String = "en",
    val errorMessage: String = "",
    val outputFilePathStateProcess: DataState<String>? = null,
    val isShowCancelDialog: Boolean = false,
    val estimatedDurationMs: Long = 30_000L,
    val pendingResultId: Long? = null,
)
