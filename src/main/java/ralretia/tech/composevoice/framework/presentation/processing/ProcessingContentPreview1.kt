/*
 * Renders a design-time preview of ProcessingContent in a running state: not paused, not finished,
 * progress 450, with crop mode on. It passes no-op callbacks and the composition's current
 * lifecycle owner.
 */
package ralretia.tech.composevoice.framework.presentation.processing

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalLifecycleOwner
import ralretia.tech.composevoice.framework.presentation.cut_voice.CutAudioModel

@TestSmallDevicePreview
@Composable
private fun ProcessingContentPreview1() {
    val state = ProcessingVoiceState(
        progress = 450,
        isPaused = false,
        isFinish = false,
        speedVoice = 1F,
    )
    // Sample crop window from 0 to 30000 ms over a placeholder file name.
    val cutAudioModel = CutAudioModel(
        path = "music.mp3",
        title = "Preview Audio File",
        startTimeDuration = 0L,
        stopTimeDuration = 30000L
    )
    ProcessingContent(
        title = "Processing",
        state = state,
        onPause = {},
        onResume = {},
        onBack = {},
        onFinish = {},
        lifecycleOwner = LocalLifecycleOwner.current,
        isCropAudio = true,
        cropAudioModel = cutAudioModel
    )
}
