/*
 * Builds a full-width column holding an AndroidView that inflates the same loading layout as the
 * language screen, sized 250 dp times screenScale(). It hands that view to AdsUtils.showAdsNative
 * under the key Native_Onboard with native_ads_language_new_1.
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.AdsUtils
import ralretia.tech.composevoice.util.screenScale

@Composable
fun OnboardingAdsView() {
    Column(
        modifier = Modifier.fillMaxWidth(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Inflating with a null parent leaves attachment to AndroidView. onRelease wraps
        // clearFocus in runCatching, so an exception thrown while the view is released is
        // swallowed instead of propagating.
        AndroidView(
            factory = { context ->
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_loading_native_language, null, false)
            },
            modifier = Modifier
                .height(Dp(250 * screenScale()))
                .fillMaxWidth(),
            onRelease = {
                runCatching { it.clearFocus() }
            },
            update = { view ->
                AdsUtils.showAdsNative(
                    "Native_Onboard",
                    view as ViewGroup,
                    R.layout.native_ads_language_new_1
                )
            }
        )
    }
}
