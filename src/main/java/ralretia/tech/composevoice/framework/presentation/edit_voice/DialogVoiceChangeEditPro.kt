/*
 * Shows a modal card telling the user that a pro function is locked, with an image, two messages
 * and a button to watch ads, plus a close icon. The composable keeps no state: it only calls the
 * two callbacks, so the caller decides what happens next and must remove it from composition to
 * hide it. Every size is multiplied by screenScale(), so the layout grows or shrinks with it.
 */
package ralretia.tech.composevoice.framework.presentation.edit_voice

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ui.theme.TextStyle50014Black
import ralretia.tech.composevoice.ui.theme.TextStyle60014White
import ralretia.tech.composevoice.ui.theme.TextStylePro
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

@Composable
fun DialogVoiceChangeEditPro(
    onClickDismiss: () -> Unit,
    onClickWatchAds: () -> Unit,
) {
    // The empty dismiss handler makes back presses and taps outside the card do nothing, so the
    // close icon is the only way to leave.
    Dialog(onDismissRequest = {}) {
        // A Box lets the close icon overlap the card. Its children are drawn in order, so the icon
        // declared after the Column is drawn on top of it.
        Box(modifier = Modifier.fillMaxWidth(fraction = 1.0f).wrapContentHeight()) {
            // Modifier order matters here. The first top padding sits outside the clip and
            // background, leaving a clear band above the white card for the close icon. The last
            // padding spaces the content inside the card.
            Column(
                modifier = Modifier.padding(top = (40 * screenScale()).dp)
                    .fillMaxWidth().wrapContentHeight()
                    .clip(RoundedCornerShape((8 * screenScale()).dp))
                    .background(Color.White).padding((16 * screenScale()).dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // For example, if screenScale() returns 1.5, this height becomes 108 × 1.5 =
                // 162dp.
                Image(
                    painter = painterResource(id = R.drawable.img_voice_change_edit_pro),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth().height((108 * screenScale()).dp)
                )
                Spacer(Modifier.size((16 * screenScale()).dp))
                Text(
                    text = stringResource(id = R.string.you_are_using_pro_functions),
                    textAlign = TextAlign.Center, style = TextStylePro
                )
                Spacer(Modifier.size((16 * screenScale()).dp))
                Text(
                    text = stringResource(id = R.string.the_features_have_locked_please_upgrade_premium_or_watch_ads_to_use_full_features),
                    textAlign = TextAlign.Center,
                    style = TextStyle50014Black.copy(fontSize = 24.sp)
                )
                Spacer(Modifier.size((16 * screenScale()).dp))

                // Tapping this button only calls onClickWatchAds; the dialog does not close itself
                // afterwards.
                Box(modifier = Modifier.fillMaxWidth().height((48 * screenScale()).dp)
                    .background(Color(0xFFF3A220), RoundedCornerShape((8 * screenScale()).dp))
                    .preventDoubleClickable(500L, true, onClick = { onClickWatchAds() })
                    ) {
                    Text(
                        modifier = Modifier.align(alignment = Alignment.Center),
                        text = stringResource(id = R.string.watch_ads_to_unlock_this_time).uppercase(),
                        textAlign = TextAlign.Center,
                        style = TextStyle60014White.copy(fontSize = 24.sp)
                    )
                }
            }

            // The icon is aligned to the top end of the Box, so it sits in the band left by the
            // card's top padding.
            Image(
                painter = painterResource(id = R.drawable.ic_close_iap), contentDescription = null,
                modifier = Modifier.size((32 * screenScale()).dp)
                    .align(alignment = Alignment.TopEnd)
                    .preventDoubleClickable(500L, true, onClick = { onClickDismiss() })
            )

        }
    }
}
