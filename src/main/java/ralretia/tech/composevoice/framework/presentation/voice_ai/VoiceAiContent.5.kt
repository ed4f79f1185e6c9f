package ralretia.tech.composevoice.framework.presentation.voice_ai

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ralretia.tech.composevoice.business.model.ItemCelebrityModel
import ralretia.tech.composevoice.util.screenScale

/**
 * Cuts the value to at most maxLength UTF-16 chars before handing it on, which can split a
 * surrogate pair. take throws on a negative maxLength.
 */
private fun limitText(maxLength: Int, onValue: (String) -> Unit, value: String) {
    onValue(value.take(maxLength))
}

// Three-column voice grid; a selected voice gets a preview tooltip over a bottom gradient.
@Composable
private fun VoiceGrid(
    list: List<ItemCelebrityModel>,
    model: ItemCelebrityModel?,
    isPlaying: Boolean,
    onItemClick: (ItemCelebrityModel) -> Unit,
    onPlayClick: () -> Unit,
    onStopClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
    ) {
        // The 80dp bottom padding leaves room under the last row for the tooltip overlay. Only the
        // horizontal padding scales with screenScale.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.padding(horizontal = 16.dp * screenScale()),
            state = rememberLazyGridState(),
            contentPadding = PaddingValues(bottom = 80.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Keys must be unique ids, since LazyVerticalGrid rejects duplicate keys. Selection
            // matches by id, but the click test uses equality: clicking an item equal to the
            // current selection passes a copy rather than that same instance.
            items(
                list,
                key = { it.id },
                itemContent = { item ->
                    VoiceCard(
                        model = item,
                        modifier = Modifier,
                        selected = item.id == model?.id,
                        onClick = { clicked ->
                            val isSame = clicked == model
                            onItemClick(
                                if (isSame) clicked.copy()
                                else clicked
                            )
                        }
                    )
                }
            )
        }



        // The overlay is declared after the grid, so the Box draws it on top.
        if (model != null) {
            // The gradient fades from transparent to 50% black toward the bottom.
            Box(
                Modifier
                    .align(Alignment.BottomCenter)
                    .background(
                        brush = Brush.verticalGradient(
                            0.0f to Color.Black.copy(alpha = 0f),
                            0.5f to Color.Black.copy(alpha = 0.15f),
                            1.0f to Color.Black.copy(alpha = 0.5f),
                        )
                    )
            ) {
                VoicePreviewTooltip(
                    voice = model,
                    isPlaying = isPlaying,
                    onPlayClick = onPlayClick,
                    onStopClick = onStopClick
                )
            }
        }

    }
}
