/*
 * Drives the ads SDK end to end under Robolectric, by space name. setUp starts the process-wide
 * SDK from the bundled config only once, then pumps the main looper until its state reads
 * INITIALIZED. Each test calls the Admob wrappers and checks three things: what arrives through an
 * AdCallback (logged in order by Recorder), the status the SDK keeps, and the views it leaves in
 * the containers. Premium is a global switch, so setUp and tearDown both clear it. idle() flushes
 * posted main-looper work before the assertions that depend on callbacks delivered that way.
 */
package com.android.fullhd.adssdk

import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.android.fullhd.adssdk.admob.banner_ad.AdmobBanner
import com.android.fullhd.adssdk.admob.inter_ad.AdmobInter
import com.android.fullhd.adssdk.admob.native_ad.AdmobNative
import com.android.fullhd.adssdk.admob.open_resume_ad.AdmobOpenResume
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdSDKError
import com.android.fullhd.adssdk.model.AdStatus
import com.android.fullhd.adssdk.model.AdType
import com.android.fullhd.adssdk.model.AdsSDKState
import com.android.fullhd.adssdk.utils.AdsTaskManager
import com.android.fullhd.adssdk.utils.extension.ads_extension.getStatusBySpace
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The ads SDK's jobs, run from the ad config asset the app ships, against the no-fill stand-in.
 * The SDK lives as long as the process. Robolectric runs every class of one config in one sandbox,
 * where each test's MyApplication starts the SDK and a test that ends before the main looper runs
 * leaves that start half done. The instrumented package, which holds no class, gives the library
 * tests a sandbox (a process) of their own, and the plain Application leaves the init to the test.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.libraries"])
class AdsSDKJobsTest {

    /**
     * Logs each onAdOff and onAdFailedToLoad call as its name and error, in call order; the tests
     * compare whole lists, so one extra or missing call of either kind fails them.
     */
    private class Recorder : AdCallback {
        val events = mutableListOf<Pair<String, AdSDKError?>>()
        override fun onAdOff(adsModel: AdModel, id: String, error: AdSDKError?) {
            events += "onAdOff" to error
        }

        override fun onAdFailedToLoad(adsModel: AdModel, id: String, error: AdSDKError?) {
            events += "onAdFailedToLoad" to error
        }
    }

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // The lifecycle hook and the premium reset run before every test, whether or not init is
        // still to come, so a test starts non-premium even if an earlier one set premium and
        // failed before tearDown.
        AdsSDK.registerActivityLifecycle(app)
        AdsSDK.setPremium(false)
        // The SDK is a process-wide singleton: the first test initializes it, the others find it ready.
        var ranAfterInit = false
        if (AdsTaskManager.stateSDK == AdsSDKState.NOT_INITIALIZED) {
            AdsSDK.init(app, "ads_config.json", isDebug = true)
            // Queued while init is still in progress, the task must not run at once; the assertion
            // right after proves it was deferred.
            AdsTaskManager.runWhenAdsSDKInitialized { ranAfterInit = true }
            assertEquals(false, ranAfterInit)
        } else {
            // With the SDK already ready, the same call must run the task by the end of the wait
            // below at the latest, so the final assertion holds in both branches.
            AdsTaskManager.runWhenAdsSDKInitialized { ranAfterInit = true }
        }
        // Init completes through work posted to the main looper, so the loop idles it and sleeps
        // 20 ms between checks, giving up after 10 s so that a stuck init fails the asserts
        // instead of hanging.
        val deadline = System.currentTimeMillis() + 10_000
        while (AdsTaskManager.stateSDK != AdsSDKState.INITIALIZED && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("a call queued before init runs once init is done", ranAfterInit)
    }

    @After
    fun tearDown() {
        AdsSDK.setPremium(false)
    }

