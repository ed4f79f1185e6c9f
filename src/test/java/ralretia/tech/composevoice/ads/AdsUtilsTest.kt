/*
 * Calls the interstitial helper once as an unpaid user and once as premium. It checks that both
 * navigation callbacks run, in call order, after the main looper is drained.
 */
package ralretia.tech.composevoice.ads

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.android.fullhd.adssdk.AdsSDK
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The app's ad calls on the ads SDK, with every ad load answering no fill. */
@RunWith(AndroidJUnit4::class)
class AdsUtilsTest {

    @After
    fun tearDown() {
        // Premium is process-wide SDK state, so it is reset for the tests that follow.
        AdsSDK.setPremium(false)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun anInterstitialWithNoAdLoadedLetsTheNavigationGoOn() {
        val navigated = mutableListOf<String>()
        AdsUtils.showAdsInterGeneral(null) { navigated += "free" }
        AdsSDK.setPremium(true)
        AdsUtils.showAdsInterGeneral(null, isNoCheckTime = true) { navigated += "premium" }
        idle()
        assertEquals(listOf("free", "premium"), navigated)
    }
}
