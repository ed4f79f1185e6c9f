/*
 * Hosts a collapsible native ad in Compose through a classic Android view. The ad is requested
 * only once, inside factory, into the layoutAds frame of the inflated loading layout. The empty
 * update block means recomposition never asks for the ad again.
 */
package unnamed

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.AdsUtils
import ralretia.tech.composevoice.util.screenScale

@Composable
fun NativeCollapsibleAds(
    spaceName: String,
    lifecycleOwner: LifecycleOwner,
    modifier: Modifier = Modifier,
) {
    // Height scales with screenScale(): a factor of 1.5 gives 112 × 1.5 = 168 dp. The inflated
    // layout must contain layoutAds, or the !! throws.
    AndroidView(
        factory = { context ->
            val view = LayoutInflater.from(context).inflate(
                R.layout.loading_native_collapsible,
                null,
                false,
            )
            AdsUtils.showAdsNativeCollapsible(
                spaceName,
                view.findViewById<FrameLayout>(R.id.layoutAds)!!,
                lifecycleOwner,
            )
            view
        },
        modifier = modifier
            .fillMaxWidth()
            .height((112 * screenScale()).dp),
        onRelease = {
            runCatching {
                // Any exception from clearing focus on release is caught and dropped.
                it.clearFocus()
            }
        },
        update = { },
    )
}
