/*
 * Renders the collapsible banner for the saved-audio screen the same way: an inflated loading
 * layout in an AndroidView, here 56 dp high. Its update block clears the ad space
 * "ADMOB_CollapsibleBanner_Audio_saved" and then asks AdsUtils to show a banner into layoutAd
 * under the placement "open_screen_5" with the host lifecycle.
 */
package ralretia.tech.composevoice.framework.presentation.ads

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.android.fullhd.adssdk.admob.banner_ad.AdmobBanner
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.AdsUtils

@Composable
fun BannerSavedCollapsibleAdsView() {
    // This is captured once per composition from LocalLifecycleOwner and handed unchanged to the
    // ad call in update.
    val lifecycle = LocalLifecycleOwner.current.lifecycle

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // The modifier alone sizes the view, because the null-parent inflate ignores the XML root
        // params. A layout that lacks layoutAd makes the double-bang throw, while a failed
        // clearFocus on release is ignored.
        AndroidView(
            modifier = Modifier
                .height(56.dp)
                .fillMaxWidth(),
            factory = { context ->
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_ads_banner_loading, null, false)
                view
            },
            onRelease = {
                runCatching { it.clearFocus() }
            },
            update = { view ->
                val layoutAd = view.findViewById<ViewGroup>(R.id.layoutAd)!!
                // Drop any previous banner in this space before showing a new one
                AdmobBanner.destroyAdBySpace("ADMOB_CollapsibleBanner_Audio_saved")
                AdsUtils.showAdsBannerCollapsible(
                    "ADMOB_CollapsibleBanner_Audio_saved",
                    layoutAd,
                    view,
                    "open_screen_5",
                    lifecycle
                )
            }
        )

    }

}
