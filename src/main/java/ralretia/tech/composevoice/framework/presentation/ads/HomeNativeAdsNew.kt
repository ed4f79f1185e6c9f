/*
 * Shows a 114dp-high, full-width native ad slot that also takes a modifier from the caller.
 * AndroidView inflates a loading layout, and update passes it as a ViewGroup to
 * AdsUtils.showAdsNative under "ADMOB_Native_Home".
 */
package ralretia.tech.composevoice.framework.presentation.ads

import android.annotation.SuppressLint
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

@SuppressLint("InflateParams")
@Composable
fun HomeAdsViewNew(modifier: Modifier){
    // Unlike the other ad slots, this one has no wrapping Column. The caller's modifier is chained
    // before the fixed height and full width.
    AndroidView(
        factory = { context ->
            LayoutInflater.from(context).inflate(R.layout.layout_loading_home_new, null, false)
        },
        modifier = modifier
            .height(114.dp)
            .fillMaxWidth(),
        onRelease = {
            runCatching {
                it.clearFocus()
            }
        },
        update = {
            AdsUtils.showAdsNative(
                spaceName = "ADMOB_Native_Home",
                viewGroup = it as ViewGroup,
                idLayoutAds = R.layout.native_ads_home_new
            )
        }
    )
}
