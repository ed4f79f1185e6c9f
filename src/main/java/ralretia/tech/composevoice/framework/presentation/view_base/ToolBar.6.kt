package ralretia.tech.composevoice.framework.presentation.view_base

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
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
import androidx.core.content.res.ResourcesCompat
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.util.preventDoubleClickable

// A centred top bar with a back button, a title and a done button.
@Composable
fun ToolbarTextToVoice(
    onBackClick: () -> Unit = {},
    onDoneClick: () -> Unit = {},
    onExtraClick: () -> Unit = {}
) {

    // Because the weighted title fills the spare width, Arrangement.Center has nothing left to
    // centre.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Back
        Image(
            painter = painterResource(id = R.drawable.ic_back),
            contentDescription = null,
            modifier = Modifier
                .width(56.dp)
                .aspectRatio(1f)
                .preventDoubleClickable {
                    onBackClick()
                },
            colorFilter = ColorFilter.tint(Color.Black)
        )

        // Title
        val context = LocalContext.current
        // getFont returns a nullable Typeface, so the result is only used through the null check
        // below.
        val tf = ResourcesCompat.getFont(context, R.font.inter_semibold_600)
        // A missing or unloadable font leaves fontFamily null, so the title falls back to the
        // default font instead of failing.
        val fontFamily = tf?.let { FontFamily(it) }
        // weight(1f) gives the title all width left after the two 56x56 dp buttons, so a long
        // title ellipsizes on one line rather than pushing Done off screen.
        Text(
            stringResource(R.string.text_to_voice),
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            style = TextStyle(color = Color.Black, fontSize = 16.sp, fontFamily = fontFamily),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // Done
        Image(
            painter = painterResource(id = R.drawable.ic_speech_done),
            contentDescription = null,
            modifier = Modifier
                .width(56.dp)
                .aspectRatio(1f)
                .preventDoubleClickable {
                    onDoneClick()
                }
        )
    }
}
