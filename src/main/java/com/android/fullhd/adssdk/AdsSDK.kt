/*
 * Boots and wires the ad layer for the whole process. `init` stores the Application, marks the SDK
 * state through `AdsTaskManager` and hooks process and activity lifecycles. On a background IO
 * scope it then loads the ad config from an asset JSON, sets the real-ad and debug flags, marks
 * the config loaded on the main thread and starts Firebase, Mobile Ads and Audience Network, while
 * a second coroutine mirrors connectivity into a config flag. Ad events reach `adsCallBack`, which
 * fans each one out to every callback added through `registerAdCallback`. The setters return the
 * object so they chain, and `init` must run before anything that reads `app`.
 */
package com.android.fullhd.adssdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.android.fullhd.adssdk.admob.inter_resume_ad.AdmobInterResume
import com.android.fullhd.adssdk.admob.open_resume_ad.AdmobOpenResume
import com.android.fullhd.adssdk.app_update.Update
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.cmp.GDPRUtils
import com.android.fullhd.adssdk.debug.data.PrefsHelper
import com.android.fullhd.adssdk.debug.detect.ActionChangeReceiver
import com.android.fullhd.adssdk.debug.ui.table_view_log_detail.StorageLogAdUtil
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdSDKError
import com.android.fullhd.adssdk.model.AdStatus
import com.android.fullhd.adssdk.model.AdsSDKState
import com.android.fullhd.adssdk.utils.AdsSDKCurrentConfig
import com.android.fullhd.adssdk.utils.AdsTaskManager
import com.android.fullhd.adssdk.utils.AppTaskUtils
import com.android.fullhd.adssdk.utils.LogUtils
import com.android.fullhd.adssdk.utils.NetworkUtils
import com.android.fullhd.adssdk.utils.extension.delayHandler
import com.android.fullhd.adssdk.utils.extension.getActivityOnTopNotAds
import com.android.fullhd.adssdk.utils.extension.toJsonPretty
import com.android.fullhd.adssdk.utils.extension.ads_extension.getStatusBySpace
import com.android.fullhd.adssdk.utils.extension.ads_extension.checkVersionHaveLoadAdsReal
import com.android.fullhd.adssdk.utils.extension.ads_extension.loadAdsFromAssetFile
import com.android.fullhd.adssdk.utils.extension.ads_extension.preventWebViewCrash
import com.android.fullhd.adssdk.utils.extension.ads_extension.hideDebugView
import com.android.fullhd.adssdk.utils.extension.ads_extension.showDebugView
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.adrevenue.AppsFlyerAdRevenue
import com.appsflyer.api.PurchaseClient
import com.appsflyer.api.Store
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.MobileAds
import com.facebook.ads.AudienceNetworkAds
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.initialize
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

object AdsSDK {

    /**
     * Written only by `setPremium` and exposed read-only through `isPremium`; per the setter's
     * doc, true means ads are disabled.
     */
    private var _isPremium = false
    /**
     * Assigned at the start of `init`. Reading it earlier throws
     * `UninitializedPropertyAccessException`, which is why the lifecycle observers test
     * `checkInit()` first.
     */
    internal lateinit var app: Application
    /**
     * A SupervisorJob, so the failure of one child job cancels neither its siblings nor the job
     * itself.
     */
    val sdkJob: CompletableJob = SupervisorJob()
    /**
     * Logs any uncaught exception from coroutines launched in `sdkScopeBackground` instead of
     * letting it reach the thread's default handler.
     */
    private val backgroundException = CoroutineExceptionHandler { _, exception ->
        LogUtils.error("AdsSDK", "$exception")
    }
    /**
     * Runs config loading, third-party SDK initialization and the endless network watcher started
     * by `init`, all off the main thread.
     */
    val sdkScopeBackground = CoroutineScope(Dispatchers.IO + backgroundException)

