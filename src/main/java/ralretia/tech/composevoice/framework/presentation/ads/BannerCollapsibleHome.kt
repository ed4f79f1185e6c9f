/*
 * Shows a collapsible home-screen banner ad inside a top-aligned, horizontally centered column. It
 * inflates layout_ads_banner_loading into a 56dp-tall AndroidView and passes its layoutAd
 * container, the root view and the composition's Lifecycle to AdsUtils.showAdsBannerCollapsible.
 */
package ralretia.tech.composevoice.framework.presentation.ads

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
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
fun BannerCollapsibleHomeAdsView() {
    // Despite its name, this holds the Lifecycle of the current LocalLifecycleOwner, not the owner
    // itself, and it is passed as the lifecycle argument.
    val lifecycleOwner = LocalLifecycleOwner.current.lifecycle
    Column(
        modifier = Modifier.fillMaxWidth(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // On each update run, destroyAdBySpace is called for ADMOB_Banner_Home_New before
        // showAdsBannerCollapsible requests that same space again. findViewById with !! throws if
        // layoutAd is missing from the inflated layout.
        AndroidView(
            modifier = Modifier
                .height(56.dp)
                .fillMaxWidth(),

        factory = { context: Context ->
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_ads_banner_loading, null, false)
            view
        },
        onRelease = {
            runCatching { it.clearFocus() }
        },
        update = { view ->
            val layoutAd = view.findViewById<ViewGroup>(R.id.layoutAd)!!
            AdmobBanner.destroyAdBySpace("ADMOB_Banner_Home_New")
            AdsUtils.showAdsBannerCollapsible(
                spaceName = "ADMOB_Banner_Home_New",
                viewGroup = layoutAd,
                view = view,
                screenName = "open_screen_5",
                lifecycle = lifecycleOwner
            )
        })
    }
}
