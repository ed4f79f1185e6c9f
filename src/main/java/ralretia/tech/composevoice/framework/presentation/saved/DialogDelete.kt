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
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ui.theme.Purple
import ralretia.tech.composevoice.util.preventDoubleClickable

/**
 * Asks before deleting the selected file: Cancel or dismiss calls onClose, Delete calls deleteFile.
 */
@Composable
fun DialogDelete(onClose: () -> Unit, deleteFile: () -> Unit) {
    Dialog(onDismissRequest = { onClose() }) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White)
                .padding(16.dp)
        ) {
            Text(
                text = stringResource(R.string.content_delete),
                style = TextStyle(color = Color.Black, fontSize = 16.sp)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                horizontalArrangement = Arrangement.End
            ) {
                Text(
                    text = stringResource(R.string.cancel),
                    modifier = Modifier
                        .preventDoubleClickable { onClose() }
                        .padding(horizontal = 24.dp, vertical = 8.dp),
                    style = TextStyle(color = Color.Black, fontSize = 14.sp)
                )
                Text(
                    text = stringResource(R.string.content_delete),
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(Purple)
                        .preventDoubleClickable { deleteFile() }
                        .padding(horizontal = 24.dp, vertical = 8.dp),
                    style = TextStyle(color = Color.White, fontSize = 14.sp)
                )
            }
        }
    }
}
