/*
 * Shows a small native ad slot that is full width and a fixed 72 dp tall. isHomeScreen picks which
 * placeholder loading layout is inflated. The update step then passes that view, as a ViewGroup,
 * to AdsUtils.showAdsNative with the space name and the small native ad layout.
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
fun NativeAdsSmall(spaceName: String, screenName: String, isHomeScreen: Boolean = true) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The factory runs once when the view is created, so isHomeScreen only picks the first
        // placeholder. Both layouts need a ViewGroup root for the cast in update to succeed.
        AndroidView(
            factory = { context ->
                if (isHomeScreen) LayoutInflater.from(context).inflate(
                    R.layout.layout_loading_home_new, null, false
                )
                else LayoutInflater.from(context).inflate(
                    R.layout.layout_loading_edit_new, null, false
                )
            }, modifier = Modifier
                .height(72.dp)
                .fillMaxWidth(), onRelease = { view ->
                runCatching { view.clearFocus() }
            }, update = { view ->
                AdsUtils.showAdsNative(spaceName, view as ViewGroup, R.layout.native_ads_small_new)
            })
    }
}
