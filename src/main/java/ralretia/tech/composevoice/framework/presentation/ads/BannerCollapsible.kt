/*
 * Shows a collapsible banner ad inside Compose by inflating a loading layout into an AndroidView
 * that is 64 dp high and full width. After the view is created, the update block finds the
 * layoutAd container, clears the ad space "ADMOB_CollapsibleBanner_IDChung", and then passes the
 * container, the root view, the placement "open_screen_5" and the host lifecycle to AdsUtils.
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
fun BannerCollapsibleAdsView() {
    // This is read during composition and captured by the update lambda, so the ad call gets the
    // lifecycle of the nearest LocalLifecycleOwner and not one belonging to the view.
    val lifecycle = LocalLifecycleOwner.current.lifecycle

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Inflating with a null parent drops the root layout params from the XML, so only the
        // modifier sets the size. The double-bang in update throws if the layout has no layoutAd
        // child, and onRelease swallows any exception from clearFocus.
        AndroidView(
            modifier = Modifier
                .height(64.dp)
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
                AdmobBanner.destroyAdBySpace("ADMOB_CollapsibleBanner_IDChung")
                AdsUtils.showAdsBannerCollapsible(
                    "ADMOB_CollapsibleBanner_IDChung",
                    layoutAd,
                    view,
                    "open_screen_5",
                    lifecycle
                )
            }
        )

    }

}
