/*
 * Hosts an inflated Android view in Compose and fills it with a native ad. The view's width
 * fraction comes from the screen's height-to-width ratio, its update step loads the
 * "ADMOB_Native_General" ad, and on success AdmobNative.show renders that ad into the same view.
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
fun ProcessingAdsView() {
    val context = LocalContext.current
    // Throws ClassCastException unless the composition's context is an Activity.
    val activity = LocalContext.current as Activity
    // Tall screens (height/width above 1.8) use the full width
    val screenHeightToWidth = DeviceDimensionsHelper.getDisplayHeight(context).toFloat() / DeviceDimensionsHelper.getDisplayWidth(context).toFloat()
    // Example: a 2400x1080 display gives about 2.22, so 1f; a 1920x1200 display gives 1.6, so
    // 0.9f.
    val width = if (screenHeightToWidth > 1.8f) {
        1f
    } else {
        0.9f
    }
    // Centering horizontally keeps a 0.9-width ad in the middle of the full-width column.
    Column(
        modifier = Modifier.fillMaxWidth(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // ads_home is inflated once without a parent, and the update lambda then starts the load;
        // the 16dp side padding applies on top of the width fraction.
        AndroidView(factory = {
            LayoutInflater.from(it).inflate(R.layout.ads_home, null, false)
        }, modifier = Modifier
            .fillMaxWidth(width)
            .padding(horizontal = 16.dp), update = { view ->
            AdmobNative.load(
                "ADMOB_Native_General",
                adCallback = object : AdCallback {
                    override fun onAdLoaded(adsModel: AdModel, id: String) {
                        // The root of ads_home must be a ViewGroup for this cast to succeed; the
                        // ad is drawn with layout_ads_home under the same key used to load it.
                        AdmobNative.show("ADMOB_Native_General", view as ViewGroup, R.layout.layout_ads_home)
                    }

                    override fun onAdClicked(adsModel: AdModel, id: String) {
                    }

                    override fun onAdFailedToLoad(adsModel: AdModel, id: String, error: AdSDKError?) {
                    }
                }
            )
        })
    }
}
