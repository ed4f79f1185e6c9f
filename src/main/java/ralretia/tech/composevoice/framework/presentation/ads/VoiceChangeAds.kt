/*
 * Wraps the ad controller for two placements. showAdsNative loads and shows a native ad into a
 * container and logs its callbacks, while showAdsBanner makes the views visible and asks the
 * controller to show an ad for the space, ignoring every callback.
 */
package ralretia.tech.composevoice.framework.presentation.ads

import android.view.View
import android.view.ViewGroup
import com.ralretia.ads.AdCallback
import com.ralretia.ads.AdsController
import timber.log.Timber
import ralretia.tech.composevoice.util.show

fun showAdsNative(spaceName: String, viewGroup: ViewGroup, view: View) {
    // Start time, so onAdShow can log the milliseconds between this call and the ad appearing.
    val time= System.currentTimeMillis()
    AdsController.getInstance().loadAndShow(spaceName, false, null, viewGroup, view,null,null, object :
        AdCallback {
        override fun onAdShow(network: String, adtype: String) {
            Timber.d("LTNAAAAAA ${spaceName} ${System.currentTimeMillis()-time}")
        }

        override fun onAdClose(adType: String) {
            Timber.d("LTNA onAdClose")
        }

        override fun onAdFailToLoad(messageError: String?) {
            Timber.d("LTNA onAdFailToLoad")
        }

        override fun onAdClick() {
            Timber.d("LTNA onAdClick")
        }

        override fun onAdOff() {
        }
    })
}

fun showAdsBanner(spaceName: String, viewGroup: ViewGroup,view: View){
    // Both views are made visible before the request, and none of the empty callbacks below hides
    // them again.
    viewGroup.show()
    view.show()
    AdsController.getInstance().showLoadedAd(spaceName,null,viewGroup,null,null,0, object : com.ralretia.ads.AdCallback{
        override fun onAdShow(network: String, adtype: String) {

        }

        override fun onAdClose(adType: String) {

        }

        override fun onAdFailToLoad(messageError: String?) {

        }

        override fun onAdOff() {
        }

    })
}
