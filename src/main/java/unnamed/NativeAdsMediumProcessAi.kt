/*
 * Shows a native ad slot in a full-width column with rounded, clipped corners and an optional
 * outline. A loading layout is inflated first as a placeholder. Its update step then passes that
 * view, as a ViewGroup, to AdsUtils.showAdsNative with the space name and the native ad layout to
 * show.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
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
import ralretia.tech.composevoice.util.screenScale

@Composable
fun NativeAdsMediumProcessAi(
    spaceName: String,
    hasBorder: Boolean = true,
    cornerRadius: Dp = 8.dp,
    padding: Dp = 8.dp,
) {
    // One cornerRadius shape drives both the clip and the border, so the outline follows the
    // clipped corners; with hasBorder false the content is still clipped.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (hasBorder) Modifier
                    .clip(RoundedCornerShape(cornerRadius))
                    .border(
                        border = BorderStroke(0.5.dp, Color(0x33000000)),
                        shape = RoundedCornerShape(cornerRadius)
                    )
                else Modifier.clip(RoundedCornerShape(cornerRadius))
            ), verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Height scales with screenScale(), so a factor of 1.5 gives 180 dp. The loading layout
        // must have a ViewGroup root or the cast in update throws. Focus clearing on release is
        // wrapped in runCatching, so a failure there is swallowed.
        AndroidView(
            factory = { context ->
                LayoutInflater.from(context).inflate(
                    R.layout.layout_loading_defaul_no_border,
                    null,
                    false
                )
            }, modifier = Modifier
                .height((120 * screenScale()).dp)
                .fillMaxWidth(),
            onRelease = { view ->
                runCatching { view.clearFocus() }
            }, update = { view ->
                AdsUtils.showAdsNative(
                    spaceName,
                    view as ViewGroup,
                    R.layout.native_ads_process_ai
                )
            })
    }
}
