/*
 * Two toast composables that show a white, rounded, elevated card centred at the top of a
 * full-width box, with text in the Inter regular font and Text_light colour. ShowToastSuccess
 * tracks its own visibility and hides itself after timeShow milliseconds. ToastDelete always draws
 * itself, and after half a second it calls onHide, so the caller owns its visibility and must stop
 * composing it then.
 */
package ralretia.tech.composevoice.framework.presentation.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ui.theme.Text_light

@Composable
fun ShowToastSuccess(idText: Int, timeShow: Long = 3000L) {
    // remember keeps this flag across recompositions. It starts true, so the toast shows on first
    // composition. Once it turns false it stays false until the composable leaves composition and
    // comes back, which creates a fresh flag.
    var showToast by remember { mutableStateOf(true) }

    // The Unit key runs this timer once per entry into composition, so a later change to idText or
    // timeShow does not restart it. With the default of 3000L, the toast disappears three seconds
    // after it first appears.
    LaunchedEffect(Unit) {
        delay(timeShow)
        showToast = false
    }

    if (showToast) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // align(TopCenter) centres the card horizontally, overriding the Box's TopStart
            // content alignment.
            Card(
                modifier = Modifier
                    .background(Color.White, shape = RoundedCornerShape(8.dp))
                    .align(Alignment.TopCenter),
                elevation = 5.dp
            ) {
                Row(
                    modifier = Modifier.padding(8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Image(painterResource(id = R.drawable.ic_select_dialog), contentDescription = null)
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stringResource(idText), style = TextStyle(
                            color = Text_light,
                            fontSize = 14.sp,
                            fontFamily = FontFamily(
                                Font(R.font.inter_regular_400)
                            )
                        )
                    )
                }
            }
        }
    }
}

@Composable
fun ToastDelete(
    onHide: () -> Unit
) {
    // With the Unit key, onHide fires once, 500 ms after first composition, and only the lambda
    // from that first composition is called. If the caller keeps composing this toast, it stays on
    // screen and the timer does not run again.
    LaunchedEffect(Unit) {
        delay(500L)
        onHide()
    }
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        Card(
            modifier = Modifier
                .background(Color.White, shape = RoundedCornerShape(8.dp))
                .align(Alignment.TopCenter),
            elevation = 5.dp
        ) {
            Row(
                modifier = Modifier.padding(8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Unlike ShowToastSuccess, which loads its text from a string resource id, this
                // text is a fixed literal.
                Text(
                    text = "Delete completed √", style = TextStyle(
                        color = Text_light,
                        fontSize = 13.sp,
                        fontFamily = FontFamily(
                            Font(R.font.inter_regular_400)
                        )
                    )
                )
            }
        }
    }
}
