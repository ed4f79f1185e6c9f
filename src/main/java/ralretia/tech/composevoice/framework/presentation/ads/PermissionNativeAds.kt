/*
 * Shows a native ad on the permission screen inside a full-width column with a fixed height of
 * 218dp. An AndroidView inflates a loading layout, and AdsUtils.showAdsNative gets that view as
 * its container, along with the ad id and the permission ad layout.
 */
package ralretia.tech.composevoice.framework.presentation.ads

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
fun PermissionNativeAds(screenName: String) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The loading layout's root is cast to ViewGroup in update, so it has to be one. The
        // height is fixed at 218dp without screenScale().
        AndroidView(
            factory = { context ->
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_loading_home_new, null, false)
            },
            onRelease = { adView ->
                runCatching {
                    // runCatching ignores any exception from clearFocus when the view is released.
                    adView.clearFocus()
                }
            },
            update = { adView ->
                val id = "ADMOB_Native_Permission"
                AdsUtils.showAdsNative(
                    id,
                    adView as ViewGroup, R.layout.native_ads_permission
                )
            },
            modifier = Modifier
                .height(218.dp)
                .fillMaxWidth()
        )
    }
}
