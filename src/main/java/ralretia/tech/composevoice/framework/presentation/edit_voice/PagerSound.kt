/*
 * Shows the voice editor's sound effects as a three-column grid, where each cell has a round
 * image, a title and, when it applies, a lock or selection overlay. PagerSoundEffect walks the
 * effect list and passes each item to ItemSoundEffect, along with the applied effect, the unlocked
 * pro names and the IAP view model. A tap sends that cell's SoundEffect unchanged up through both
 * onClick callbacks, so choosing and applying the effect happens in the caller.
 */
package ralretia.tech.composevoice.framework.presentation.edit_voice

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.dortaza.fmodsound.SoundEffect
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.ui.theme.TextStyleEffect
import ralretia.tech.composevoice.util.preventDoubleClickable

@Composable
fun PagerSoundEffect(
    listPro: List<String>,
    soundState: SoundEffect,
    soundEffect: List<SoundEffect>,
    iapViewModel: IapViewModel,
    onClick: (SoundEffect) -> Unit,
) {
    val state = rememberLazyGridState()
    // The 320 dp bottom content padding adds that much scrollable space after the last row, so the
    // final cells can scroll well above the bottom edge.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        state = state,
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 16.dp),
        contentPadding = PaddingValues(bottom = 320.dp)
    ) {
        // No key is given, so each cell's remembered state, such as its image painter, is tied to
        // its position in the list rather than to the effect.
        items(soundEffect) { item ->
            ItemSoundEffect(
                listPro,
                item,
                soundState,
                iapViewModel = iapViewModel,
                onClick = {
                    onClick(it)
                }
            )
        }
    }
}


@Composable
fun ItemSoundEffect(
    listPro: List<String>,
    soundEffect: SoundEffect,
    editVoiceState: SoundEffect,
    iapViewModel: IapViewModel,
    onClick: (SoundEffect) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth()
            .padding(2.dp)
    ) {

        Spacer(modifier = Modifier.size(16.dp))
        // The click handler sits on the Box holding the image and overlays, so only the round
        // image area reacts to taps, not the title below it.
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .preventDoubleClickable {
                    onClick(soundEffect)
                }) {

            val imageUrl = soundEffect.imageUrl
            // Coil loads imageUrl asynchronously and crossfades the picture in when it arrives.
            val painter = rememberAsyncImagePainter(
                ImageRequest.Builder(LocalContext.current)
                    .data(data = imageUrl)
                    .apply(block = fun ImageRequest.Builder.() {
                        crossfade(true)
                    }).build()
            )
            // The clip comes before the padding, so the circle is cut at 72 dp and the picture is
            // drawn inside it: 72 minus 4 on each side gives a 64 dp image.
            Image(
                painter = painter,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(72.dp)
                    .aspectRatio(1f)
                    .clip(CircleShape)
                    .padding(4.dp)
            )

            // Locked overlay for pro effects the user has not unlocked yet
            if (soundEffect.isPro){
                // The lock appears only when all four checks pass: not unlocked by ads, user not
                // premium, not the applied effect, and name not in listPro. A pro effect that is
                // currently applied therefore never shows as locked.
                if (!soundEffect.isWatchAds && !iapViewModel.state.value.isPremium && soundEffect != editVoiceState && !listPro.contains(soundEffect.nameSound)){
                    // The same 72 dp size and 4 dp padding make this dark circle cover exactly the
                    // 64 dp image area.
                    Box(
                        modifier = Modifier
                            .size(72.dp)
                            .padding(4.dp)
                            .background(Color(0xB24F4E4E), CircleShape)
                    )
                    // A small pro badge is pinned to the bottom-end corner of the 72 dp box.
                    Image(
                        painterResource(R.drawable.ic_item_pro),
                        contentDescription = null,
                        modifier = Modifier
                            .size(30.dp)
                            .aspectRatio(1f)
                            .padding(3.dp)
                            .align(Alignment.BottomEnd),
                    )
                }
            }

            // The selection frame is drawn last, so it sits on top of the image. Its equality test
            // is the same one the lock check uses to exclude the applied effect.
            if (soundEffect == editVoiceState) {
                Image(
                    painterResource(R.drawable.bg_selected),
                    contentDescription = null,
                    modifier = Modifier
                        .size(72.dp)
                        .aspectRatio(1f),
                )
            }
        }
        Spacer(modifier = Modifier.size(8.dp))
        // The title comes from the effect's string resource id and is placed 8 dp below the image
        // box.
        Text(
            text = stringResource(soundEffect.titleResId),
            style = TextStyleEffect,
        )
    }
}
