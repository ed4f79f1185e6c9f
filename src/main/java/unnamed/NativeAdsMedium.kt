/*
 * Shows a full-width column with rounded corners, and an optional thin translucent border, that
 * hosts a classic Android view. The view starts as an inflated loading layout. Compose's update
 * callback then passes it, the space name and a medium native-ad layout to AdsUtils.showAdsNative.
 * When the view is released, its focus is cleared.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.AdsUtils

@Composable
fun NativeAdsMedium(
    spaceName: String,
    hasBorder: Boolean = true,
    cornerRadius: Dp = 8.dp,
    padding: Dp = 8.dp,
) {
    // The same shape is used for clipping and for the border, so their corners line up.
    val shape = RoundedCornerShape(cornerRadius)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (hasBorder) {
                    Modifier
                        .clip(shape)
                        .border(
                            border = BorderStroke(0.5.dp, Color(0x33000000)),
                            shape = shape
                        )
                } else Modifier.clip(
                    RoundedCornerShape(cornerRadius)
                )
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The height is fixed at 112dp, so the ad content is sized inside this box.
        AndroidView(
            modifier = Modifier
                .height(112.dp)
                .fillMaxWidth(),
            factory = { context ->
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_loading_defaul_no_border, null, false)
            },
            onRelease = {
                runCatching {
                    // runCatching drops any exception thrown here, so tearing down the view cannot
                    // crash the composition.
                    it.clearFocus()
                }
            },
            update = {
                AdsUtils.showAdsNative(
                    spaceName,
                    it as ViewGroup,
                    R.layout.native_ads_medium_new
                )
            }
        )
    }
}
