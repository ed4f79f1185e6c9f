/*
 * Shows a native ad inside Compose. An inflated layout sits in a centered column, and its width
 * depends on the screen's height-to-width ratio. Once that view exists, the general native slot is
 * loaded and, on success, rendered into it.
 */
package ralretia.tech.composevoice.framework.presentation.ads

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.android.fullhd.adssdk.admob.native_ad.AdmobNative
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdSDKError
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.util.DeviceDimensionsHelper

@Composable
fun TrimAdsView() {
    val context = LocalContext.current
    val activity = LocalContext.current as Activity
    val displayHeight = DeviceDimensionsHelper.getDisplayHeight(context)
    val displayWidth = DeviceDimensionsHelper.getDisplayWidth(context)
    // For example, a 2400 by 1080 screen gives a ratio above 1.8 and a full-width ad, while 1920
    // by 1080 falls below it and gets 80 percent.
    val ratio = displayHeight / displayWidth
    // Taller screens get the full width, others a narrower ad
    val matchWidth = if (ratio > 1.8F) 1f else 0.8f

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The factory inflates ads_home with no parent so AndroidView can attach it, and the
        // update block runs against that view, so the load starts only after the container exists.
        AndroidView(factory = {
            LayoutInflater.from(it)
                .inflate(
                    R.layout.ads_home,
                    null,
                    false
                )
        },
            modifier = Modifier
                .fillMaxWidth(matchWidth)
                .padding(horizontal = 16.dp),
            update = {
                AdmobNative.load("ADMOB_Native_General", adCallback = object : AdCallback {
                    override fun onAdLoaded(adsModel: AdModel, id: String) {
                        // The inflated root is cast to ViewGroup to hold the ad, so ads_home needs
                        // a ViewGroup root or this throws.
                        AdmobNative.show("ADMOB_Native_General", it as ViewGroup, R.layout.layout_ads_home)
                    }
                    // A failed load leaves the inflated layout in place with no ad content.
                    override fun onAdFailedToLoad(adsModel: AdModel, id: String, error: AdSDKError?) {

                    }

                    override fun onAdClicked(adsModel: AdModel, id: String) {
                    }
                })
            }
        )
    }
}
