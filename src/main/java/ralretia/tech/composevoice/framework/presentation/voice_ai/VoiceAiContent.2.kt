package ralretia.tech.composevoice.framework.presentation.voice_ai

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.core.content.res.ResourcesCompat
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ui.theme.Purple
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

// Unlock-feature dialog: its close control, the artwork,
// and the upgrade and watch-ads actions.
@Composable
fun UnlockFeatureDialog(
    onDismiss: () -> Unit,
    onUpgradeClick: () -> Unit,
    onWatchAdsClick: () -> Unit
) {
    // Back press, an outside tap and the close icon all go to onDismiss. The caller must stop
    // composing this dialog for it to go away.
    Dialog(onDismissRequest = onDismiss) {
        // The dialog window supplies no surface of its own, so this white box is the visible
        // background behind all content.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Same size as the close icon's slot on the right, so the weighted title
                        // is centred between two equal side blocks.
                        Spacer(modifier = Modifier.size((48 * screenScale()).dp))
                        Text(
                            text = stringResource(R.string.unlock_this_feature),
                            style = TextStyle(
                                color = Color.Black,
                                fontFamily = ResourcesCompat.getFont(LocalContext.current, R.font.inter_semibold_600)
                                    ?.let { FontFamily(it) },
                                fontSize = 18.sp
                            ),
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .weight(1f)
                                .padding(top = (24 * screenScale()).dp)
                        )
                        // The outer 48 matches the left spacer, and the 12 padding on each side
                        // leaves the icon drawn at 24. At scale 1 that is a 48dp slot holding a
                        // 24dp icon. The click modifier comes after the padding, so it covers only
                        // that inner area.
                        Image(
                            painter = painterResource(R.drawable.ic_x_dialog_38),
                            contentDescription = "Close",
                            modifier = Modifier
                                .size((48 * screenScale()).dp)
                                .padding((12 * screenScale()).dp)
                                .preventDoubleClickable { onDismiss() }
                        )
                    }
                }
                Spacer(modifier = Modifier.height(20.dp))
                Box(
                    contentAlignment = Alignment.Center
                ) {
                    // Both sides are scaled by the same factor, so the 134:74 width-to-height
                    // ratio holds. At scale 1 the artwork is 134 by 74dp, and at 1.5 it is 201 by
                    // 111dp.
                    Image(
                        painter = painterResource(R.drawable.img_layout_dialog_unlock),
                        contentDescription = null,
                        modifier = Modifier
                            .height((74 * screenScale()).dp)
                            .width((134 * screenScale()).dp)
                    )
                }
                Spacer(modifier = Modifier.height(24.dp))
                // The clip comes before the background so the gradient is cut to the rounded
                // corners. The height stays a fixed 48dp while the padding and corner radius
                // follow screenScale().
                Box(
                    modifier = Modifier
                        .padding(horizontal = (24 * screenScale()).dp)
                        .fillMaxWidth()
                        .height(48.dp)
                        .clip(RoundedCornerShape((8 * screenScale()).dp))
                        .background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(
                                    Color(0xFFFFA726),
                                    Color(0xFFFF7043),
                                )
                            )
                        )
                        .preventDoubleClickable { onUpgradeClick() },
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_premium_unclokc),
                            contentDescription = "",
                            modifier = Modifier.size((24 * screenScale()).dp)
                        )
                        Spacer(modifier = Modifier.width((10 * screenScale()).dp))
                        Text(
                            text = stringResource(R.string._upgrade_to_pro),
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 14.sp,
                                fontFamily = ResourcesCompat.getFont(LocalContext.current, R.font.inter_semibold_600)
                                    ?.let { FontFamily(it) }
                            )
                        )
                    }
                }
                Spacer(modifier = Modifier.height((12 * screenScale()).dp))
                // The secondary action mirrors the upgrade button's padding, height and corners.
                // Only the fill and text colour differ, so the two buttons line up.
                Box(
                    modifier = Modifier
                        .padding(horizontal = (24 * screenScale()).dp)
                        .fillMaxWidth()
                        .height(48.dp)
                        .clip(RoundedCornerShape((8 * screenScale()).dp))
                        .background(color = Color(0xFFF0ECFF))
                        .preventDoubleClickable { onWatchAdsClick() },
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_premium_unlock),
                            contentDescription = "",
                            modifier = Modifier.size((24 * screenScale()).dp)
                        )
                        Spacer(modifier = Modifier.width((10 * screenScale()).dp))
                        Text(
                            text = stringResource(R.string.watch_ads_to_unlock),
                            style = TextStyle(
                                color = Purple,
                                fontSize = 14.sp,
                                fontFamily = ResourcesCompat.getFont(LocalContext.current, R.font.inter_semibold_600)
                                    ?.let { FontFamily(it) }
                            )
                        )
                    }
                }
                // This gives bottom space under the last button, scaled like the side padding.
                Spacer(modifier = Modifier.size((24 * screenScale()).dp))
            }
        }
    }
}
