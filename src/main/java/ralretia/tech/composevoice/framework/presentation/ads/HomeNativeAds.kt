/*
 * Shows a 258dp-high, full-width native ad slot for a given screen. AndroidView inflates a loading
 * layout, and update passes it to AdsUtils.showAdsNative with the "ADMOB_Native_IDchung" space
 * name and a large ad layout id. When screenName is one of three excluded values, no ad call is
 * made.
 */
package ralretia.tech.composevoice.framework.presentation.ads

import android.annotation.SuppressLint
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

/**
 * Inflating with a null parent drops the root's own XML layout params, so the modifier sets the
 * size; the annotation silences lint's warning about that null parent.
 */
@SuppressLint("InflateParams")
@Composable
fun HomeAdsView(screenName:String){
    Column(
        modifier = Modifier.fillMaxWidth(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AndroidView(
            factory = { context ->
                LayoutInflater.from(context).inflate(R.layout.layout_loading_native, null, false)
            },
            modifier = Modifier
                .height(258.dp)
                .fillMaxWidth(),
            onRelease = {
                runCatching {
                    // runCatching swallows any exception thrown by clearFocus while the view is
                    // being released.
                    it.clearFocus()
                }
            },
            update = {
                // These screens show no native ad here
                if (screenName !in listOf("open_screen_11", "open_screen_7", "open_screen_9")){
                    AdsUtils.showAdsNative(
                        spaceName = "ADMOB_Native_IDchung",
                        viewGroup = it as ViewGroup,
                        idLayoutAds = R.layout.native_ads_large
                    )
                }

            }
        )
    }
}
