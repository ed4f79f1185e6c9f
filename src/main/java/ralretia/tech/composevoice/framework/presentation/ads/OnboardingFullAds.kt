/*
 * Shows a full-screen native ad during onboarding, with a Next button on top of it that calls
 * onNext. An AndroidView first inflates a loading layout. AdsUtils.showAdsNative then gets that
 * view as its container, along with the ad id and the native ad layout. The button is declared
 * after the ad view in the same Box, so it is drawn over the ad in the top-left corner. All of the
 * button's sizes are multiplied by screenScale().
 */
package ralretia.tech.composevoice.framework.presentation.ads

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.AdsUtils
import ralretia.tech.composevoice.ui.theme.Purple
import ralretia.tech.composevoice.ui.theme.TextStyle50014White
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

@Composable
fun OnboardingFullAdsView(
    onNext: () -> Unit
) {
    Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
        // The inflated view is passed with no parent, so AndroidView supplies its layout params.
        // The update block hands that same view to AdsUtils as a ViewGroup, so the loading
        // layout's root must be a ViewGroup or the cast throws.
        AndroidView(
            factory = { context ->
                LayoutInflater.from(context)
                    .inflate(
                        R.layout.layout_loading_native_onboarding_full,
                        null,
                        false
                    )
            },
            onRelease = { adView ->
                runCatching {
                    // runCatching ignores any exception from clearFocus while the view is being
                    // released.
                    adView.clearFocus()
                }
            },
            update = { adView ->
                val id = "Native_Onboard_Full"
                AdsUtils.showAdsNative(
                    id,
                    adView as ViewGroup,
                    R.layout.native_ads_onboarding_full
                )
            },
            modifier = Modifier.fillMaxSize()
        )
        // The outer padding is applied before the background, so the purple pill is inset from the
        // corner. For example, with a scale of 1, the 64dp height minus the 32dp top padding
        // leaves a pill 32dp tall that starts 26dp from the left. The inner padding then surrounds
        // the label.
        Box(
            modifier = Modifier
                .height(64.dp * screenScale())
                .padding(
                    start = 26.dp * screenScale(),
                    top = 32.dp * screenScale()
                )
                .background(
                    color = Purple,
                    shape = RoundedCornerShape(24.dp * screenScale())
                )
                .padding(
                    horizontal = 16.dp * screenScale(),
                    vertical = 4.dp * screenScale(),
                )
                .preventDoubleClickable(500L, onClick = { onNext() })
                .align(Alignment.TopStart),
        ) {
            // The label is centered inside the pill, within the inner padding.
            Text(
                text = stringResource(id = R.string.next_2),
                modifier = Modifier.align(Alignment.Center),
                style = TextStyle50014White
            )
        }
    }
}
