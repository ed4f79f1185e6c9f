/*
 * Draws the body of a two-choice confirmation with no background or dialog of its own, so the
 * caller supplies both; DialogDelete wraps it in a rounded Surface inside a Dialog. The message
 * and confirm label are string resources that default to the discard-video text and OK, and each
 * button only calls its own callback.
 */
package ralretia.tech.composevoice.framework.presentation.record_video

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ui.theme.Purple
import ralretia.tech.composevoice.util.preventDoubleClickable

/**
 * Asks whether to drop the video being recorded: Cancel calls onNo, OK calls onYes. My files' delete
 * dialog asks with its own message and confirm label.
 */
@Composable
fun ShowDialogDiscardVideoContent(
    onNo: () -> Unit,
    onYes: () -> Unit,
    @StringRes message: Int = R.string.discard_video,
    @StringRes confirm: Int = R.string.ok,
) {
    // 16dp padding on all sides; the width comes from the caller's container.
    Column(modifier = Modifier.padding(16.dp)) {
        Text(
            text = stringResource(message),
            style = TextStyle(color = Color.Black, fontSize = 16.sp)
        )
        // Arrangement.End pushes both buttons to the right edge, with Cancel first and the confirm
        // button last.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            horizontalArrangement = Arrangement.End
        ) {
            // The click modifier comes before the padding, so the 24dp by 8dp padding lies inside
            // the area it wraps rather than outside it.
            Text(
                text = stringResource(R.string.cancel),
                modifier = Modifier
                    .preventDoubleClickable { onNo() }
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                style = TextStyle(color = Color.Black, fontSize = 14.sp)
            )
            // clip comes before background so the purple fill gets rounded corners; the click and
            // padding order matches Cancel.
            Text(
                text = stringResource(confirm),
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(Purple)
                    .preventDoubleClickable { onYes() }
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                style = TextStyle(color = Color.White, fontSize = 14.sp)
            )
        }
    }
}
