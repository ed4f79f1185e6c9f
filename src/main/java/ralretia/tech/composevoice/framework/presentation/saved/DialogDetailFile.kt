/*
 * Shows a file's details in a dismissible dialog: a title, four label-value rows built by
 * ItemDetailFile, then an OK button on the right. TimeUtils turns the duration and creation time
 * into text, while the name and saved path are shown as the FileModel holds them. Every exit,
 * whether OK or dismiss, goes through onClose, so the caller decides when the dialog leaves
 * composition.
 */
package ralretia.tech.composevoice.framework.presentation.saved

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.business.domain.FileModel
import ralretia.tech.composevoice.ui.theme.Purple
import ralretia.tech.composevoice.ui.theme.TextBlack
import ralretia.tech.composevoice.util.TimeUtils
import ralretia.tech.composevoice.util.preventDoubleClickable

/**
 * Details of one saved file: name, duration, date and saved path. OK or dismiss calls onClose.
 */
@Composable
fun DialogDetailFile(model: FileModel, onClose: () -> Unit) {
    Dialog(onDismissRequest = { onClose() }) {
        // clip comes before background so the white card has rounded corners; the padding after
        // them keeps every row 16dp inside the white area.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = stringResource(R.string.content_detail),
                style = TextStyle(color = Color.Black, fontSize = 16.sp)
            )
            ItemDetailFile(stringResource(R.string.Name), model.name)
            ItemDetailFile(stringResource(R.string.Duration), TimeUtils.convertMillisecondToTime(model.duration))
            ItemDetailFile(stringResource(R.string.Date), TimeUtils.getDate(model.timeCreated))
            ItemDetailFile(stringResource(R.string.saved_path), model.pathSave)
            // A full-width row with Arrangement.End places the single OK button at the right edge.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                Text(
                    text = stringResource(R.string.ok),
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(Purple)
                        .preventDoubleClickable { onClose() }
                        .padding(horizontal = 24.dp, vertical = 8.dp),
                    style = TextStyle(color = Color.White, fontSize = 14.sp),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * One label-value row: a label t and a value v show as "t: " followed by v in a second Text, both
 * 14sp in TextBlack.
 */
@Composable
private fun ItemDetailFile(title: String, value: String) {
    // Top alignment keeps the label level with the first line when a long value, such as a saved
    // path, wraps onto more lines in the width left after the label.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.Top
    ) {
        Text(text = "$title: ", style = TextStyle(color = TextBlack, fontSize = 14.sp))
        Text(text = value, style = TextStyle(color = TextBlack, fontSize = 14.sp))
    }
}
