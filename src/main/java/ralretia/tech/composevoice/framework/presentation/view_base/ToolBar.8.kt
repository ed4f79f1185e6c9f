package ralretia.tech.composevoice.framework.presentation.view_base

import android.graphics.Typeface
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.framework.presentation.record_video.RecordVideoState
import ralretia.tech.composevoice.ui.theme.purple
import ralretia.tech.composevoice.util.preventDoubleClickable

/**
 * This is a fixed 40dp high row: back button, centred title, then either the flip button or an
 * equal-width gap.
 */
@Composable
fun ToolbarRecord(state: RecordVideoState, onBackClick: () -> Unit = {}, onFlipClick: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .padding(horizontal = 12.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Image(
            painter = painterResource(R.drawable.ic_record_video_back),
            modifier = Modifier
                .width(40.dp)
                .height(40.dp)
                .aspectRatio(1f)
                .preventDoubleClickable {
                    onBackClick()
                },
            contentDescription = null
        )

        // Falls back to the default font family when the font resource cannot be loaded
        val font: Typeface? = ResourcesCompat.getFont(LocalContext.current, R.font.inter_semibold_600)
        // weight(1f) gives the title all the width left between the two 40dp side slots. Long text
        // is cut to one ellipsized line instead of pushing the buttons out.
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.record_video),
            style = TextStyle(
                fontFamily = font?.let { FontFamily(it) },
                fontSize = 16.sp,
                color = Color.White
            ),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // The flip button is only shown while no recording is running
        if (state.recorderState == 0) {
            Image(
                painter = painterResource(id = R.drawable.ic_record_video_flip_camera),
                modifier = Modifier
                    .width(40.dp)
                    .height(40.dp)
                    .aspectRatio(1f)
                    .preventDoubleClickable {
                        onFlipClick()
                    },
                contentDescription = null
            )
        } else {
            // This placeholder matches the 40dp back button, so the weighted title stays centred
            // and does not shift when the flip button is hidden during recording.
            Spacer(modifier = Modifier.width(40.dp))
        }
    }
}

/**
 * title must be a string resource id, because it is passed to stringResource. The done button is
 * only shown and clickable while enable is true.
 */
@Composable
fun ToolbarFavourite(title: Int, enable: Boolean, onClick: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .height(56.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This empty slot mirrors the 56dp slot on the right. Without it, the weighted title would
        // sit off centre.
        Spacer(modifier = Modifier.width(56.dp).height(56.dp))
        // A null font falls back to the default font family.
        val font: Typeface? = ResourcesCompat.getFont(LocalContext.current, R.font.inter_semibold_600)
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(id = title),
            style = TextStyle(
                fontFamily = font?.let { FontFamily(it) },
                fontSize = 16.sp,
                color = Color(0xFF101010)
            ),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        if (enable) {
            Image(
                painter = painterResource(R.drawable.ic_language_done),
                modifier = Modifier
                    .width(56.dp)
                    .height(56.dp)
                    .aspectRatio(1f)
                    .preventDoubleClickable {
                        onClick.invoke()
                    },
                contentDescription = null,
                colorFilter = ColorFilter.tint(purple)
            )
        } else {
            // This placeholder matches the 56dp done icon, so the title keeps its position whether
            // or not enable is set.
            Spacer(modifier = Modifier.width(56.dp).height(56.dp))
        }
    }
}
