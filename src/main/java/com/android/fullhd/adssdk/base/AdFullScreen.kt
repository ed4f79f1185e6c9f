package com.android.fullhd.adssdk.base

import androidx.lifecycle.Lifecycle

import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.callback.AdBehavior
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.debug.ui.table_view_log_detail.StorageLogAdUtil
import com.android.fullhd.adssdk.model.AdLoader
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdSDKError
import com.android.fullhd.adssdk.model.AdStatus
import com.android.fullhd.adssdk.model.AdType
import com.android.fullhd.adssdk.utils.AdsSDKCurrentConfig
import com.android.fullhd.adssdk.utils.AdsTaskManager
import com.android.fullhd.adssdk.utils.extension.delayHandler
import com.android.fullhd.adssdk.utils.extension.runInResume
import com.android.fullhd.adssdk.utils.extension.topActivityIsAd
import com.android.fullhd.adssdk.utils.extension.ads_extension.removeAdPrepareShowFullScreen
import com.android.fullhd.adssdk.utils.extension.ads_extension.setHaveAdsPrepareShowFullScreen
import com.android.fullhd.adssdk.view.loading.dialog.DialogLoadingConfigurator
import com.android.fullhd.adssdk.view.loading.dialog.DialogLoadingInter

/**
 * Base class for full-screen ad formats such as interstitial and rewarded ads.
 *
 * Handles ad lifecycle (load, show, cache eviction) and exposes utility methods
 * for throttling, loading, and showing interstitial/full-screen ads.
 *
 * @param T Type of the ad object (e.g., InterstitialAd, RewardedAd).
 * @param adTypeSupport The ad type this class supports.
 * @param defaultLayoutLoading Default layout for loading dialogs.
 */
