/*
 * Holds a composable lambda that renders ReveresVoiceContent with a fixed sample state named
 * "Preview Audio", with cutFrom 12000 and cutEnd 30000, and with every callback left empty. It
 * builds its own IapViewModel instance, so it needs nothing supplied by a caller.
 */
package ralretia.tech.composevoice.framework.presentation.reverse_voice

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel

internal val lambda1 =
    @Composable {
        val sate =
            ReveresVoiceSate(
                nameAudio = "Preview Audio",
                cutFrom = 12000,
                cutEnd = 30000,
            )
        ReveresVoiceContent(
            modifier = Modifier,
            state = sate,
            onCloseClick = {},
            onReverseClick = {},
            updateState = {},
            onSeekChange = { _, _ -> },
            onTimeLineEnd = {},
            onTimeLineStart = {},
            onNativeAdRefresh = {},
            iapViewModel = IapViewModel()
        )
    }
