package ralretia.tech.composevoice.framework.presentation.view_base

import android.view.LayoutInflater
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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

// Draws a centred row with a back icon, the title text, an optional pro button
// (shown only to non-premium users) and an action icon.

@Composable
fun Toolbar(
    titleRes: Int,
    iconRes: Int,
    model: IapViewModel? = null,
    onBackClick: () -> Unit = {},
    onActionClick: () -> Unit = {},
    onProClick: () -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth().height(56.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_back),
            contentDescription = null,
            modifier = Modifier.width(56.dp).aspectRatio(1f).preventDoubleClickable {
                onBackClick()
            },
            colorFilter = ColorFilter.tint(Color.Black)
        )

        // weight(1f) gives the title all width left after the fixed 56dp icons, and with one
        // unwrapped line a long title ends in an ellipsis instead of pushing the icons off screen.
        // If the font cannot be loaded, the default family is used.
        Text(
            text = stringResource(id = titleRes),
            modifier = Modifier.weight(1f),
            style = TextStyle(
                color = Color.Black,
                fontSize = 16.sp,
                fontFamily = ResourcesCompat.getFont(
                    LocalContext.current,
                    R.font.inter_semibold_600
                )?.let { FontFamily(it) }
            ),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )

        // With no model or no state value yet, the pro button is left out, the same as for premium
        // users.
        model?.state?.value?.let { state ->
            if (!state.isPremium) {
                // The layout is inflated once with no parent, so its root layout params are
                // dropped and the modifier alone sets its size. The update block is empty, so it
                // never changes after inflation.
                AndroidView(
                    factory = { context ->
                        LayoutInflater.from(context)
                            .inflate(R.layout.layout_iap_pro, null, false)
                    },
                    modifier = Modifier.fillMaxHeight()
                        .aspectRatio(1f).preventDoubleClickable {
                            onProClick()
                        },
                    update = {}
                )
            }
        }



        // fillMaxHeight with ratio 1 makes a square of the 56dp row height.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.fillMaxHeight()
                .aspectRatio(1f).preventDoubleClickable {
                    onActionClick()
                },
        )
    }
}