abstract class AdFullScreen<T>(
    private val adTypeSupport: AdType,
    private val defaultLayoutLoading: Int
) : AdBehavior {

    private var cachedBySpace: Boolean = false
    private var dialogConfigurator: DialogLoadingConfigurator? = null
    private val adCache: MutableMap<String, AdLoader<T>> = mutableMapOf()
    /**
     * Compared against the loader's last load time to decide expiry for both show and load.
     */
    private var adExpirationHours: Int = 1

    /**
     * Milliseconds; default for load and loadAndShow when no timeout is passed.
     */
    private var timeoutLoad: Long = 18000L

    /**
     * Milliseconds; the gap required since this loader's last show, unless the caller ignores it.
     */
    private var timeBetweenAd: Long = 15000L

    /**
     * Milliseconds the loading dialog stays up at least, counted from when it was shown.
     */
    private var minTimeShowDialog = 2000L

    private var resLayoutLoading: Int = defaultLayoutLoading

    /** Sets whether ads are cached by space name instead of id. */
    fun setCachedBySpace(value: Boolean): AdFullScreen<T> = apply { cachedBySpace = value }

    /** Sets the minimum duration (ms) for which the loading dialog must stay visible. */
    fun setMinTimeShowDialog(value: Long): AdFullScreen<T> = apply {
        // Zero is accepted and disables the minimum dialog time; negative values are ignored and
        // keep the previous value.
        if (value >= 0L) minTimeShowDialog = value
    }

    /** Sets the minimum interval (ms) between two consecutive full-screen ads. */
    fun setTimeBetween(value: Long): AdFullScreen<T> = apply {
        // Zero or negative values are ignored and keep the previous interval.
        if (value > 0L) timeBetweenAd = value
    }

    /** Sets the timeout (ms) for loading an ad. */
    fun setTimeoutLoad(value: Long): AdFullScreen<T> = apply {
        // Zero or negative values are ignored and keep the previous timeout.
        if (value > 0L) timeoutLoad = value
    }

    /** Sets how many hours a cached ad remains valid before it expires. */
    fun setAdExpirationHours(value: Int): AdFullScreen<T> = apply {
        // Zero or negative values are ignored and keep the previous expiration.
        if (value > 0) adExpirationHours = value
    }

    fun getTimeBetween(): Long = timeBetweenAd

    fun getTimeoutLoad(): Long = timeoutLoad

    /** Gets the [AdLoader] associated with a given space name. Returns null if not cached. */
    fun getAdLoader(space: String): AdLoader<T>? = adCache[getKeyCached(space)]

    /** Returns a snapshot of the current ad loader cache map. */
    fun getMapAdLoader(): Map<String, AdLoader<T>> = adCache.toMap()

    /** 
     * Configures the custom loading dialog.
     * 
     * @param resLayout The layout resource ID for the loading dialog.
     * @param configurator Optional configurator to adjust dialog window properties (size, gravity, etc.).
     */
    fun setDialogConfigurator(resLayout: Int?, configurator: DialogLoadingConfigurator?) {
        dialogConfigurator = configurator
        // A null layout falls back to the constructor default, not the previously set layout.
        resLayoutLoading = resLayout ?: defaultLayoutLoading
    }

    // ------------------------------------------------------
    //                    SHOW ADS
    // ------------------------------------------------------

    /** Shows a full-screen ad for the given space without a reward callback. */
    fun show(
        space: String,
        lifecycle: Lifecycle?,
        adCallback: AdCallback? = null,
        autoShowLoading: Boolean = false,
        ignoreTimeBetweenAd: Boolean = false
    ) {
        // Delegates with a no-op reward callback so callers of non-rewarded ads need not pass one.
        show(space, lifecycle, adCallback, autoShowLoading, ignoreTimeBetweenAd) { _, _ -> }
    }

    /**
     * Shows a full-screen ad for the given space.
     *
     * @param space Name of the ad space (must be defined in configuration).
     * @param lifecycle Lifecycle of the owner (used for safe callbacks and showing dialog).
     * @param adCallback Optional per-call callback (in addition to global callback).
     * @param autoShowLoading Whether to show a loading dialog before the ad.
     * @param ignoreTimeBetweenAd If true, ignores minimum interval between ads.
     * @param onUserEarnedReward Called for rewarded ads when the user earns a reward.
     */
    fun show(
        space: String,
        lifecycle: Lifecycle?,
        adCallback: AdCallback? = null,
        autoShowLoading: Boolean = false,
        ignoreTimeBetweenAd: Boolean = false,
        onUserEarnedReward: (Int, String) -> Unit = { _, _ -> }
    ) {
        // Deferred until the SDK is initialized, so a call made during startup is not rejected.
        AdsTaskManager.runWhenAdsSDKInitialized {
            showRaw(space, lifecycle, adCallback, autoShowLoading, ignoreTimeBetweenAd, onUserEarnedReward)
        }
    }

    private fun showRaw(
        space: String,
        lifecycle: Lifecycle?,
        adCallback: AdCallback? = null,
        autoShowLoading: Boolean = false,
        ignoreTimeBetweenAd: Boolean = false,
        onUserEarnedReward: (Int, String) -> Unit = { _, _ -> }
    ) {
        val (model, loader) = getAdModelAndAdLoader(space)

        // Case 0: Model not defined in AdsSDK configuration.
        if (model == null) {
            val emptyModel = AdModel.provideAdModelNotDefined(space)
            val error = AdSDKError.NotDefineConfig(space)
            AdsSDK.adsCallBack.onAdOff(emptyModel, "", error)
            adCallback?.onAdOff(emptyModel, "", error)
            StorageLogAdUtil.putLog(emptyModel, "", "onAdOff", error.toString())
            return
        }

        // Optionally show a loading dialog while preparing to show the ad.
        val inter = if (autoShowLoading) DialogLoadingInter.getNewInstance(lifecycle,resLayoutLoading, dialogConfigurator) else null

        val (allowProcess, errProcess) = allowProcessAdFullScreen(model)
        // Callbacks and logs always use the id of variant 0, even if another variant ends up being
        // shown.
        val idAd = model.getIdAutoVariant(0)

        // Case 1: Global / ad-type / config / no internet checks blocked the request.
        if (!allowProcess) {
            AdsSDK.adsCallBack.onAdOff(model, idAd, errProcess)
            adCallback?.onAdOff(model, idAd, errProcess)
            StorageLogAdUtil.putLog(model, idAd, "onAdOff", errProcess.toString())
            return
        }

        // Case 2: Model exists but no AdLoader in cache (ad was never loaded).
        if (loader == null) {
            val err = AdSDKError.NotInHasMapCache
            AdsSDK.adsCallBack.onAdOff(model, idAd, err)
            adCallback?.onAdOff(model, idAd, err)
            StorageLogAdUtil.putLog(model, idAd, "onAdOff", err.toString())
            return
        }

        // Case 3: Ad is cached but already expired (older than adExpirationHours).
        if (!loader.wasLoadTimeLessThanNHoursAgo(adExpirationHours)) {
            // Marks the expired loader as ERROR without removing it; the next load sees the old
            // load time and replaces it through putNewAds.
            loader.state = AdStatus.ERROR
            val err = AdSDKError.AdExpired((loader.dateDifferenceLastTimeLoad).toString())
            AdsSDK.adsCallBack.onAdOff(model, idAd, err)
            adCallback?.onAdOff(model, idAd, err)
            StorageLogAdUtil.putLog(model, idAd, "onAdOff", err.toString())
            return
        }

        // Case 4: Too soon since last show, or another full-screen ad is showing.
        val (allowShow, errShow) = allowShowAdFullScreen(model, loader, ignoreTimeBetweenAd)
        if (!allowShow) {
            AdsSDK.adsCallBack.onAdOff(model, idAd, errShow)
            adCallback?.onAdOff(model, idAd, errShow)
            StorageLogAdUtil.putLog(model, idAd, "onAdOff", errShow.toString())
            return
        }

        // Case 5: Ad not loaded/ready yet.
        if (!loader.isLoaded) {
            // Maps the loader state to a reason; any state other than SHOWED or LOADING is
            // reported as AdIsError.
            val err = when (loader.state) {
                AdStatus.SHOWED -> AdSDKError.AdHasBeenShowed
                AdStatus.LOADING -> AdSDKError.AdIsLoading
                else -> AdSDKError.AdIsError
            }
            AdsSDK.adsCallBack.onAdOff(model, idAd, err)
            adCallback?.onAdOff(model, idAd, err)
            StorageLogAdUtil.putLog(model, idAd, "onAdOff", err.toString())
            return
        }

        // Case 6: Proper show path → delay action, clean up dialog and show ad.
        AdsSDK.setHaveAdsPrepareShowFullScreen(model)
        val startTime = System.currentTimeMillis()
        inter?.show()

        // The dialog is dismissed as soon as the delay ends. The ad itself waits for the lifecycle
        // to reach resumed, so it is never shown into a paused screen.
        delayAction(autoShowLoading, startTime, minTimeShowDialog) {
            inter?.dismiss()
            lifecycle.runInResume {
                // The prepare flag is cleared right before showing, inside the resumed block, so
                // it stays set for the whole wait.
                AdsSDK.removeAdPrepareShowFullScreen()
                showInternalByActivity(loader, model, adCallback, onUserEarnedReward)
            }
        }
    }

    /**
     * Abstract method called internally when showing the ad on a concrete implementation.
     *
     * @param adLoader Loader containing the ad.
     * @param adModel Related ad model.
     * @param adCallback Optional callback.
     * @param onUserEarnedReward Callback for rewarded ads (ad id and type).
     */
    protected abstract fun showInternalByActivity(
        adLoader: AdLoader<T>,
        adModel: AdModel,
        adCallback: AdCallback?,
        onUserEarnedReward: (adId: Int, currencyType: String) -> Unit
    )

    // ------------------------------------------------------
    //                    LOAD ADS
    // ------------------------------------------------------

    /**
     * Loads a full-screen ad (does not show it).
     *
     * @param space Name of the ad space.
     * @param adCallback Optional per-call callback.
     * @param timeoutMillisecond Timeout for loading the ad, in milliseconds.
     */
    fun load(
        space: String,
        adCallback: AdCallback? = null,
        timeoutMillisecond: Long = timeoutLoad
    ) {
        AdsTaskManager.runWhenAdsSDKInitialized {
            loadRaw(space, adCallback, timeoutMillisecond)
        }
    }

    private fun loadRaw(space: String, adCallback: AdCallback? = null, timeoutMillisecond: Long = timeoutLoad) {
        val (model, loader) = getAdModelAndAdLoader(space)

        // Case L0: Model not defined in configuration.
        if (model == null) {
            val emptyModel = AdModel.provideAdModelNotDefined(space)
            val error = AdSDKError.NotDefineConfig(space)
            AdsSDK.adsCallBack.onAdOff(emptyModel, "", error)
            adCallback?.onAdOff(emptyModel, "", error)
            StorageLogAdUtil.putLog(emptyModel, "", "onAdOff", error.toString())
            return
        }

        val idAd = model.getIdAutoVariant(0)
        val (allowProcess, errProcess) = allowProcessAdFullScreen(model)

        // Case L1: Global / ad-type / internet / premium checks blocked loading.
        if (!allowProcess) {
            AdsSDK.adsCallBack.onAdOff(model, idAd, errProcess)
            adCallback?.onAdOff(model, idAd, errProcess)
            StorageLogAdUtil.putLog(model, idAd, "onAdOff", errProcess.toString())
            return
        }

        // Case L2: No loader cached yet → create new and load.
        if (loader == null) {
            putNewAds(model, timeoutMillisecond, adCallback, space)
            return
        }

        // Case L3: Cached ad expired → replace with a new one.
        if (!loader.wasLoadTimeLessThanNHoursAgo(adExpirationHours)) {
            putNewAds(model, timeoutMillisecond, adCallback, space)
        } else {
            // Case L4: Cached ad still valid → skip if loader thinks it's not ready to reload.
            if (!loader.shouldOnLoadNewAds()) return
            // Reloads into the existing loader, keeping the same cache entry.
            loadInternal(loader, model, timeoutMillisecond, adCallback)
        }
    }

    // Replaces existing loader with a fresh one and starts loading.
    private fun putNewAds(model: AdModel, timeoutMillisecond: Long, callback: AdCallback?, space: String) {
        // The old loader is destroyed first, so anything still holding it sees DESTROYED and a
        // null ad instead of a stale one.
        destroyAdBySpace(space)
        val newAdLoader = AdLoader<T>()
        // Stored under the resolved key, not the space. Spaces that resolve to the same key share
        // one loader, and loading one replaces the others.
        adCache[getKeyCached(space)] = newAdLoader
        loadInternal(newAdLoader, model, timeoutMillisecond, callback)
    }

    /** Loads a full-screen ad and shows it as soon as it finishes loading, without a reward callback. */
    fun loadAndShow(
        space: String,
        lifecycle: Lifecycle?,
        adCallback: AdCallback? = null,
        autoShowLoading: Boolean = false,
        timeoutMillisecond: Long = timeoutLoad,
        ignoreTimeBetweenAd: Boolean = false
    ) {
        // Delegates with a no-op reward callback.
        loadAndShow(space, lifecycle, adCallback, autoShowLoading, timeoutMillisecond, ignoreTimeBetweenAd) { _, _ -> }
    }

    /**
     * Loads a full-screen ad and shows it as soon as it finishes loading.
     *
     * @param space Name of the ad space.
     * @param lifecycle Lifecycle owner used for dialog and callbacks.
     * @param adCallback Optional per-call callback.
     * @param autoShowLoading Whether to display a loading dialog while waiting.
     * @param timeoutMillisecond Timeout for loading the ad, in milliseconds.
     * @param ignoreTimeBetweenAd Bypass minimum interval between ads if true.
     * @param onUserEarnedReward Called for rewarded ads when the user earns a reward.
     */
    fun loadAndShow(
        space: String,
        lifecycle: Lifecycle?,
        adCallback: AdCallback? = null,
        autoShowLoading: Boolean = false,
        timeoutMillisecond: Long = timeoutLoad,
        ignoreTimeBetweenAd: Boolean = false,
        onUserEarnedReward: (Int, String) -> Unit = { _, _ -> }
    ) {
        AdsTaskManager.runWhenAdsSDKInitialized {
            loadAndShowRaw(space, lifecycle, adCallback, autoShowLoading, timeoutMillisecond, ignoreTimeBetweenAd, onUserEarnedReward)
        }
    }

    private fun loadAndShowRaw(
        space: String,
        lifecycle: Lifecycle?,
        adCallback: AdCallback? = null,
        autoShowLoading: Boolean = false,
        timeoutMillisecond: Long = timeoutLoad,
        ignoreTimeBetweenAd: Boolean = false,
        onUserEarnedReward: (Int, String) -> Unit = { _, _ -> }
    ) {
        val (model, loader) = getAdModelAndAdLoader(space)

        // Case LS0: Model not defined in config.
        if (model == null) {
            val emptyModel = AdModel.provideAdModelNotDefined(space)
            val error = AdSDKError.NotDefineConfig(space)
            AdsSDK.adsCallBack.onAdOff(emptyModel, "", error)
            adCallback?.onAdOff(emptyModel, "", error)
            StorageLogAdUtil.putLog(emptyModel, "", "onAdOff", error.toString())
            return
        }

        // Optionally show loading dialog while the ad loads.
        val inter = if (autoShowLoading) DialogLoadingInter.getNewInstance(lifecycle,resLayoutLoading, dialogConfigurator) else null

        val (allowProcess, err) = allowProcessAdFullScreen(model)
        val idAd = model.getIdAutoVariant(0)

        // Case LS1: Global / type / internet checks failed.
        if (!allowProcess) {
            AdsSDK.adsCallBack.onAdOff(model, idAd, err)
            adCallback?.onAdOff(model, idAd, err)
            StorageLogAdUtil.putLog(model, idAd, "onAdOff", err.toString())
            return
        }

        // Case LS2: Too soon to show another ad or another ad is showing.
        val (allowLoadShow, errLoadShow) = allowLoadShowAdFullScreen(model, loader, ignoreTimeBetweenAd)
        if (!allowLoadShow) {
            AdsSDK.adsCallBack.onAdOff(model, idAd, errLoadShow)
            adCallback?.onAdOff(model, idAd, errLoadShow)
            StorageLogAdUtil.putLog(model, idAd, "onAdOff", errLoadShow.toString())
            return
        }

        // Case LS3: Proceed to load, then show when ready or error.
        AdsSDK.setHaveAdsPrepareShowFullScreen(model)
        val startTime = System.currentTimeMillis()
        inter?.show()

        // This runs through load, so the not-defined and allow checks are applied again and L2–L4
        // decide whether a new loader is created.
        load(space, adCallback, timeoutMillisecond)

        // Waits on whatever loader is cached for this key after load was requested. Both outcomes
        // clear the prepare flag and dismiss the dialog only after the minimum dialog time.
        getAdLoader(space)?.waitAdsLoad(
            {
                delayAction(autoShowLoading, startTime, minTimeShowDialog) {
                    inter?.dismiss()
                    AdsSDK.removeAdPrepareShowFullScreen()
                    // Goes through the full show path again, so every show check is re-run on the
                    // loaded ad. Passing false avoids opening a second loading dialog.
                    show(space, lifecycle, adCallback, false, ignoreTimeBetweenAd, onUserEarnedReward)
                }
            },
            {
                delayAction(autoShowLoading, startTime, minTimeShowDialog) {
                    inter?.dismiss()
                    AdsSDK.removeAdPrepareShowFullScreen()
                }
            }
        )
    }

    // ------------------------------------------------------
    //                    VALIDATION HELPERS
    // ------------------------------------------------------

    /**
     * Performs global validation for full-screen ads:
     *  - Checks if the config entry is enabled.
     *  - Verifies type matches [adTypeSupport].
     *  - Blocks in premium mode.
     *  - Checks whether ads are allowed for this app version.
     *  - Ensures internet connection is available.
     *
     * @param adModel Model for the target ad.
     * @return Pair<Boolean, AdSDKError?> → true if allowed, otherwise false + reason.
     */
    fun allowProcessAdFullScreen(adModel: AdModel): Pair<Boolean, AdSDKError?> {
        // The first failing branch wins, so only one reason is reported. Premium mode is reported
        // as Premium before the version and internet checks run. A disabled entry and a disallowed
        // app version both report DisableByConfig.
        return when {
            !adModel.status -> false to AdSDKError.DisableByConfig
            adModel.type != adTypeSupport -> false to AdSDKError.WrongAdType
            AdsSDK.isPremium            -> false to AdSDKError.Premium
            !AdsSDKCurrentConfig.ConfigAd.allowedShowAdsThisVersionName -> false to AdSDKError.DisableByConfig
            !AdsSDK.isHaveInternet      -> false to AdSDKError.NoInternet
            else -> true to null
        }
    }

    /**
     * Checks whether a full-screen ad can be shown right now.
     *
     * Conditions:
     *  - Ad type matches this implementation.
     *  - Another full-screen ad is not currently showing.
     *  - Enough time has passed since the last ad shown.
     *
     * @param adModel Model of the ad to show.
     * @param adLoader [AdLoader] used to track last show time.
     * @param ignoreTimeBetweenAd If true, bypass time-gap rule.
     * @return Pair<Boolean, AdSDKError?> → true if allowed to show, else reason.
     */
    fun allowShowAdFullScreen(
        adModel: AdModel, adLoader: AdLoader<T>?, ignoreTimeBetweenAd: Boolean
    ): Pair<Boolean, AdSDKError?> {
        // Checked before the time gap, so an ad already on top is reported as
        // HaveAdFullScreenShowing even when the interval has also not passed.
        val haveAdShowing = AdsSDK.topActivityIsAd()
        val timeBetweenThisAds =
            System.currentTimeMillis() - (adLoader?.lastTimeShow ?: 0L)
        // Strictly greater, so a gap exactly equal to timeBetweenAd is still blocked. Without a
        // loader, or with lastTimeShow at 0, the gap is the whole epoch time, so this rule always
        // passes.
        val pastTimeBetweenAdsConfig = timeBetweenThisAds > timeBetweenAd

        return when {
            adModel.type != adTypeSupport -> false to AdSDKError.WrongAdType
            haveAdShowing -> false to AdSDKError.HaveAdFullScreenShowing
            !pastTimeBetweenAdsConfig && !ignoreTimeBetweenAd ->
                false to AdSDKError.TimeBetweenShowAd(
                    "timeBetweenThisAds =  $timeBetweenThisAds," +
                            "timeBetweenAd =  $timeBetweenAd,ignoreTimeBetweenAd =  $ignoreTimeBetweenAd,"
                )
            else -> true to null
        }
    }

    // Currently same as allowShowAdFullScreen.
    fun allowLoadShowAdFullScreen(
        adModel: AdModel,
        adLoader: AdLoader<T>?,
        ignoreTimeBetweenAd: Boolean
    ): Pair<Boolean, AdSDKError?> {
        // Shares the show rules, so loadAndShow blocks on the time gap before anything is loaded.
        return allowShowAdFullScreen(adModel, adLoader, ignoreTimeBetweenAd)
    }

    // ------------------------------------------------------
    //                    UTILITIES
    // ------------------------------------------------------

    /**
     * Returns a pair of:
     *  1) the [AdModel] matching the given space (or null if not defined)
     *  2) the [AdLoader] currently cached for this space (or null if none)
     */
    fun getAdModelAndAdLoader(space: String): Pair<AdModel?, AdLoader<T>?> {
        // The model and loader are looked up separately; a loader can exist without a model, or
        // the reverse.
        return AdsSDK.getAdsBySpaceName(space) to getAdLoader(space)
    }

    /** Destroys and removes the [AdLoader] bound to [space] from cache. */
    override fun destroyAdBySpace(space: String) {
        // The loader is cleared before removal, so other references to it see DESTROYED. No loader
        // for the key is a no-op.
        getAdLoader(space)?.apply {
            ad = null
            state = AdStatus.DESTROYED
        }
        adCache.remove(getKeyCached(space))
    }

    /**
     * Returns the current [AdStatus] associated with this space.
     * If there is no cached loader, returns null.
     */
    override fun getStatusBySpace(space: String): AdStatus? =
        adCache[getKeyCached(space)]?.state

    /**
     * Resolves the cached key to use for a given space:
     *  - If [cachedBySpace] is true, always returns [space] (one loader per space).
     *  - If [cachedBySpace] is false and [AdModel.idCachedSpace] is not null,
     *    returns [AdModel.idCachedSpace] (one loader per ad config, shared across spaces).
     *  - Otherwise returns "" (single default loader).
     *
     * Override this to implement custom cache key strategies (e.g. per-screen, per-session).
     *
     * @param space Name of the ad space.
     * @return Cache key string used by [adCache].
     */
    override fun getKeyCached(space: String): String {
        // The model is looked up even when cachedBySpace is true, although only the other branch
        // uses it.
        val adModel = AdsSDK.getAdsBySpaceName(space)
        return when {
            // With cachedBySpace false and no idCachedSpace, every such space maps to the empty
            // key and shares a single loader.
            cachedBySpace            -> space
            else                     -> adModel?.idCachedSpace ?: ""
        }
    }

    /**
     * Executes [action] either immediately or after waiting for remaining dialog display time.
     *
     * If dialog feature is enabled ([auto] = true), defers execution until
     * [minTimeShowDialogMillis] has passed since [startTimeMillis].
     */
    private fun delayAction(
        auto: Boolean,
        startTimeMillis: Long,
        minTimeShowDialogMillis: Long,
        action: () -> Unit
    ) {
        // Remaining dialog time, never negative. With minTimeShowDialog 2000 and 500 ms already
        // elapsed the wait is 1500 ms; after 3000 ms it is 0. The value is ignored when auto is
        // false.
        val delay = (minTimeShowDialogMillis - (System.currentTimeMillis() - startTimeMillis)).coerceAtLeast(0L)
        if (auto) {
            delayHandler(delay) { action() }
        } else {
            action()
        }
    }

    /**
     * Abstract internal loader used by implementations (Interstitial/RewardedInterstitial/AppOpen, etc.).
     *
     * @param adLoader Loader object to bind loaded ad content.
     * @param adModel The model describing the ad unit.
     * @param timeoutMillisecond Timeout (ms).
     * @param adCallback Optional callback.
     */
    protected abstract fun loadInternal(
        adLoader: AdLoader<T>,
        adModel: AdModel,
        timeoutMillisecond: Long,
        adCallback: AdCallback?
    )
}
