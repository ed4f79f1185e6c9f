/*
 * Shows a native ad in a full-width, top-aligned column. An Android view is inflated from a
 * loading layout, then passed as a ViewGroup to AdsUtils.showAdsNative along with a placement name
 * and the ad layout to render. The ad call runs in the AndroidView update step, so it always comes
 * after the factory has created the view.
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
import ralretia.tech.composevoice.util.screenScale

@Composable
fun RecordSuccessfulAds() {
    Column(
        modifier = Modifier.fillMaxWidth(1F),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Height is 168dp multiplied by screenScale(). The cast in update throws
        // ClassCastException if the inflated root is not a ViewGroup. onRelease wraps clearFocus
        // in runCatching, so any exception it throws is dropped.
        AndroidView(
            factory = { context ->
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_loading_native_language, null, false)
            },
            modifier = Modifier
                .height(168.dp * screenScale())
                .fillMaxWidth(),
            onRelease = { view ->
                runCatching { view.clearFocus() }
            },
            update = { view ->
                AdsUtils.showAdsNative(
                    "Native_Recording_Successful",
                    view as ViewGroup,
                    R.layout.native_ads_recording_successful
                )
            }
        )
    }
}
