/*
 * Checks what MyApplication's start-up leaves behind: the Hilt singleton component, the tracker
 * holding the application context, the ads SDK's config, the billing connection and the Firebase
 * remote-config defaults. waitUntil polls in real time while draining the main looper. The @Before
 * hook uses it, so no test starts before the ads SDK reports INITIALIZED. The process lifecycle is
 * driven by hand to reach the start and background paths.
 */
package ralretia.tech.composevoice

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.model.AdType
import com.android.fullhd.adssdk.model.AdsSDKState
import com.android.fullhd.adssdk.utils.AdsTaskManager
import com.example.iaplibrary.IapConnectorV2
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import ralretia.tech.composevoice.iap.IapBridge
import ralretia.tech.composevoice.util.MMKVUtils
import ralretia.tech.composevoice.util.MetaTracker

/**
 * The start-up of MyApplication. Its SDKs live as long as the process, so this class runs in a
 * sandbox of its own (keyed by an instrumented package that holds no class), where each test lets
 * the start-up finish on the main looper.
 */
@RunWith(AndroidJUnit4::class)
@Config(instrumentedPackages = ["sandbox.app_start"])
class MyApplicationTest {
    private val app = ApplicationProvider.getApplicationContext<MyApplication>()

    private fun waitUntil(check: () -> Boolean) {
        // Allows 5 s of wall-clock time. Each round drains the main looper, then sleeps 20 ms so
        // background threads can progress.
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Asked once more after the loop, so running out of time fails the test instead of
        // returning quietly.
        assertTrue(check())
    }

    @Before
    fun letTheStartUpFinish() = waitUntil { AdsTaskManager.stateSDK == AdsSDKState.INITIALIZED }

    @Test
    fun theAppBuildsItsHiltGraphAndStartsTheTrackers() {
        val component = (app as GeneratedComponentManager<*>).generatedComponent()
        assertTrue(component is MyApplication_HiltComponents.SingletonC)
        // appContext is read by reflection from the MetaTracker object, so renaming the field
        // breaks this test.
        val trackerContext = MetaTracker::class.java.getDeclaredField("appContext")
            .apply { isAccessible = true }.get(MetaTracker)
        assertSame(app, trackerContext)
        // Logging an event must run without throwing once the tracker holds the context.
        MetaTracker.logEvent(MetaTracker.AUDIO_SAVED)
    }

    @Test
    fun theStartUpLoadsTheAdConfigAndTheProductsAndTheUserStaysUnpaid() {
        assertEquals(AdType.Inter, AdsSDK.getAdsBySpaceName("ADMOB_Interstitial_IDchung")!!.type)
        assertEquals("iap_id_config.json", IapConnectorV2.assetConfig)

        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // The process lifecycle is moved to started by hand, since no activity runs here.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        var premium: Boolean? = null
        // The callback sets premium, which stays null until billing answers, hence the wait below.
        IapConnectorV2.checkPurchasedOnce(300L) { premium = it }
        waitUntil { premium != null }
        assertNotNull(IapConnectorV2.billing)
        assertEquals(false, premium)
        assertFalse(IapBridge.isPremium())
        assertFalse(MMKVUtils.isPremium())

        // The app's lifecycle listener reports going to the background.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        // Matched on the exact log message under the Tracking tag.
        waitUntil { ShadowLog.getLogsForTag("Tracking").any { it.msg == "logEvent: in_background" } }
    }

    @Test
    fun firebaseIsUpSoRemoteConfigAnswersItsDefaults() {
        val remoteConfig = Firebase.remoteConfig
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        assertEquals(15L, remoteConfig.getLong("Timeshow"))
        assertEquals("op1", remoteConfig.getString("type_reward_voice"))
    }
}
