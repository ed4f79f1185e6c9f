/*
 * Shows a native ad for audio recording inside a full-width Compose column by hosting a classic
 * Android view. The factory inflates the home loading placeholder. The update step then passes
 * that view to AdsUtils.showAdsNative with a fixed ad space name and the permission native layout.
 */
package unnamed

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
fun RecordAdsView(
    screenName:String,
) {
    Column(
        modifier = Modifier.fillMaxWidth(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The view is fixed at 218 dp tall. Update runs once the factory view exists, and that
        // view's root must be a ViewGroup, or the cast throws.
        AndroidView(
            factory = { context ->
                val binding =
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_loading_home_new, null, false)
                binding
            },
            modifier = Modifier
                .height(218.dp)
                .fillMaxWidth(),
            onReset = null,
            onRelease = {
                runCatching {
                    // runCatching keeps a failure while clearing focus from escaping the release
                    // callback.
                    it.clearFocus()
                }
            },
            update = {
                AdsUtils.showAdsNative(
                    "ADMOB_Native_Record_Audio", it as ViewGroup,
                    R.layout.native_ads_permission,
                )
            },
        )
    }
}