    /**
     * Runs every task already due on the main looper without moving the fake clock; this is what
     * delivers the callbacks the wrappers post.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun initReadsEverySpaceOfTheAssetWithItsFormatsTestId() {
        assertEquals(AdsSDKState.INITIALIZED, AdsTaskManager.stateSDK)
        // The double bang makes a space missing from the asset fail the test at once.
        val inter = AdsSDK.getAdsBySpaceName("ADMOB_Interstitial_IDchung")!!
        assertEquals(AdType.Inter, inter.type)
        // With isDebug on, variant 0 of the space is expected to be its AdType's test id and
        // variant 1 to be empty.
        assertEquals(AdType.Inter.idTest, inter.getIdAutoVariant(0))
        assertEquals("", inter.getIdAutoVariant(1))
        assertEquals(AdType.NativeCollapsible, AdsSDK.getAdsBySpaceName("ADMOB_CollapsibleNative_General")!!.type)
        assertEquals(AdType.OpenAppResume, AdsSDK.getAdsBySpaceName("ADMOB_AppResume_OpenApp")!!.type)
    }

    @Test
    fun anInterstitialWithNoAdLoadedHandsControlOnThroughItsCallback() {
        val shown = Recorder()
        // Nothing was loaded for this space, so show answers synchronously, before any idle, with
        // onAdOff and NotInHasMapCache.
        AdmobInter.show("ADMOB_Interstitial_IDchung", null, shown)
        assertEquals(listOf<Pair<String, AdSDKError?>>("onAdOff" to AdSDKError.NotInHasMapCache), shown.events)

        val loadedAndShown = Recorder()
        AdmobInter.loadAndShow("Admob_Interstitial_BackHome", null, loadedAndShown)
        // The load's failure arrives on the main looper, so idle first; exactly one event must
        // then exist, a load failure whose error code is 3, and the space's status becomes ERROR.
        idle()
        val (event, error) = loadedAndShown.events.single()
        assertEquals("onAdFailedToLoad", event)
        assertEquals(3, (error as AdSDKError.FailedToLoad).loadAdError.code)
        assertEquals(AdStatus.ERROR, AdsSDK.getStatusBySpace("Admob_Interstitial_BackHome"))

        val unknown = Recorder()
        // A space name absent from the config is refused with NotDefineConfig rather than treated
        // as a cache miss.
        AdmobInter.show("NoSuchSpace", null, unknown)
        assertTrue(unknown.events.single().second is AdSDKError.NotDefineConfig)
    }

    @Test
    fun nativeAndBannerWithNoFillCallBackAndKeepTheirLoadingView() {
        // A set-up activity gives the containers a context and a window; both sit under its
        // content view so the SDK can lay them out.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val nativeContainer = FrameLayout(activity)
        val bannerContainer = FrameLayout(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(nativeContainer); addView(bannerContainer) })
        val nativeEvents = Recorder()
        val bannerEvents = Recorder()

        AdmobNative.show("ADMOB_Native_Home", nativeContainer, R.layout.hd_ad_native_ads_large_collap_demo, adCallback = nativeEvents)
        AdmobBanner.show("ADMOB_Banner_IDchung", bannerContainer, adCallback = bannerEvents)
        // Both loads fail through the main looper; after idle each wrapper has reported exactly
        // one load failure.
        idle()

        assertEquals("onAdFailedToLoad", nativeEvents.events.single().first)
        assertEquals("onAdFailedToLoad", bannerEvents.events.single().first)
        // The loading view survives the failure: each container holds one FrameLayout whose first
        // child is a ProgressBar.
        for (container in listOf(nativeContainer, bannerContainer)) {
            assertEquals(1, container.childCount)
            assertTrue((container.getChildAt(0) as FrameLayout).getChildAt(0) is ProgressBar)
        }
        // The banner container keeps the positive height it was given, even after the failed load.
        assertTrue(bannerContainer.layoutParams.height > 0)
    }

    @Test
    fun premiumTurnsEveryAdOff() {
        // Premium is set before the activity and every request, so all three requests below must
        // be refused.
        AdsSDK.setPremium(true)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        val events = Recorder()
        AdmobNative.show("ADMOB_Native_Home", container, R.layout.hd_ad_native_ads_large_collap_demo, adCallback = events)
        AdmobInter.load("ADMOB_Interstitial_IDchung", events)
        AdmobBanner.show("ADMOB_Banner_Dialog", container, adCallback = events)
        idle()
        // Three requests give three onAdOff calls with Premium, in call order, and the shared
        // container never receives a loading view.
        assertEquals(List(3) { "onAdOff" to AdSDKError.Premium }, events.events)
        assertEquals(0, container.childCount)
    }

    @Test
    fun openAppResumeObeysPreventNextSessionAndAutoShowSwitch() {
        val resumeEvents = Recorder()
        // The first load-and-show is idled through and its events cleared, so the checks below see
        // only what each activity start produces.
        AdmobOpenResume.loadAndAutoShowIfAvailable("ADMOB_AppResume_OpenApp", resumeEvents)
        idle()
        resumeEvents.events.clear()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Message of the last recorded error when that error is a PreventAction, otherwise null.
        fun preventMessage() = (resumeEvents.events.lastOrNull()?.second as? AdSDKError.PreventAction)?.message

        // Requests a one-time skip of the next auto show; the very next start is refused
        // synchronously with the session message.
        AdmobOpenResume.preventPreventShowNextSession(true)
        AdmobOpenResume.showAutoInActivityStart(activity)
        assertEquals("Disable show open ads resume in this session !", preventMessage())

        // The skip is spent: the next start goes on to (re)load the missing ad instead.
        resumeEvents.events.clear()
        AdmobOpenResume.showAutoInActivityStart(activity)
        idle()
        assertEquals(listOf("onAdFailedToLoad"), resumeEvents.events.map { it.first })

        // Switched off, auto show is refused before the one-shot skip is looked at, which stays set.
        AdmobOpenResume.preventPreventShowNextSession(true)
        AdmobOpenResume.setAutoShowOpenResume(false)
        AdmobOpenResume.showAutoInActivityStart(activity)
        assertTrue(preventMessage()!!.startsWith("You disable isAutoShowOpenResume"))
        // With auto show back on, the skip that stayed set is now the reason for refusal, as the
        // message shows.
        AdmobOpenResume.setAutoShowOpenResume(true)
        AdmobOpenResume.showAutoInActivityStart(activity)
        assertEquals("Disable show open ads resume in this session !", preventMessage())
    }

    @Test
    fun theConsentFlowEndsAndCallsBackOnce() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val results = mutableListOf<Boolean>()
        // Consent flow in testing mode with a 5 s timeout; every reported result is appended, so a
        // second callback would show in the list.
        AdsSDK.showCMP(activity, isTesting = true, timeoutMillis = 5_000L) { results += it }
        idle()
        // Moving the fake clock 6 s passes the timeout, so a timeout firing after the flow had
        // already ended would add a second result.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
        assertEquals(listOf(true), results)
    }
}
