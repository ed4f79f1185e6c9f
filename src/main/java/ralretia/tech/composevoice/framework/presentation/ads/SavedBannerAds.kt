/*
 * Hosts a full-width, 70dp-high banner ad. The ads_edit layout is inflated once; in update its
 * adViewGroup child is looked up and passed to AdsUtils.showAdsBanner with a banner key and a
 * screen name.
 */
package ralretia.tech.composevoice.framework.presentation.ads

import android.view.LayoutInflater
import android.view.View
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
fun SavedAdsView() {
    val model = Modifier.fillMaxWidth(1F).height(70.dp)
    // Both lookups in update use R.id.adViewGroup, so the same view is passed as the container and
    // as the second view argument. Each !! throws NullPointerException if the inflated layout has
    // no view with that id.
    AndroidView(
        factory = { context ->
            LayoutInflater.from(context).inflate(R.layout.ads_edit, null, false)
        },
        modifier = model,
        onRelease = { view ->
            runCatching { view.clearFocus() }
        },
        update = { view ->

            val adContainter = view.findViewById<ViewGroup>(R.id.adViewGroup)!!
            val shimerView = view.findViewById<View>(R.id.adViewGroup)!!
            AdsUtils.showAdsBanner(
                "ADMOB_Banner_IDchung",
                adContainter,
                shimerView,
                "open_screen_12"
            )

        }
    )
}
