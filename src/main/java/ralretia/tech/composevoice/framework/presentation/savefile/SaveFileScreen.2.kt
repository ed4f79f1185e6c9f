package ralretia.tech.composevoice.framework.presentation.savefile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.util.screenScale

// Row of three shortcut items; which shortcuts are shown depends on hasMic and isAll.
@Composable
fun ExploreMore(
    onVoiceAI: () -> Unit,
    onTextToVoice: () -> Unit,
    onReverseVoice: () -> Unit,
    onRecordAudio: () -> Unit,
    isAll: Boolean = true,
    hasMic: Boolean = true,
) {
    // hasMic is checked first, so isAll has no effect when hasMic is true. This branch never shows
    // the Voice AI item and never calls onVoiceAI.
    if (hasMic) {
        // Padding comes after fillMaxWidth, so it narrows the content rather than widening the
        // row. At screenScale 1 on a 360dp-wide screen, 360 - 32 padding - 16 spacers leaves
        // 312dp, or 104dp per item.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(66.dp * screenScale())
                .padding(horizontal = 16.dp * screenScale()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            ExploreMoreItem(
                modifier = Modifier.weight(1f),
                color = Color(0xFFB6E9FD),
                iconRes = R.drawable.ic_voice_reverse,
                textRes = R.string.reverse_voice,
                onClick = onReverseVoice
            )
            // Spacers have a fixed width and no weight, so the three weighted items share only the
            // width left after them.
            Spacer(modifier = Modifier.width(8.dp * screenScale()))
            ExploreMoreItem(
                modifier = Modifier.weight(1f),
                color = Color(0xFFB3C8FF),
                iconRes = R.drawable.ic_texttovoice,
                textRes = R.string.text_to_voice,
                onClick = onTextToVoice
            )
            Spacer(modifier = Modifier.width(8.dp * screenScale()))
            ExploreMoreItem(
                modifier = Modifier.weight(1f),
                color = Color(0xFFC4F4C3),
                iconRes = R.drawable.ic_home_mic,
                textRes = R.string.record_audio,
                onClick = onRecordAudio
            )
        }
    } else if (isAll) {
        // This branch runs only when hasMic is false. Voice AI takes the first slot in place of
        // Reverse Voice.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(66.dp * screenScale())
                .padding(horizontal = 16.dp * screenScale()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            ExploreMoreItem(
                modifier = Modifier.weight(1f),
                color = Color(0xFFDEB6FD),
                iconRes = R.drawable.ic_voice_ai,
                textRes = R.string.voice_ai,
                onClick = onVoiceAI
            )
            Spacer(modifier = Modifier.width(8.dp * screenScale()))
            ExploreMoreItem(
                modifier = Modifier.weight(1f),
                color = Color(0xFFB3C8FF),
                iconRes = R.drawable.ic_texttovoice,
                textRes = R.string.text_to_voice,
                onClick = onTextToVoice
            )
            Spacer(modifier = Modifier.width(8.dp * screenScale()))
            ExploreMoreItem(
                modifier = Modifier.weight(1f),
                color = Color(0xFFC4F4C3),
                iconRes = R.drawable.ic_home_mic,
                textRes = R.string.record_audio,
                onClick = onRecordAudio
            )
        }
    } else {
        // With hasMic and isAll both false, Text to Voice is dropped and Reverse Voice moves to
        // the middle slot.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(66.dp * screenScale())
                .padding(horizontal = 16.dp * screenScale()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            ExploreMoreItem(
                modifier = Modifier.weight(1f),
                color = Color(0xFFDEB6FD),
                iconRes = R.drawable.ic_voice_ai,
                textRes = R.string.voice_ai,
                onClick = onVoiceAI
            )
            Spacer(modifier = Modifier.width(8.dp * screenScale()))
            ExploreMoreItem(
                modifier = Modifier.weight(1f),
                color = Color(0xFFB6E9FD),
                iconRes = R.drawable.ic_voice_reverse,
                textRes = R.string.reverse_voice,
                onClick = onReverseVoice
            )
            Spacer(modifier = Modifier.width(8.dp * screenScale()))
            // Record Audio is the last item in every branch.
            ExploreMoreItem(
                modifier = Modifier.weight(1f),
                color = Color(0xFFC4F4C3),
                iconRes = R.drawable.ic_home_mic,
                textRes = R.string.record_audio,
                onClick = onRecordAudio
            )
        }
    }
}