    /**
     *  Ad model, not nullable
     */
    internal val currentMapAdsModel: ConcurrentHashMap<String, AdModel> = ConcurrentHashMap()
    /**
     * Activities are added on create and again on resume, and removed on destroy. Being a set, the
     * resume add is a no-op for an activity already present.
     */
    internal val activities: MutableSet<Activity> = mutableSetOf()
    /**
     * Rebuilt by `setIgnoreAdResume` and emptied by `clearIgnoreAdResume`.
     */
    internal val clazzIgnoreAdResume = mutableListOf<Class<*>>()
    /**
     * Fully qualified class names of full-screen ad activities from mediation networks. They are
     * kept as strings, so none of these classes needs to be on the classpath.
     * `setClazzAdFullScreenOfMediation` appends to this list, and
     * `clearSetClazzAdFullScreenOfMediation` removes these defaults as well.
     */
    internal val clazzAdFullScreenOfMediation: MutableList<String> = mutableListOf(
        "com.vungle.ads.internal.ui.AdActivity",
        "com.adcolony.sdk.AdColonyInterstitialActivity",
        "com.adcolony.sdk.AdColonyAdViewActivity",
        "com.bytedance.sdk.openadsdk.activity.TTInterstitialExpressActivity",
        "com.bytedance.sdk.openadsdk.activity.TTFullScreenExpressVideoActivity",
        "com.bytedance.sdk.openadsdk.activity.TTInterstitialActivity",
        "com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity",
        "com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity",
        "com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity",
        "com.bytedance.sdk.openadsdk.activity.TTBaseActivity",
        "com.facebook.ads.AudienceNetworkActivity",
        "com.applovin.adview.AppLovinFullscreenActivity",
    )


    // ----------------------------------------------------- VALUE INIT ----------------------------------------------------- //
    internal var isDebug: Boolean = false
    /**
     * Changed by `setLogging`. `initializeAppsflyer` reads it once, at initialization time, to
     * decide whether to turn on the AppsFlyer debug log.
     */
    internal var isLogging: Boolean = true

    val isPremium: Boolean get() = _isPremium
    /**
     * Reads the value that the connectivity coroutine in `init` overwrites on every network
     * change.
     */
    val isHaveInternet: Boolean get() = AdsSDKCurrentConfig.ConfigAd._isHaveInternet.value
    /**
     * Checking through the property reference is the only way to test a lateinit property without
     * it throwing.
     */
    fun checkInit(): Boolean = this::app.isInitialized

    // ----------------------------------------------------- END DEFINE ----------------------------------------------------- //

    internal val volumeReceiver by lazy { ActionChangeReceiver() }

    /** call back */
    internal val outsideAdCallback: CopyOnWriteArraySet<AdCallback> = CopyOnWriteArraySet()
    /**
     * Each override forwards the event unchanged to every registered outside callback.
     * CopyOnWriteArraySet iterates over a snapshot, so a callback that registers or unregisters
     * during dispatch causes no ConcurrentModificationException; the change only affects the next
     * event.
     */
    internal val adsCallBack = object : AdCallback {
        override fun onAdStartLoading(adsModel: AdModel, id: String) {
            outsideAdCallback.map { it.onAdStartLoading(adsModel, id) }
        }

        override fun onAdClicked(adsModel: AdModel, id: String) {
            outsideAdCallback.map { it.onAdClicked(adsModel, id) }
        }

        override fun onAdClosed(adsModel: AdModel, id: String) {
            outsideAdCallback.map { it.onAdClosed(adsModel, id) }
        }

        override fun onAdDismiss(adsModel: AdModel, id: String, dismissByUserClick: Boolean) {
            outsideAdCallback.map { it.onAdDismiss(adsModel, id, dismissByUserClick) }
        }

        override fun onAdDismissedFullScreenContent(adsModel: AdModel, id: String) {
            outsideAdCallback.map { it.onAdDismissedFullScreenContent(adsModel, id) }
        }

        override fun onAdShowedFullScreenContent(adsModel: AdModel, id: String) {
            outsideAdCallback.map { it.onAdShowedFullScreenContent(adsModel, id) }
        }

        override fun onAdFailedToShowFullScreenContent(
            adsModel: AdModel,
            id: String,
            error: AdSDKError?,
        ) {
            outsideAdCallback.map { it.onAdFailedToShowFullScreenContent(adsModel, id, error) }
        }


        override fun onAdFailedToLoad(adsModel: AdModel, id: String, error: AdSDKError?) {
            outsideAdCallback.map { it.onAdFailedToLoad(adsModel, id, error) }
        }

        override fun onAdImpression(adsModel: AdModel, id: String) {
            outsideAdCallback.map { it.onAdImpression(adsModel, id) }
        }

        override fun onAdLoaded(adsModel: AdModel, id: String) {
            outsideAdCallback.map { it.onAdLoaded(adsModel, id) }
        }

        override fun onAdOpened(adsModel: AdModel, id: String) {
            outsideAdCallback.map { it.onAdOpened(adsModel, id) }
        }

        override fun onAdSwipeGestureClicked(adsModel: AdModel, id: String) {
            outsideAdCallback.map { it.onAdSwipeGestureClicked(adsModel, id) }
        }

        // Every listener receives the same Bundle reference, in set iteration order.
        override fun onAdPaidValueListener(adsModel: AdModel, id: String, bundle: Bundle) {
            outsideAdCallback.map { it.onAdPaidValueListener(adsModel, id, bundle) }
        }

        override fun onAdOff(adsModel: AdModel, id: String, error: AdSDKError?) {
            outsideAdCallback.map { it.onAdOff(adsModel, id, error) }
        }
    }

