/*
 * Embeds a 70dp-tall banner ad in Compose. It inflates the ads_edit XML layout and hands its
 * adViewGroup to AdsUtils.showAdsBanner.
 */
package ralretia.tech.composevoice.framework.presentation.ads

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.AdsUtils

@Composable
fun AudioFromDeviceAdsView() {
    // Update can run again on recomposition, so showAdsBanner may be called repeatedly for the
    // same view. The same adViewGroup is passed for both container arguments, and findViewById
    // with !! throws if the layout lacks that id.
    AndroidView(
        modifier = Modifier
            .fillMaxWidth(1f)
            .height(70.dp),
        factory = { context: Context ->
            val view = LayoutInflater.from(context).inflate(R.layout.ads_edit, null, false)
            view
        },
        onRelease = {
            runCatching { it.clearFocus() }
        },
        update = { view ->
            AdsUtils.showAdsBanner(
                "ADMOB_Banner_IDchung",
                view.findViewById<ViewGroup>(R.id.adViewGroup)!!,
                view.findViewById<ViewGroup>(R.id.adViewGroup)!!,
                "open_screen_10"
            )
        })

}
