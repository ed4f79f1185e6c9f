/*
 * Draws the body of a server maintenance dialog: an illustration, a bold title, an explanatory
 * message and a full-width button whose tap invokes onOke. Every padding, spacer, image size,
 * button height and corner radius is a dp base value multiplied by the factor from screenScale().
 * Font sizes and line heights stay fixed in sp. The caller decides what the button does, and this
 * composable keeps no state of its own.
 */
package ralretia.tech.composevoice.framework.presentation.voice_ai

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ui.theme.TextStyle40014_3636363
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

/**
 * Body of the server maintenance dialog; sizes are scaled by the screen scale factor.
 */
@Composable
fun ServerErrorDialogContent(
    onOke: () -> Unit
) {
    // Read once per composition and reused for each dimension below; with a scale of 1.5, the 24dp
    // start padding becomes 36dp and the 16dp bottom padding becomes 24dp.
    val scale = screenScale()
    Column(
        modifier = Modifier.padding(
            start = (24 * scale).dp,
            top = (24 * scale).dp,
            end = (24 * scale).dp,
            bottom = (16 * scale).dp
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A 100dp base gives a square of 100*scale dp, and the empty contentDescription gives
        // accessibility services no label to read.
        Image(
            modifier = Modifier.size((100 * scale).dp),
            painter = painterResource(id = R.drawable.ic_maintacne_server_ai),
            contentDescription = ""
        )
        Spacer(modifier = Modifier.height((24 * scale).dp))
        // The title is padded 16*scale dp on each side, so it wraps narrower than the unpadded
        // message below it.
        Text(
            modifier = Modifier.padding(horizontal = (16 * scale).dp),
            text = stringResource(id = R.string.system_maintenance),
            style = TextStyle(
                color = Color(0xFF363636),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            ),
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height((16 * scale).dp))
        Text(
            text = stringResource(id = R.string.ai_voice_feature_is_temporarily_unavailable_as_we_are_performing_server_maintenance_and_upgrades_please_try_again_shortly),
            style = TextStyle40014_3636363,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp
        )

        Spacer(modifier = Modifier.height((24 * scale).dp))
        // The whole rounded area, 40*scale dp tall and as wide as the column, is the tap target,
        // and its click reaches onOke through preventDoubleClickable.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height((40 * scale).dp)
                .background(PurpleMain, RoundedCornerShape((8 * scale).dp))
                .preventDoubleClickable {
                    onOke()
                }
            ,
            contentAlignment = Alignment.Center
        ) {
            // The label fills the button width so TextAlign.Center centres it horizontally, while
            // the Box's contentAlignment centres it vertically.
            Text(
                modifier = Modifier
                    .fillMaxWidth(),
                text = stringResource(R.string.try_other_features),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W600
                ),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        }
    }
}
