/*
 * Shows a small native ad in a full-width Compose column by hosting a classic Android view. The
 * factory inflates a loading placeholder, then the update step passes that same view to
 * AdsUtils.showAdsNative with the given space name and the small native layout, so the ad is
 * requested only after the placeholder exists.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.AdsUtils

@Composable
fun NativeAdsTextToVoicel(
    spaceName:String,
    screenName:String,
) {
    Column(
        modifier = Modifier.fillMaxWidth(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Update runs once the factory view exists. The inflated root must be a ViewGroup, or the
        // cast throws.
        AndroidView(
            factory = { context ->
                val binding =
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_loading_defaul_no_border, null, false)
                binding
            },
            modifier = Modifier
                .height(72.dp)
                .fillMaxWidth(),
            onReset = null,
            onRelease = {
                runCatching {
                    // runCatching swallows any exception thrown while clearing focus as the view
                    // is released.
                    it.clearFocus()
                }
            },
            update = {
                AdsUtils.showAdsNative(
                    spaceName, it as ViewGroup,
                    R.layout.native_ads_small_new,
                )
            },
        )
    }
}
