package ralretia.tech.composevoice.framework.presentation.voice_ai

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.business.model.ItemCelebrityModel
import ralretia.tech.composevoice.ui.theme.TextStyle50010Color363636
import ralretia.tech.composevoice.ui.theme.TextStyle60012Color6C43FF
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

/**
 * Fill behind the play button; it shows wherever the avatar photo has not drawn.
 */
internal val PurpleMain = Color(0xFF6C4FF8)

/**
 * Pill-shaped preview of one voice. The caller owns the playing state: tapping calls onStopClick
 * while isPlaying is true and onPlayClick otherwise, and the icon changes only when the caller
 * flips isPlaying.
 */
@Composable
private fun VoicePreviewTooltip(
    voice: ItemCelebrityModel,
    isPlaying: Boolean,
    onPlayClick: () -> Unit,
    onStopClick: () -> Unit
) {
    // Bottom padding comes before height, so 56 is the content area and the whole block takes 76
    // dp times screenScale(), e.g. 152 dp at a scale of 2.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 20.dp * screenScale())
            .height(56.dp * screenScale())
            .background(Color.Transparent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // A corner radius of 56 is at least half the card's height, so both ends are fully round.
        Card(
            Modifier
                .fillMaxWidth(0.6f)
                .wrapContentHeight(),
            shape = RoundedCornerShape(56.dp * screenScale()), elevation = 4.dp
        ) {

            // 4 padding on each side of the 48 button gives 56, matching the column's height, as
            // long as the text is no taller than the button.
            Row(Modifier.padding(4.dp * screenScale()), verticalAlignment = Alignment.CenterVertically) {
                // Children stack in order: photo, then a 50% black layer, then the icon, so the
                // white icon stays readable over any photo.
                Box(
                    modifier = Modifier
                        .size(48.dp * screenScale())
                        .background(
                            color = PurpleMain,
                            shape = CircleShape
                        )
                        .preventDoubleClickable(onClick = {
                            if (isPlaying) onStopClick() else onPlayClick()
                        }),
                    contentAlignment = Alignment.Center
                ) {
                    // Avatar image
                    AsyncImage(
                        model = voice.photo,
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .matchParentSize()
                            .clip(CircleShape)
                    )

                    // Black background overlay with alpha
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .clip(CircleShape)
                            .background(Color.Black.copy(alpha = 0.5f))
                    )

                    // Play / pause icon
                    Icon(
                        painter = painterResource(
                            id = if (isPlaying) R.drawable.ic_pause_ai else R.drawable.ic_play_ai
                        ),
                        contentDescription = if (isPlaying) "Stop" else "Play",
                        tint = Color.White,
                        modifier = Modifier.size(20.dp * screenScale())
                    )

                }

                Spacer(modifier = Modifier.width(12.dp * screenScale()))

                // Weight gives the text whatever width is left after the button and both spacers.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = voice.name,
                        style = TextStyle50010Color363636,
                    )
                    Text(
                        text = stringResource(id = R.string.play_voice_example),
                        style = TextStyle60012Color6C43FF
                    )
                }

                Spacer(modifier = Modifier.width(12.dp * screenScale()))

            }
        }

        Spacer(modifier = Modifier.height(12.dp * screenScale()))
    }
}
