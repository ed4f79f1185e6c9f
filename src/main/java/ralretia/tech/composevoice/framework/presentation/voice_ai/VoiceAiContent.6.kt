package ralretia.tech.composevoice.framework.presentation.voice_ai

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.business.model.ItemCelebrityModel
import ralretia.tech.composevoice.ui.theme.TextStyle10Medium
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

private val PurpleMain = Color(0xFF6C4FF8)

@Composable
private fun VoiceItem(
    model: ItemCelebrityModel,
    isPlaying: Boolean,
    isLast: Boolean,
    onClick: () -> Unit,
) {
    // The whole column, name included, is the click target.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .preventDoubleClickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Avatar with border only when selected
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.Center
        ) {
            // The border is drawn inside the avatar's bounds, so a selected item keeps its size.
            // Sizes scale with screenScale(): a factor of 1.5 gives a 96dp avatar and a 36dp
            // badge.
            AsyncImage(
                model = model.photo,
                contentDescription = model.name,
                modifier = Modifier
                    .size((64 * screenScale()).dp)
                    .clip(CircleShape)
                    .then(
                        if (isPlaying) Modifier.border(2.5.dp, PurpleMain, CircleShape) else Modifier
                    ),
                contentScale = ContentScale.Crop
            )
            if (isPlaying) {
                // The Box is sized by the avatar, its largest child, so the badge overlaps the
                // avatar's bottom-right corner.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size((24 * screenScale()).dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The badge is decorative because the avatar already carries the name.
                    Image(
                        painter = painterResource(R.drawable.ic_selected_voice_ai_24),
                        contentDescription = null,
                        modifier = Modifier.size((24 * screenScale()).dp)
                    )
                }
            }
        }
        Spacer(Modifier.height((6 * screenScale()).dp))
        // One line with an ellipsis keeps every item the same height, whatever the name length.
        Text(
            text = model.name,
            style = TextStyle10Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
