package ralretia.tech.composevoice.framework.presentation.view_base

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.di.AppTextStyle
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.ui.theme.purple
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

/**
 * Both callbacks default to no-ops, so the bar can be shown without handlers.
 */
@Composable
fun ToolBarReverseVoiceRecord(
    onIconClick: () -> Unit = {},
    onSaveClick: () -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The 56dp button matches the row height and centres the 24dp icon inside it.
        IconButton(
            onClick = onIconClick,
            modifier = Modifier
                .size(56.dp),
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_x),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp),
                tint = Color(0xFF101010),
            )
        }

        // The explicit fontSize overrides any size set in the style.
        Text(
            text = stringResource(id = R.string.reverse_voice),
            color = Color(0xFF101010),
            fontSize = 16.sp,
            style = AppTextStyle.inter_600_16,
        )
        // The weighted Spacer takes all remaining width, which pushes Save to the far end of the
        // row.
        Spacer(modifier = Modifier.weight(1f))
        // The clickable Box wraps the padded Text, so the touch area for Save includes the padding
        // and not just the glyphs.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .preventDoubleClickable(onClick = onSaveClick),
        ) {
            // If screenScale() returns 1.5, the padding is 16 * 1.5 = 24dp on every side.
            Text(
                text = stringResource(id = R.string.save),
                color = purple,
                // Padding scales with the screen size
                modifier = Modifier.padding((16 * screenScale()).dp),
                style = AppTextStyle.inter_600_16,
            )
        }
    }
}

@Preview
@Composable
fun PreviewToolbar() {
    // The arguments are positional, so their order must follow Toolbar's parameter list.
    Toolbar(
        R.string.are_you_having_trouble_making_a_purchase_please_let_us_know_your_problem_for_better_improvement,
        R.drawable.ic_home,
        null,
        {},
        {},
        {},
    )
}

@Composable
@Preview
fun PreviewToolbarAudioSaved() {
    ToolbarAudioSaved(
        R.string.label_audio_saved,
        true,
        IapViewModel(),
    ) {}
}
