/*
 * Renders a design-time preview of ProcessingContent in a paused, unfinished state at progress
 * 1000, with crop mode turned off.
 */
package ralretia.tech.composevoice.framework.presentation.processing

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalLifecycleOwner
import ralretia.tech.composevoice.framework.presentation.cut_voice.CutAudioModel

@TestSmallDevicePreview
@Composable
private fun ProcessingContentPreview2() {
    // Differs from the first preview only in progress and the pause flag, and speed stays at 1.
    val state = ProcessingVoiceState(
        progress = 1000,
        isPaused = true,
        isFinish = false,
        speedVoice = 1F,
    )
    val cutAudioModel = CutAudioModel(
        path = "music.mp3",
        title = "Preview Audio File",
        startTimeDuration = 0L,
        stopTimeDuration = 30000L
    )
    // Uses the same no-op callbacks as the first preview, with isCropAudio set to false.
    ProcessingContent(
        title = "Processing",
        state = state,
        onPause = {},
        onResume = {},
        onBack = {},
        onFinish = {},
        lifecycleOwner = LocalLifecycleOwner.current,
        isCropAudio = false,
        cropAudioModel = cutAudioModel
    )
}
