package ralretia.tech.composevoice.framework.presentation.edit_voice

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ui.theme.BgSearch
import ralretia.tech.composevoice.ui.theme.Purple
import ralretia.tech.composevoice.util.preventDoubleClickable

/**
 * Save-as dialog: the output file's name, seeded with defaultName. Save hands on the trimmed name
 * and does nothing while it is empty; Cancel, back and an outside tap call onDismiss.
 */
@Composable
fun ShowDialogSaveAs(
    defaultName: String,
    onSaveClick: (String) -> Unit,
    onDismiss: () -> Unit
) {
    val name = remember { mutableStateOf(defaultName) }
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(8.dp))
                .padding(24.dp)
        ) {
            Text(
                text = stringResource(R.string.save),
                style = TextStyle(color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            )
            BasicTextField(
                value = name.value,
                onValueChange = { name.value = it },
                singleLine = true,
                textStyle = TextStyle(color = Color.Black, fontSize = 14.sp),
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .fillMaxWidth()
                    .background(BgSearch, RoundedCornerShape(10.dp))
                    .padding(12.dp)
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(24.dp, Alignment.End)
            ) {
                Text(
                    text = stringResource(R.string.cancel),
                    modifier = Modifier.preventDoubleClickable { onDismiss() },
                    style = TextStyle(color = Color.Black, fontSize = 14.sp)
                )
                Text(
                    text = stringResource(R.string.save),
                    modifier = Modifier.preventDoubleClickable {
                        if (name.value.isNotBlank()) onSaveClick(name.value.trim())
                    },
                    style = TextStyle(color = Purple, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                )
            }
        }
    }
}
