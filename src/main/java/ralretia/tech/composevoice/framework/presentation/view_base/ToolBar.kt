package ralretia.tech.composevoice.framework.presentation.view_base

import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.ui.theme.lineStroke
import ralretia.tech.composevoice.util.preventDoubleClickable

@Composable
fun ToolbarAudioSaved(
    @StringRes
    titleRes: Int,
    flag: Boolean,
    iapViewModel: IapViewModel,
    onBack: () -> Unit = {},
    onAction: () -> Unit = {},
    onSecondaryAction: () -> Unit = {},
    onIap: () -> Unit
) = Column(
    modifier = Modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // At 56dp wide and square, the back icon fills the 56dp row height.
        Image(
            painter = painterResource(id = R.drawable.ic_back), contentDescription = null,
            modifier = Modifier
                .width(56.dp)
                .aspectRatio(1.0f)
                .preventDoubleClickable { onBack.invoke() }, colorFilter = ColorFilter.tint(Color.Black)
        )
        val context = LocalContext.current
        // If the font cannot be loaded, fontFamily stays null and the text falls back to the
        // default family.
        val typeFace = ResourcesCompat.getFont(context, R.font.inter_semibold_600)
        val fontFamily = typeFace?.let { FontFamily(it) }
        // Weight 1 gives the title all width left over after the icons, so a long title is cut to
        // one line with an ellipsis instead of pushing the badge off the row.
        Text(
            text = stringResource(titleRes),
            modifier = Modifier.weight(1.0f),
            style = TextStyle(
                color = Color.Black, fontSize = 16.sp,
                fontFamily = fontFamily
            ),
            textAlign = TextAlign.Start, overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // Only non-premium users see the IAP badge and its 8dp trailing gap.
        if (!iapViewModel.state.value.isPremium) {
            // The layout is inflated once with no parent, so its size comes only from the
            // modifier, and the empty update block means it is never refreshed.
            AndroidView(
                factory = { context1 ->
                    LayoutInflater.from(context1).inflate(R.layout.layout_iap_pro, null, false)
                }, modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(1.0f)
                    .preventDoubleClickable {
                        onIap.invoke()
                    }, update = {}
            )
            Spacer(modifier = Modifier.size(8.dp))
        }
    }
    // This empty column draws a 0.32dp divider under the toolbar.
    Column(
        modifier = Modifier
            .fillMaxWidth(1.0f)
            .height(0.32.dp)
            .background(lineStroke)
    ) { }
}
