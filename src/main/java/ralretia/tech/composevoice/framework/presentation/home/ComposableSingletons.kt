/*
 * Draws four home-screen tiles as composable lambdas, one per menu entry: record and change voice,
 * text to voice, audio from device and audio saved. Each tile stacks a cropped, rounded background
 * image under a column holding an icon and a centred label. The lambdas share no state and can be
 * called in any order, but only from inside a composition, because the resource and painter calls
 * they make are themselves composable. The first tile places its column from the top with a
 * spacer; the other three centre it in the box.
 */
package ralretia.tech.composevoice.framework.presentation.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.rememberImagePainter
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ui.theme.TextStyleHome

/**
 * Composable contents of the home screen items.
 */
internal object `ComposableSingletons$HomeScreenKt` {

    /**
     * lambda-1 item record and change voice
     *
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        Box {
            // The Box draws children in order, so this background is painted first and the icon
            // and label sit on top of it; Crop scales it to cover the full height and cuts off
            // overflow before the 8dp corners are clipped.
            Image(
                painter = rememberImagePainter(
                    data = R.drawable.img_home_voice_record),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(8.dp))
            )

            // This column has no alignment, so it starts at the Box's top-start corner and the
            // spacer below sets its vertical offset.
            Column {
                // Takes 14% of the height offered to the column; with 200dp available the icon
                // starts 28dp down.
                Spacer(modifier = Modifier.fillMaxHeight(0.14f))
                // A null contentDescription marks the icon as decorative for accessibility
                // services; it is 40dp here, larger than the 32dp icons of the other tiles.
                Image(
                    painter = painterResource(id = R.drawable.ic_mic),
                    contentDescription = null,
                    modifier = Modifier
                        .size(40.dp)
                        .align(Alignment.CenterHorizontally)
                )

                // fillMaxWidth makes the text span the whole column, which is what lets
                // TextAlign.Center centre it; a wrap-width text would have nothing to centre
                // within.
                Text(
                    text = stringResource(id = R.string.label_record_and_change),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = TextStyleHome,
                )
            }
        }
    }

    /**
     * lambda-2 item text to voice
     *
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        Box {
            // Loaded through Coil like the first tile's background, with the same crop and corner
            // clipping.
            Image(
                painter = rememberImagePainter(
                    data = R.drawable.img_home_text_to_voice),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(8.dp))
            )

            // Centring the column in the box puts the icon and label in the middle of the
            // background, with no spacer needed.
            Column(modifier = Modifier.align(Alignment.Center)) {
                Image(
                    painter = painterResource(id = R.drawable.ic_texttovoice),
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .align(Alignment.CenterHorizontally)
                )
                // Same full-width centring as the first tile's label, in the shared TextStyleHome.
                Text(
                    text = stringResource(id = R.string.text_to_voice),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = TextStyleHome,
                )
            }
        }
    }

    /**
     * lambda-3 item audio from device
     *
     */
    internal val `lambda-3`: @Composable () -> Unit = {
        Box {
            // Unlike the other backgrounds, this one is loaded with painterResource rather than
            // Coil.
            Image(
                painter = painterResource(id = R.drawable.ic_bg_audio_saved),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(8.dp))
            )
            // Centred over the background in the same way as the second tile.
            Column(modifier = Modifier.align(Alignment.Center)) {
                Image(
                    painter = painterResource(id = R.drawable.ic_folder_home),
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .align(Alignment.CenterHorizontally)
                )
                Text(
                    text = stringResource(id = R.string.label_audio_from_device),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = TextStyleHome,
                )
            }
        }
    }

    /**
     * lambda-4 item audio saved
     *
     */
    internal val `lambda-4`: @Composable () -> Unit = {
        Box {
            // Coil again loads a drawable resource id here, with the same crop and 8dp clip.
            Image(
                painter = rememberImagePainter(
                    data = R.drawable.ic_bg_saved),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(8.dp))
            )

            // Centred in the box like the second and third tiles.
            Column(modifier = Modifier.align(Alignment.Center)) {
                Image(
                    painter = painterResource(id = R.drawable.ic_music_home),
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .align(Alignment.CenterHorizontally)
                )
                // Label spans the column width so the centre alignment takes effect.
                Text(
                    text = stringResource(id = R.string.label_audio_saved),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = TextStyleHome
                )
            }
        }
    }
}
