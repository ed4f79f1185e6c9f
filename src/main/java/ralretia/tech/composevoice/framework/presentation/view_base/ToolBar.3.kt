package ralretia.tech.composevoice.framework.presentation.view_base

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.*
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
import androidx.core.content.res.ResourcesCompat
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ui.theme.textStyleDone
import ralretia.tech.composevoice.util.preventDoubleClickable

// Audio-edit toolbar: a back button, a title, and an optional done action on the right.
@Composable
fun ToolbarAudioEdit(
    @StringRes title: Int,
    hideDone: Boolean,
    onBack: () -> Unit = {},
    onEdit: () -> Unit = {},
    onSave: () -> Unit = {},
    onDone: () -> Unit = {},
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 0.dp, end = 112.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // A 56dp width with a 1:1 aspect ratio gives a 56x56 back target, the full toolbar
                // height.
                Image(
                    painter = painterResource(id = R.drawable.ic_back),
                    contentDescription = null,
                    modifier = Modifier
                        .width(56.dp)
                        .aspectRatio(1f)
                        .preventDoubleClickable { onBack() },
                    colorFilter = ColorFilter.tint(Color.Black)
                )
                Text(
                    text = stringResource(id = title),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontFamily = ResourcesCompat.getFont(
                            LocalContext.current,
                            R.font.inter_semibold_600,
                        )?.let { FontFamily(it) }
                    )
                )
            }
            // This 32dp Row sits centred at the end of the 56dp Box, leaving 12dp above and below.
            Row(
                modifier = Modifier
                    .height(32.dp)
                    .align(Alignment.CenterEnd),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // When hideDone is true, only the trailing spacer remains, so the back button is
                // the only action.
                if (!hideDone) {
                    Column(
                        modifier = Modifier
                            .height(32.dp)
                            .preventDoubleClickable { onDone() },
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.done),
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
                            textAlign = TextAlign.Center,
                            style = textStyleDone
                        )
                    }
                }

                // The spacer keeps the Done label 16dp from the screen edge, on top of the label's
                // own 16dp padding.
                Spacer(
                    modifier = Modifier.size(16.dp)
                )
            }
        }
    }
}
