package ralretia.tech.composevoice.framework.presentation.view_base

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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
import ralretia.tech.composevoice.ui.theme.textStyleSaveFileShare
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

// Language toolbar: an optional back button, a centred title and an optional next button.
@Composable
fun ToolbarLanguage(
    @StringRes titleRes: Int,
    showBack: Boolean,
    showNext: Boolean,
    onBackClick: () -> Unit = {},
    onNextClick: () -> Unit = {}
) {
    // The 56dp height is not scaled, unlike the sizes of the next button.
    Box(
        Modifier
            .fillMaxWidth()
            .background(Color(0xFF6C43FF))
            .height(56.dp)

    ) {

        if (showBack) {
            // The back button is 56dp square, the full toolbar height, anchored at the start.
            Image(
                painter = painterResource(id = R.drawable.ic_language_back),
                contentDescription = null,

                modifier = Modifier
                    .width(56.dp)
                    .height(56.dp)
                    .aspectRatio(1f)
                    .preventDoubleClickable(onClick = onBackClick)
                    .align(Alignment.CenterStart)
            )
        }
        // If getFont yields null, fontFamily is null and the title uses the default family.
        val font = ResourcesCompat.getFont(LocalContext.current, R.font.inter_semibold_600)
        // The title is centred on the whole toolbar, not between the buttons. Text longer than one
        // line is cut with an ellipsis.
        Text(
            text = stringResource(id = titleRes),
            modifier = Modifier.align(Alignment.Center),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                fontFamily = font?.let { FontFamily(it) }
            )
        )

        if (showNext) {
            // The outer 8dp padding sits outside the white background, so it acts as a gap from
            // the toolbar's end. The inner 16dp padding sits inside the pill. Every size is
            // multiplied by screenScale(), so with a scale of 1.5 the pill is 48dp tall.
            Box(
                modifier = Modifier
                    .height(32.dp * screenScale())
                    .padding(horizontal = 8.dp * screenScale(), vertical = 0.dp * screenScale())
                    .background(Color.White, shape = RoundedCornerShape(24.dp * screenScale()))
                    .padding(horizontal = 16.dp * screenScale(), vertical = 0.dp * screenScale())
                    .preventDoubleClickable(500L, onClick = onNextClick)
                    .align(Alignment.CenterEnd)
            ) {
                Text(
                    text = stringResource(R.string.next_2),
                    modifier = Modifier.align(Alignment.Center),
                    style = textStyleSaveFileShare
                )

            }

        }

    }
}
