package ralretia.tech.composevoice.framework.presentation.savefile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.di.AppTextStyle
import ralretia.tech.composevoice.ui.theme.Purple
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

/**
 * Every size is multiplied by screenScale(), so with a scale of 1.5 the button is 72dp tall with
 * 12dp corners.
 */
@Composable
fun ReverseAgain(function: () -> Unit = {}) {
    // Padding comes before clip, background and the click handler, so the purple rounded area and
    // its touch target are both inset 16 units from each side, and the 48-unit height has no
    // vertical padding.
    Box(modifier = Modifier
        .fillMaxWidth()
        .height((48 * screenScale()).dp)
        .padding(
            horizontal = (16 * screenScale()).dp
        )
        .clip(RoundedCornerShape((8 * screenScale()).dp))
        .background(Purple)
        .preventDoubleClickable {
            function()
        }, contentAlignment = Alignment.Center) {
        Text(text = stringResource(id = R.string.reverse_again), style = AppTextStyle.inter_600_14.copy(color = Color.White, textAlign = TextAlign.Center))
    }
}

/**
 * Same layout as ReverseAgain with a different label. With the default argument a tap does
 * nothing.
 */
@Composable
fun GenerateAgain(function: () -> Unit = {}) {
    Box(modifier = Modifier
        .fillMaxWidth()
        .height((48 * screenScale()).dp)
        .padding(
            horizontal = (16 * screenScale()).dp
        )
        .clip(RoundedCornerShape((8 * screenScale()).dp))
        .background(Purple)
        .preventDoubleClickable {
            function()
        }, contentAlignment = Alignment.Center) {
        Text(text = stringResource(id = R.string.generate_again), style = AppTextStyle.inter_600_14.copy(color = Color.White, textAlign = TextAlign.Center))
    }
}
