/*
 * Embeds a native ad in Compose by inflating ads_home through AndroidView. It sizes the view to
 * full width on tall screens and 0.9 otherwise, loads the "ADMOB_Native_General" ad in the view's
 * update step, and shows the ad in that same view once loaded. Unlike the processing variant, it
 * adds no horizontal padding.
 */
package ralretia.tech.composevoice.framework.presentation.ads

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.android.fullhd.adssdk.admob.native_ad.AdmobNative
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdSDKError
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.util.DeviceDimensionsHelper

@Composable
fun SavedNativeAdsView() {
    val context = LocalContext.current
    // The cast throws ClassCastException when the context is not an Activity.
    val activity = LocalContext.current as Activity
    // Tall screens (height/width above 1.8) use the full width
    val screenWidthHeight = DeviceDimensionsHelper.getDisplayHeight(context).toFloat() / DeviceDimensionsHelper.getDisplayWidth(context).toFloat()
    // A 2340x1080 screen gives about 2.17 and takes 1f; a 1280x800 screen gives 1.6 and takes
    // 0.9f.
    val width = if (screenWidthHeight > 1.8f) {
        1f
    } else {
        0.9f
    }
    Column(
        modifier = Modifier.fillMaxWidth(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The factory builds the view once, and update then calls load with the same key that show
        // uses below.
        AndroidView(factory = {
            LayoutInflater.from(it).inflate(R.layout.ads_home, null, false)
        }, modifier = Modifier
            .fillMaxWidth(width), update = { view ->
            AdmobNative.load(
                "ADMOB_Native_General",
                adCallback = object : AdCallback {
                    override fun onAdLoaded(adsModel: AdModel, id: String) {
                        // Requires the inflated root to be a ViewGroup; the ad content comes from
                        // layout_ads_home.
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