    /**
     * Process-wide observer: ProcessLifecycleOwner sends start and resume when the app's first
     * activity becomes visible, and sends pause and stop after its last one goes away.
     */
    private val applicationStateObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            // `registerProcessLifeOwner` is public and may run before `init`, so this guard keeps
            // the resume-ad logic from touching an unset `app`.
            if (checkInit()) {
                // ----------------------------------------------------- Auto show Ad Resume feature ----------------------------------
                if (AppTaskUtils.isAppInBackgroundOrLocked(app)) {
                    LogUtils.info(
                        "AdsSDK",
                        "App is in background -> delay ${AdsSDKCurrentConfig.ConfigAd.getTimeDelayShowAppResumeInBackground()}ms to show"
                    )
                    this.delayHandler(
                        AdsSDKCurrentConfig.ConfigAd.getTimeDelayShowAppResumeInBackground()
                    ) {
                        // The top activity is looked up when the delay expires, not captured now,
                        // so an activity that finishes during the wait is not used.
                        AdsSDK.getActivityOnTopNotAds()?.let { activity ->
                            if (AdmobOpenResume.spaceAutoShow.isNotEmpty()) AdmobOpenResume.showAutoInActivityStart(
                                activity
                            )
                            else if (AdmobInterResume.spaceAutoShow.isNotEmpty()) AdmobInterResume.showAutoInActivityStart(
                                activity
                            )
                        }
                    }
                } else {
                    // Foreground case: the same selection as above, done immediately.
                    AdsSDK.getActivityOnTopNotAds()?.let { activity ->
                        if (AdmobOpenResume.spaceAutoShow.isNotEmpty()) AdmobOpenResume.showAutoInActivityStart(
                            activity
                        )
                        else if (AdmobInterResume.spaceAutoShow.isNotEmpty()) AdmobInterResume.showAutoInActivityStart(
                            activity
                        )
                    }
                }
            }
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            // Failures in the debug features are swallowed here so they cannot break the app's
            // resume.
            runCatching {
                if (AdsSDKCurrentConfig.Debug._showDebugView && checkInit()) {
                    AdsSDK.showDebugView(app)
                }
                // All four conditions must hold. `IS_REGISTER` stops a second registration on
                // repeated process resumes while the receiver is already active.
                if (checkInit() &&
                    !ActionChangeReceiver.IS_REGISTER &&
                    AdsSDKCurrentConfig.Debug._enableTriggerOpenDebug &&
                    AppTaskUtils.isDeveloperModeEnabled(app)
                ) {
                    // Listens for the system's volume-change broadcast.
                    val filter = IntentFilter("android.media.VOLUME_CHANGED_ACTION")
                    // The flag-taking overload exists from API 33. RECEIVER_NOT_EXPORTED keeps
                    // other apps from delivering this broadcast to the receiver, and older
                    // versions fall back to the two-argument call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        app.registerReceiver(volumeReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
                    }
                    else app.registerReceiver(volumeReceiver, filter)
                    // Set only after registration succeeds. If `registerReceiver` throws, the flag
                    // stays false and the next resume tries again.
                    ActionChangeReceiver.IS_REGISTER = true
                }
            }

        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            runCatching {
                // The receiver therefore lives only while the app is in the foreground. The flag
                // is cleared before unregistering, so even if `unregisterReceiver` throws
                // (swallowed by `runCatching`), the next resume registers afresh.
                if (ActionChangeReceiver.IS_REGISTER) {
                    ActionChangeReceiver.IS_REGISTER = false
                    app.unregisterReceiver(volumeReceiver)
                }
            }
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            LogUtils.info("AdsSDK", "onDestroy Application")
        }
    }

    private val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        // Activities created before these callbacks are registered are never seen here; the add in
        // `onActivityResumed` covers them.
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            activities.add(activity)
            LogUtils.info("AdsSDK", "onActivityCreated : ${activity::class.java.simpleName}")
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
            activities.add(activity)
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            LogUtils.info("AdsSDK", "onActivityDestroyed : ${activity::class.java.simpleName}")
            // The debug overlay is hidden only when it is showing, is not set to survive app
            // destruction, and no activity remains running.
            activities.remove(activity)
            runCatching {
                if (AdsSDKCurrentConfig.Debug._showDebugView && !AdsSDKCurrentConfig.Debug._keepDebugViewWhenAppDestroy && AppTaskUtils.notAnyActivityRunning(app)) {
                    AdsSDK.hideDebugView(app)
                }
            }
        }

    }

    // ----------------------------------------------------- SDK FUNCTION ----------------------------------------------------- //
    fun registerProcessLifeOwner() {
        // Removing first makes repeated calls idempotent, leaving exactly one observer; removing
        // an absent observer is a no-op. Adding to a lifecycle that is already started dispatches
        // `onStart` at once, so calling this while the app is visible runs the resume-ad path
        // immediately.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(applicationStateObserver)
        ProcessLifecycleOwner.get().lifecycle.addObserver(applicationStateObserver)
    }

    fun registerActivityLifecycle(application: Application) {
        // Same unregister-then-register pattern, so repeated calls never stack duplicate
        // callbacks.
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    /**
     * Returns this so configuration calls can chain after it. A second call while the state is
     * INITIALIZING or INITIALIZED is logged, or thrown by `logErrorOrThrow`, and returns early.
     */
    fun init(
        application: Application,
        pathAssetConfigAds: String,
        isDebug: Boolean = false,
        isAutoRegisterActivityAndProcess: Boolean = true,
    ): AdsSDK {
        app = application
        this.isDebug = isDebug

        // Kiểm tra nếu AdsSDK đang ở một trong hai trạng thái cần chặn
        if (AdsTaskManager.stateSDK in listOf(AdsSDKState.INITIALIZING, AdsSDKState.INITIALIZED)) {
            LogUtils.logErrorOrThrow(
                "AdsSDK",
                "AdsSDK is ${AdsTaskManager.stateSDK}, prevent call init duplicate"
            )
            return this
        }

        // Marked before any asynchronous work, so an `init` call arriving while loading is still
        // in progress hits the guard above.
        AdsTaskManager.markAdsSDKLoading()

        // Registry AdCallbackDebug
        StorageLogAdUtil.registerAdCallbackDebug()
        // PREVENT CRASH WEBVIEW
        app.preventWebViewCrash()

        // ----------------------------------------------------- Activity Application lifecycle ----------------------------------
        if (isAutoRegisterActivityAndProcess) {
            // With the flag false, the host must call these two methods itself; otherwise resume
            // ads, the debug trigger and activity tracking never run.
            registerProcessLifeOwner()
            registerActivityLifecycle(application)
        }

        // ----------------------------------------------------- LOAD ADS ID FROM FILE JSON------------------------------------------
        sdkScopeBackground.launch {

            // The order matters here: the ad map is loaded first, then the version-based real-ad
            // flag and the stored debug preference are set. Only then is the config marked loaded,
            // so anything reacting to that state sees the flags already set.
            AdsSDK.loadAdsFromAssetFile(pathAssetConfigAds)

            AdsSDKCurrentConfig.ConfigAd.showAdsRealIfVersionValid =
                checkVersionHaveLoadAdsReal(app)

            AdsSDKCurrentConfig.Debug.isForeShowAdReal = PrefsHelper.isShowAdReal()

            // The state change is made on the main thread.
            withContext(Dispatchers.Main) {
                AdsTaskManager.markAdsSDKConfigLoaded()
            }

            // Each SDK start is wrapped separately, so a Firebase failure does not block Mobile
            // Ads. The config is already marked loaded by this point, so ad initialization may
            // still be in progress afterward.
            runCatching { Firebase.initialize(application) }
            // Initialize the Google Mobile Ads SDK.
            runCatching {
                MobileAds.initialize(application) {
                    LogUtils.info("AdsSDK", "MobileAds -> onInitializationComplete [VERSION = ${MobileAds.getVersion()}]")
                    AdsSDKCurrentConfig.Debug.mobileAdsVersion = MobileAds.getVersion().toString()
                    // The adapter map is cleared before it is refilled, so entries from an earlier
                    // initialization do not linger.
                    AdsSDKCurrentConfig.Debug.mapAdapterStatus.apply {
                        clear()
                        putAll(it.adapterStatusMap)
                    }
                    LogUtils.info("AdsSDK", "MobileAds -> Adapter = ${it.adapterStatusMap.keys.toJsonPretty()}")
                }
                // This sits in the same `runCatching` as `MobileAds.initialize`, so if that call
                // throws, Audience Network is skipped.
                AudienceNetworkAds.initialize(application)
            }
        }

        // Register Network
        sdkScopeBackground.launch {
            // `collect` suspends for as long as the flow emits, so it needs its own coroutine;
            // each emission overwrites the flag.
            NetworkUtils.registerNetworkChange(app).collect { isConnected ->
                AdsSDKCurrentConfig.ConfigAd._isHaveInternet.value = isConnected
            }
        }

        return this
    }


    /**
     * Returns the live concurrent map under a read-only type, so holders of the result see later
     * updates.
     */
    fun getCurrentMapAdsModel(): Map<String, AdModel> = currentMapAdsModel

    fun getAdsBySpaceName(spaceName: String): AdModel? {
        // Returns null when the space name has no entry.
        return currentMapAdsModel[spaceName]
    }


    fun registerAdCallback(callback: AdCallback): AdsSDK {
        // The set ignores adding an already registered instance, so each callback receives an
        // event once.
        outsideAdCallback.add(callback)
        return this
    }


    fun unregisterAdCallback(callback: AdCallback): AdsSDK {
        outsideAdCallback.remove(callback)
        return this
    }


    /**
     * @param value True to disable ad
     *
     * */
    fun setPremium(value: Boolean): AdsSDK {
        // Only stores the flag; readers of `isPremium` decide what to skip.
        _isPremium = value
        return this
    }

    fun setLogging(enable: Boolean): AdsSDK {
        isLogging = enable
        return this
    }

    /**
     * Function explicitly sets that when CLASS_DETECT is in,
     * AD RESUME will not be called.
     * @param clazz
     * */

    fun setIgnoreAdResume(vararg clazz: Class<*>): AdsSDK {
        // Each call replaces the whole list, and `AdActivity` is always put back first. For
        // example, calling with A and then with B leaves [AdActivity, B].
        clazzIgnoreAdResume.clear()
        clazzIgnoreAdResume.add(AdActivity::class.java)
        clazzIgnoreAdResume.addAll(clazz)
        LogUtils.info("AdsSDK", "Class Ignore Ad Resume detect${clazzIgnoreAdResume.map { it.name }}")
        return this
    }

    /**
     * Clear Ignore Ad Resume
     * */

    fun clearIgnoreAdResume() {
        // This also removes `AdActivity`, which `setIgnoreAdResume` otherwise always includes.
        clazzIgnoreAdResume.clear()
    }

    /**
     * set the Activity class according to the mediation ad that has been imported
     * */
    fun setClazzAdFullScreenOfMediation(vararg clazz: Class<*>): AdsSDK {
        // Appends without removing duplicates, so passing the same class twice stores its name
        // twice, unlike the replace behavior of `setIgnoreAdResume`.
        clazzAdFullScreenOfMediation.addAll(clazz.map { it.name })
        LogUtils.info("AdsSDK", "Class Ad full screen detect${clazzAdFullScreenOfMediation}")
        return this
    }

    fun clearSetClazzAdFullScreenOfMediation() {
        // This also removes the built-in names listed in the field's initializer.
        clazzAdFullScreenOfMediation.clear()
    }


    fun setTimeForceLoadNewBanner(
        millisecond: Long,
    ): AdsSDK {
        // Stored as given, in milliseconds, with no range check.
        AdsSDKCurrentConfig.ConfigAd.timeForceLoadNewBanner = millisecond
        return this
    }

    fun setTimeForceLoadNewNative(
        millisecond: Long,
    ): AdsSDK {
        AdsSDKCurrentConfig.ConfigAd.timeForceLoadNewNative = millisecond
        return this
    }


    fun setDisableCheckShowOverrideAdvanceAdFullscreen(
        value: Boolean,
    ): AdsSDK {
        AdsSDKCurrentConfig.ConfigAd.disableCheckShowOverrideAdvanceAdFullScreen = value
        return this
    }

    /**
     * Runs the whole AppsFlyer setup inside `runCatching`: ad-revenue tracking, `init` with a
     * conversion listener, the data-collection settings, `start`, and then purchase observation.
     * Any exception stops the remaining steps and goes to `logErrorOrThrow`. The returned Result
     * is discarded by `enableAppsflyer`.
     */
    private fun initializeAppsflyer(
        appsflyerId: String,
        onSuccess: (Map<String, Any>?) -> Unit,
    ) = runCatching {
        // Set before any step that can fail, so the flag stays true even when initialization
        // aborts partway through.
        AdsSDKCurrentConfig.Tracking.isEnableAppsflyer = true
        // AF IAA
        val adRevenue = AppsFlyerAdRevenue.Builder(app)
            .adEventListener {
                LogUtils.appsFlyer(
                    "AdsSDK",
                    "Event : Payload  = ${it.adNetworkPayload.toJsonPretty()} , adNetworkEventType =  ${it.adNetworkEventType}, adNetworkActionName =  ${it.adNetworkActionName}"
                )
            }
            .build()
        AppsFlyerAdRevenue.initialize(adRevenue)
        // `init` is called before `start`, which the AppsFlyer API requires.
        AppsFlyerLib.getInstance().init(
            appsflyerId,
            object : AppsFlyerConversionListener {
                // `onSuccess` runs on whatever thread AppsFlyer delivers the callback, with
                // possibly null data, and before the log line.
                override fun onConversionDataSuccess(data: Map<String, Any>?) {
                    onSuccess(data)
                    LogUtils.appsFlyer(
                        "AdsSDK",
                        "AppsFlyer ==> onConversionDataSuccess(${data?.toJsonPretty()})"
                    )
                }

                override fun onConversionDataFail(error: String?) {
                    LogUtils.appsFlyer("AdsSDK", "AppsFlyer ==> onConversionDataFail(${error})")
                }

                override fun onAppOpenAttribution(attribution: MutableMap<String, String>?) {
                    LogUtils.appsFlyer(
                        "AdsSDK",
                        "AppsFlyer ==> onAppOpenAttribution(${attribution?.toJsonPretty()})"
                    )
                }

                override fun onAttributionFailure(error: String?) {
                    LogUtils.appsFlyer("AdsSDK", "AppsFlyer ==> onAttributionFailure($error")
                }
            },
            app
        )

        // These collection settings are applied between `init` and `start`.
        AppsFlyerLib.getInstance().setCollectAndroidID(true)
        AppsFlyerLib.getInstance().setCollectIMEI(true)
        AppsFlyerLib.getInstance().setCollectOaid(true)

        AppsFlyerLib.getInstance().start(
            app,
            appsflyerId,
            object : AppsFlyerRequestListener {
                override fun onSuccess() {
                    LogUtils.appsFlyer("AdsSDK", "AppsFlyer ==>start onSuccess")
                }

                override fun onError(code: Int, message: String) {
                    LogUtils.appsFlyer(
                        "AdsSDK",
                        "AppsFlyer ==>start onError code =  $code, message = $message"
                    )
                }
            }

        )
        // subscription
        val subscriptionBuilder = PurchaseClient.Builder(app, Store.GOOGLE)
            .logSubscriptions(true)
            .autoLogInApps(true)

        if (isLogging) {
            AppsFlyerLib.getInstance().setDebugLog(true)
        }

        val subscriptionClient = subscriptionBuilder.build()
        // Starts observing transactions as soon as the client is built.
        subscriptionClient.startObservingTransactions()

    }.onFailure {
        LogUtils.logErrorOrThrow("AdsSDK", it.message.toString())
    }

    /**
     * Enables tracking and analytics using the AppsFlyer SDK.
     *
     * This function initializes AppsFlyer with the provided App ID and optionally
     * does so in a background thread.
     */
    fun enableAppsflyer(
        appsflyerId: String,
        initInBackgroundThread: Boolean = true,
        onSuccess: (Map<String, Any>?) -> Unit = {},
    ): AdsSDK {
        // There is no guard against repeated calls; each call runs the full setup again. In the
        // background case, a new IO scope is created per call, separate from `sdkScopeBackground`,
        // and the method returns before initialization finishes.
        if (initInBackgroundThread) {
            CoroutineScope(Dispatchers.IO).launch {
                initializeAppsflyer(appsflyerId, onSuccess)
            }
        } else {
            initializeAppsflyer(appsflyerId, onSuccess)
        }
        return this
    }


    fun enableTiktokEvent(isEnable: Boolean): AdsSDK {
        // Only stores the flag.
        AdsSDKCurrentConfig.Tracking.isEnableTiktokEvent = isEnable
        return this
    }

    fun enableImmersiveMode(isEnable: Boolean): AdsSDK {
        // Only stores the flag.
        AdsSDKCurrentConfig.ConfigAd.allowImmersiveMode = isEnable
        return this
    }


    /**
     * Hiển thị hộp thoại CMP (Consent Management Platform) của Google (UMP).
     *
     * ### Tính năng:
     * - Hỗ trợ mode Debug hoặc Production.
     * - Gọi callback khi quá trình hiển thị CMP hoàn tất.
     *
     * ### Tham số:
     * @param activity Activity hiện tại để hiển thị form consent.
     * @param isTesting Có bật mode test (debug) hay không.
     * @param timeoutMillis Thời gian chờ tối đa khi load consent (ms).
     * @param onDone Callback được gọi sau khi CMP hoàn tất.
     */
    fun showCMP(
        activity: Activity,
        isTesting: Boolean = false,
        timeoutMillis: Long = 12_000L,
        onDone: (Boolean) -> Unit,
    ) {
       // Delegates to `GDPRUtils`, passing `onDone` through unchanged.
       GDPRUtils.showCMP(activity, isTesting, timeoutMillis, onDone)
    }

    fun checkShowAppUpdate() {
        // Delegates to `Update` with no arguments.
        Update.checkShowUpdate()
    }

    // Hàm kiểm tra xem có nên load the Ad
    fun shouldLoadAdFullScreenIfMissing(space: String): Boolean {
        // Returns true only for null, ERROR, SHOWED or DESTROYED. For example, a space with no ad
        // yet gives null and so true, a shown ad gives SHOWED and so true, and any other AdStatus
        // value gives false.
        return AdsSDK.getStatusBySpace(space) in listOf(
            null,                  // chưa có Ad nào trong space
            AdStatus.ERROR,        // Ad bị lỗi
            AdStatus.SHOWED,       // Ad đã hiển thị xong
            AdStatus.DESTROYED     // Ad đã bị destroy
        )
    }

}
