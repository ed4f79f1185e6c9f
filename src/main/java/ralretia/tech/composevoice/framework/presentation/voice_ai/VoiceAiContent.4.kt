package ralretia.tech.composevoice.framework.presentation.voice_ai

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ui.theme.TextStyle40014_9A9A9A
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

val PurpleMain = Color(0xFF6C4FF8)
private val TextGray = Color(0xFF888888)
private val BorderColor = Color(0xFFE0E0E0)

@Composable
private fun TextInputBox(
    text: String,
    onTextChange: (String) -> Unit,
    onClick: () -> Unit,
    language: VoiceAiLanguage
) {
    // Maximum number of characters accepted by the text field.
    val maxChars = 99

    // Border and background share the same 12dp rounded shape so the fill keeps to the border's
    // corners. Padding comes last, so only the content is inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, BorderColor, RoundedCornerShape(12.dp * screenScale()))
            .background(Color.White, RoundedCornerShape(12.dp * screenScale()))
            .padding(12.dp * screenScale()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(80.dp * screenScale())) {
            // The hint is drawn first in the Box, so the text field lies over it; it shows only
            // while the text is empty.
            if (text.isEmpty()) {
                Text(
                    text = stringResource(R.string.enter_your_text_here),
                    style = TextStyle40014_9A9A9A
                )
            }
            BasicTextField(
                value = text,
                onValueChange = { if (it.length <= maxChars) onTextChange(it) },
                modifier = Modifier.fillMaxSize(),
                textStyle = TextStyle(color = Color.Black, fontSize = 14.sp),
                cursorBrush = SolidColor(PurpleMain)
            )
        }
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.32f.dp),
            color = Color(android.graphics.Color.parseColor("#E1E1E1"))
        )
        Spacer(modifier = Modifier.height(8.dp * screenScale()))
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .fillMaxWidth()
        ) {

            Row(verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.preventDoubleClickable(onItemClick = { onClick() })) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_language_choose_dialog),
                    contentDescription = null,
                    tint = PurpleMain,
                    modifier = Modifier.size(16.dp * screenScale())
                )
                Spacer(modifier = Modifier.width(4.dp * screenScale()))
                Text(
                    text = stringResource(R.string._language, language.displayName),
                    style = TextStyle(color = PurpleMain, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                )
            }

            // The weighted spacer takes the leftover width, pushing the counter to the right edge.
            Spacer(modifier = Modifier.weight(1f))

            Text(
                text = "${text.length}/99",
                style = TextStyle(color = TextGray, fontSize = 12.sp)
            )
        }
    }
}
