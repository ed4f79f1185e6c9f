package ralretia.tech.composevoice.framework.presentation.view_base

import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

// Toolbar with a back button, a single-line title and, for users without
// premium, a button that opens the premium screen.
@Composable
fun ToolbarSetting(
    @StringRes titleRes: Int,
    iapViewModel: IapViewModel,
    onBackClick: () -> Unit = {},
    onProClick: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 56dp square fills the 56dp row height exactly.
        Image(
            modifier = Modifier
                .width(56.dp)
                .aspectRatio(1f)
                .preventDoubleClickable {
                    onBackClick()
                },
            painter = painterResource(id = R.drawable.ic_back),
            colorFilter = ColorFilter.tint(Color.Black),
            contentDescription = null
        )

        // weight(1f) takes all width left between the back and pro buttons, so the row's centered
        // arrangement has no visible effect. Long titles end in an ellipsis on one line.
        Text(
            text = stringResource(id = titleRes),
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            overflow = TextOverflow.Ellipsis, maxLines = 1,
            style = TextStyle(
                color = Color.Black,
                fontSize = 16.sp,
                fontFamily = LocalContext.current.run {
                    // If getFont returns null, fontFamily stays null and the text falls back to
                    // the default font.
                    ResourcesCompat.getFont(this, R.font.inter_semibold_600)
                }?.let { FontFamily(it) }
            ),
        )
        // Only users without premium get the pro button and its 8dp trailing spacer. Once premium,
        // the title's weight stretches it to the right edge.
        if (!iapViewModel.state.value.isPremium) {
            val scale = screenScale()

            // The pro button is inflated once in the factory. The empty update block means
            // recomposition never refreshes it. Its size follows screenScale(), so a scale of 1.2
            // gives 67.2dp.
            AndroidView(
                modifier = Modifier
                    .size((56 * scale).dp)
                    .preventDoubleClickable {
                        onProClick()
                    },
                factory = {
                    LayoutInflater.from(it).inflate(R.layout.layout_iap_pro, null, false)
                },
                update = {  }
            )
            Spacer(Modifier.size(8.dp))
        }
    }
}

/**
 * Toolbar with a back button and title but no premium button. Its height comes from the 56dp back
 * button.
 */
@Composable
fun ToolbarProgress(
    @StringRes titleRes: Int,
    onBackClick: () -> Unit = {},
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            modifier = Modifier
                .width(56.dp)
                .aspectRatio(1f)
                .preventDoubleClickable {
                    onBackClick()
                },
            painter = painterResource(id = R.drawable.ic_back),
            colorFilter = ColorFilter.tint(Color.Black),
            contentDescription = null
        )

        // Top row alignment is overridden here so the title is centered against the back button.
        Text(
            text = stringResource(id = titleRes),
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            overflow = TextOverflow.Ellipsis, maxLines = 1,
            style = TextStyle(
                color = Color.Black,
                fontSize = 16.sp,
                fontFamily = LocalContext.current.run {
                    ResourcesCompat.getFont(this, R.font.inter_semibold_600)
                }?.let { FontFamily(it) }
            ),
        )
    }
}
