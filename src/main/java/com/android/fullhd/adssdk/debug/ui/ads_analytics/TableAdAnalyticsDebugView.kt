/*
 * Shows a debug table of ad statistics and ad configuration inside a RecyclerView, and rebuilds it
 * every 1.5 s while the view is attached. provideListAllInfo joins six sections in a fixed order.
 * Each section starts with a HEADER row and then has per-type rows, each with a hex color and an
 * optional messageError that the adapter callback shows as a toast. Every section reads global
 * state from AdsSDK, AdsSDKCurrentConfig and StorageLogAdUtil when it is called, so each rebuild
 * gives a fresh snapshot. Construction submits one list right away and schedules a background
 * refresh. onAttachedToWindow starts the polling loop and onDetachedFromWindow cancels it.
 */
package com.android.fullhd.adssdk.debug.ui.ads_analytics

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.admob.inter_ad.AdmobInter
import com.android.fullhd.adssdk.admob.inter_splash_ad.AdmobInterSplash
import com.android.fullhd.adssdk.admob.open_resume_ad.AdmobOpenResume
import com.android.fullhd.adssdk.admob.open_splash_ad.AdmobOpenSplash
import com.android.fullhd.adssdk.admob.reward_ad.AdmobReward
import com.android.fullhd.adssdk.admob.reward_inter_ad.AdmobRewardInter
import com.android.fullhd.adssdk.databinding.LayoutTableAdAnalyticsViewAdsSdkBinding
import com.android.fullhd.adssdk.debug.model.InfoDebugApp
import com.android.fullhd.adssdk.debug.model.TypeInfoDebug
import com.android.fullhd.adssdk.debug.ui.table_view_log_detail.StorageLogAdUtil
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdType
import com.android.fullhd.adssdk.utils.AdsSDKCurrentConfig
import com.android.fullhd.adssdk.utils.AppTaskUtils
import com.android.fullhd.adssdk.utils.LogUtils
import com.android.fullhd.adssdk.utils.extension.getActivityOnTop
import com.android.hdteam.backup_transfer.utils.setPreventDoubleClick
import com.android.fullhd.adssdk.utils.extension.showToast
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TableAdAnalyticsDebugView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    companion object {
        const val TAG_STACK = "TableAdAnalyticsDebugView"
    }

    /**
     * Passing true for attachToParent adds the inflated layout as the only child of this
     * FrameLayout.
     */
    private val binding = LayoutTableAdAnalyticsViewAdsSdkBinding.inflate(
        LayoutInflater.from(context),
        this, true
    )

    /**
     * The callback shows a toast only when the row's messageError is neither null nor empty, so
     * rows colored normal carry an empty message and show nothing.
     */
    internal val listAdapterInfoApp by lazy {
        ListAdapterAnalyticsDebug(context) { infoDebugApp ->
            val messageError = infoDebugApp.messageError
            if (messageError.isNullOrEmpty().not()){
                context.showToast(messageError!!)
            }
        }
    }

    /**
     * Holds the polling loop started in onAttachedToWindow, so that a later attach or a detach can
     * cancel it.
     */
    private var jobUpdateAd: Job? = null

    /**
     * Attached only to the polling scope, so an exception in the loop is logged under the
     * configured tag instead of crashing the app.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        LogUtils.error(AdsSDKCurrentConfig.tagLog, throwable.toString())
    }

    /**
     * The whole setup is wrapped so that a failure while building the first list is logged and the
     * view is still constructed, with whatever state it reached.
     */
    init {
        try {
            binding.recyclerViewAd.adapter = listAdapterInfoApp
            // With no item animator, rows change in place when the list is resubmitted every 1.5
            // s.
            binding.recyclerViewAd.itemAnimator = null
            listAdapterInfoApp.submitList(provideListAllInfo())
            // The click lambda reads mOnClickBack only when a click happens, so it is declared and
            // set after this block and still works.
            binding.ivBack.setPreventDoubleClick {
                mOnClickBack.invoke()
            }
            // The first list is built synchronously on the calling thread, and this call then
            // schedules an asynchronous rebuild right away.
            updateListAdapter()
        } catch (e: Throwable) {
            LogUtils.error("TableAdAnalytics", e.toString())
        }
    }

    private var mOnClickBack: () -> Unit = {}

    /**
     * Replaces the back handler, which defaults to doing nothing.
     */
    fun setOnClickBack(onClickBack: () -> Unit) {
        this.mOnClickBack = onClickBack
    }


    /**
     * Section order sets the order on screen: analytics, Space/ID, force reload, time between,
     * general info, then mediation adapters.
     */
    fun provideListAllInfo(): List<InfoDebugApp> {
        val list = mutableListOf<InfoDebugApp>()
        list.addAll(provideAdsAnalytics())
        list.addAll(provideAmountSpace())
        list.addAll(provideTimeReload())
        list.addAll(provideTimeBetween())
        list.addAll(provideInfoAd())
        list.addAll(provideAdapterMediation())
        return list
    }

    /**
     * Recomputed on every access from the current ad models. toSet keeps first-seen order and
     * removes repeats, so every section lists each type once and in the same order.
     */
    val listTypeAd: Set<AdType>
        get() = AdsSDK.currentMapAdsModel.values.map { it.type }.toSet()

    /**
     * Unlike the other sections, this one does not depend on ad types. It lists global flags, the
     * top activity and config sources, followed by any ignored resume classes.
     */
    fun provideInfoAd(): List<InfoDebugApp> {
        val list = mutableListOf<InfoDebugApp>()
        val items = listOf(
            InfoDebugApp("Info Ad", type = TypeInfoDebug.HEADER),
            InfoDebugApp("Admob version", AdsSDKCurrentConfig.Debug.mobileAdsVersion),
            InfoDebugApp("Show Ad Real", "${AdsSDKCurrentConfig.ConfigAd.allowShowAdReal}"),
            InfoDebugApp("Premium", "${AdsSDK.isPremium}"),
            InfoDebugApp("Is Debug", "${AdsSDK.isDebug}"),
            InfoDebugApp("Have Network", "${AdsSDK.isHaveInternet}"),
            InfoDebugApp("TopActivity", AdsSDK.getActivityOnTop()?.localClassName),
            InfoDebugApp(
                "Current Screen Name",
                AppTaskUtils.getCurrentScreenName(AdsSDK.getActivityOnTop())
            ),
            InfoDebugApp(
                "Version Disable Ad",
                AdsSDKCurrentConfig.Debug.messageCheckVersionDoNotShowAds
            ),
            InfoDebugApp(
                "Current source Json Ad",
                AdsSDKCurrentConfig.Debug.currentConfigAdSDK.adSourceConfig.name
            ),
            InfoDebugApp(
                "Source Ad note",
                AdsSDKCurrentConfig.Debug.currentConfigAdSDK.note
            ),
            InfoDebugApp(
                "Enable AppFlyer",
                "${AdsSDKCurrentConfig.Tracking.isEnableAppsflyer}"
            ),
            InfoDebugApp(
                "Enable tiktok",
                "${AdsSDKCurrentConfig.Tracking.isEnableTiktokEvent}"
            )
        )
        list.addAll(items)

        // Numbering starts at 1, so two ignored classes become "Class Ignore Ad Resume 1" and
        // "Class Ignore Ad Resume 2".
        val listIgnoreShowAd =
            AdsSDK.clazzIgnoreAdResume.map { it.simpleName }.mapIndexed { index, s ->
                InfoDebugApp("Class Ignore Ad Resume ${index + 1}", s)
            }

        list.addAll(listIgnoreShowAd)
        return list
    }

    /**
     * Adds one row for each entry in mapAdapterStatus, showing the adapter key and the name of its
     * initialization state. If the map is empty, the section is just the header.
     */
    private fun provideAdapterMediation(): List<InfoDebugApp> {
        val list = mutableListOf<InfoDebugApp>()
        list.add(InfoDebugApp("Adapter Init Mediation", type = TypeInfoDebug.HEADER))
        AdsSDKCurrentConfig.Debug.mapAdapterStatus.forEach {
            list.add(
                InfoDebugApp(
                    it.key,
                    it.value.initializationState.name
                )
            )
        }
        return list
    }

    /**
     * Example: model A of type Native with ids [x, y] and model B of type Banner with ids [x] give
     * the pairs (x,Native), (y,Native), (x,Banner). Grouping gives x→[Native, Banner] and
     * y→[Native], and only x survives the filter. An id that is repeated within a single type is
     * not reported.
     */
    private fun findDuplicatedIdsWithDifferentTypes(adList: List<AdModel>): Map<String, List<AdType>> {
        // 1. Tạo danh sách cặp (ID, Type)
        return adList
            .flatMap { ad ->
                ad.ids.map { id -> id to ad.type }
            }
            // 2. Gom nhóm theo ID
            .groupBy({ it.first }, { it.second })
            // 3. Lọc ra các ID xuất hiện với nhiều hơn 1 type
            .mapValues { it.value.distinct() }
            .filter { it.value.toSet().size > 1 }
    }

    /**
     * Content is "spaces/ids". Spaces is the number of models of the type. Ids counts distinct
     * first ids only, so three Native models whose first ids are a, a and b show "3/2".
     */
    fun provideAmountSpace(): List<InfoDebugApp> {
        val list = mutableListOf<InfoDebugApp>()
        list.add(InfoDebugApp("Space/ID", type = TypeInfoDebug.HEADER))
        val listModels = AdsSDK.currentMapAdsModel.values.toList()
        // tìm id đang dùng giống type khác
        val findDuplicatedIdsWithDifferentTypes = findDuplicatedIdsWithDifferentTypes(listModels)
        // Each type keeps only the conflicts that involve it. The message lists the last five
        // characters of each clashing id and the type lists it is shared with, and a non-empty
        // message switches the color to the warning shade.
        val items = listTypeAd.map { adType ->
            val models = listModels.filter { it.type == adType }
            val amountSpace = models.size
            val amountIds =
                models.mapNotNull { it.ids.firstOrNull() }.toSet().size

            // Hiển thị warning nếu ID bị dùng ở adType khác
            val warningText =
                findDuplicatedIdsWithDifferentTypes.filter { adType in it.value }
                    .takeIf { it.isNotEmpty() }?.let {
                        val conflictId = it.keys.map { it.takeLast(5) }
                        val involvedTypes = it.values
                        "Id $conflictId đang được dùng tại các adType khác $involvedTypes"
                    } ?: ""
            InfoDebugApp(
                title = adType.name,
                content = "$amountSpace/$amountIds",
                color = if (warningText.isEmpty()) "#091627" else "#F5B211",
                messageError = warningText
            )
        }
        list.addAll(items)
        return list
    }

    /**
     * Every counter map is keyed by AdModel. Each type's row sums the counts over all models of
     * that type, and the content order request/loaded/impression/loadError matches the header
     * text.
     */
    fun provideAdsAnalytics(): List<InfoDebugApp> {
        val list = mutableListOf<InfoDebugApp>()
        list.add(
            InfoDebugApp(
                "Ad Request/Loaded/Impress/LoadError",
                type = TypeInfoDebug.HEADER
            )
        )
        val items = listTypeAd.map { adType ->
            val adMapRequest = StorageLogAdUtil.adMapRequest
                .filter { (adModel, amountRequest) ->
                    adModel.type == adType
                }
                .values
                .sum()
            val adMapLoaded = StorageLogAdUtil.adMapLoaded
                .filter { (adModel, amountRequest) ->
                    adModel.type == adType
                }
                .values
                .sum()
            val adMapLoadError = StorageLogAdUtil.adMapLoadError
                .filter { (adModel, amountRequest) ->
                    adModel.type == adType
                }
                .values
                .sum()
            val adMapImpresss = StorageLogAdUtil.adMapImpression
                .filter { (adModel, amountRequest) ->
                    adModel.type == adType
                }
                .values
                .sum()
            val evaluateAdStatusLoadedProcess = evaluateAdStatusLoadedProcess(
                adType,
                adMapRequest,
                adMapLoaded,
                adMapLoadError,
                adMapImpresss
            )
            InfoDebugApp(
                adType.name,
                "${adMapRequest}/${adMapLoaded}/${adMapImpresss}/${adMapLoadError}",
                color = evaluateAdStatusLoadedProcess.first,
                messageError = evaluateAdStatusLoadedProcess.second
            )
        }
        list.addAll(items)
        return list
    }


    /**
     * Returns a (color, message) pair, and the normal case has an empty message. Checks run in
     * order, so an ad type with no requests is normal even if load errors were counted.
     */
    fun evaluateAdStatusLoadedProcess(
        adType: AdType,
        request: Int,
        loaded: Int,
        loadErr: Int,
        impression: Int

    ): Pair<String, String> {
        val normal = "#091627" to ""
        val warning = "#F5B211"
        val error = "#D02C2A"
        if (request == 0) return normal

        // Any load error wins over every other rule. For example, request 10, loaded 9, loadErr 1
        // is red regardless of type.
        if (loadErr > 0) return error to "Có ad load lỗi"

        // The spread between requests and loads is checked before the per-type rules. Request 5
        // with loaded 2 gives 3 > 2, which is a warning for every type, Inter included.
        return when {
            // TH1: Request quá cao so với bình thường
            request - loaded > 2 ->
                warning to "Request nhiều hơn bình thường"

            // Nếu không quá nhiều
            else -> when (adType) {
                // For banner and native types, a load surplus over impressions of more than two
                // means a warning. Loaded 6 with impression 3 gives 3 > 2.
                AdType.NativeCollapsible,
                AdType.BannerCollapsibleTop,
                AdType.BannerCollapsibleBottom -> {
                    if (loaded - impression > 2) {
                        warning to "Có thể đang load thừa"
                    } else {
                        normal
                    }
                }

                AdType.BannerAdaptive,
                AdType.Banner300x250,
                AdType.Native -> {
                    if (loaded - impression > 2) {
                        warning to "Có thể đang load thừa"
                    } else {
                        normal
                    }
                }

                // Rewarded types need request, loaded and impression to be equal. Request 3,
                // loaded 3, impression 2 gives a warning.
                AdType.Rewarded,
                AdType.RewardInter -> {
                    if (request == loaded && request == impression) {
                        normal
                    } else {
                        warning to "Tỉ lệ request, loaded, impress không bằng nhau. "
                    }
                }


                // Once the error and request-spread checks pass, Inter is always reported as
                // normal.
                AdType.Inter -> {
                    normal
                }
                // Splash types also need all three counters to be equal, so request 1, loaded 1,
                // impression 1 is normal.
                AdType.InterSplash ,
                AdType.OpenAppSplash ->
                    if (request == loaded && request == impression) {
                        normal
                    } else {
                        warning to "Nên load request 1, load 1,  show 1"
                    }

                AdType.OpenAppResume -> {
                    if (loaded - impression > 2) {
                        warning to "Có thể đang load thừa"
                    } else {
                        normal
                    }
                }

                else -> normal
            }
        }
    }

    /**
     * Values are milliseconds from each ad type's getTimeBetween. Every row gets the same
     * non-empty messageError, so the toast appears even when the color is normal. Types without a
     * case here produce no row.
     */
    fun provideTimeBetween(): List<InfoDebugApp> {
        val list = mutableListOf<InfoDebugApp>()
        list.add(
            InfoDebugApp(
                "Time Between",
                type = TypeInfoDebug.HEADER
            )
        )

        val items = listTypeAd.mapNotNull { adType ->
            when (adType) {
                // Open: 2 s -> 15 s
                AdType.OpenAppResume -> {
                    val timeBetween = AdmobOpenResume.getTimeBetween()
                    InfoDebugApp(
                        adType.typeName,
                        timeBetween.toString(),
                        color = if (timeBetween in 2000L..15000L) "#091627" else "#F5B211",
                        messageError = "Time Between thấp quá hoặc cao quá"
                    )
                }

                // Open splash: k < 2 s
                AdType.OpenAppSplash -> {
                    val timeBetween = AdmobOpenSplash.getTimeBetween()
                    InfoDebugApp(
                        adType.typeName,
                        timeBetween.toString(),
                        color = if (timeBetween < 2000L) "#F5B211" else "#091627",
                        messageError = "Time Between thấp quá hoặc cao quá"
                    )
                }

                // Intersplash: k < 2 s
                AdType.InterSplash -> {
                    val timeBetween = AdmobInterSplash.getTimeBetween()
                    InfoDebugApp(
                        adType.typeName,
                        timeBetween.toString(),
                        color = if (timeBetween < 2000L) "#F5B211" else "#091627",
                        messageError = "Time Between thấp quá hoặc cao quá"
                    )
                }

                // Inter: 10 s -> 30 s
                AdType.Inter -> {
                    val timeBetween = AdmobInter.getTimeBetween()
                    InfoDebugApp(
                        adType.typeName,
                        timeBetween.toString(),
                        color = if (timeBetween in 10000L..30000L) "#091627" else "#F5B211",
                        messageError = "Time Between thấp quá hoặc cao quá"
                    )
                }

                // Rewarded: 1 s -> 30 s
                AdType.Rewarded -> {
                    val timeBetween = AdmobReward.getTimeBetween()
                    InfoDebugApp(
                        adType.typeName,
                        timeBetween.toString(),
                        color = if (timeBetween in 1000L..30000L) "#091627" else "#F5B211",
                        messageError = "Time Between thấp quá hoặc cao quá"
                    )
                }

                // Reward Inter: 1 s -> 30 s
                AdType.RewardInter -> {
                    val timeBetween = AdmobRewardInter.getTimeBetween()
                    InfoDebugApp(
                        adType.typeName,
                        timeBetween.toString(),
                        color = if (timeBetween in 1000L..30000L) "#091627" else "#F5B211",
                        messageError = "Time Between thấp quá hoặc cao quá"
                    )
                }

                else -> null
            }
        }
        list.addAll(items)
        return list
    }

    /**
     * Rows appear only for Native and the two banner types that are present. Long.MAX_VALUE,
     * meaning a forced reload never happens, is shown as "Never", and any other value is shown as
     * a raw number.
     */
    fun provideTimeReload(): List<InfoDebugApp> {
        val list = mutableListOf<InfoDebugApp>()
        list.add(
            InfoDebugApp(
                "Time Force Reload",
                type = TypeInfoDebug.HEADER
            )
        )

        val items = listTypeAd.mapNotNull { adType ->
            when {
                adType == AdType.Native -> InfoDebugApp(
                    adType.name,
                    if (AdsSDKCurrentConfig.ConfigAd.timeForceLoadNewNative == Long.MAX_VALUE)
                        "Never"
                    else AdsSDKCurrentConfig.ConfigAd.timeForceLoadNewNative.toString()
                )

                adType in listOf(AdType.BannerAdaptive, AdType.Banner300x250) ->
                    InfoDebugApp(
                        adType.name,
                        if (AdsSDKCurrentConfig.ConfigAd.timeForceLoadNewBanner == Long.MAX_VALUE)
                            "Never"
                        else AdsSDKCurrentConfig.ConfigAd.timeForceLoadNewBanner.toString()
                    )

                else -> null
            }
        }
        list.addAll(items)
        return list
    }

    /**
     * Each call builds the list on the IO dispatcher and hops to Main to submit it, since the
     * adapter must be updated on the UI thread. The coroutine runs in its own new scope, separate
     * from jobUpdateAd.
     */
    fun updateListAdapter() {
        CoroutineScope(Dispatchers.IO).launch {
            val data = provideListAllInfo()

            withContext(Dispatchers.Main) {
                listAdapterInfoApp.submitList(data)
            }
        }
    }


    /**
     * Any earlier loop is cancelled first, so that attaching again does not leave two loops
     * polling at once.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        jobUpdateAd?.cancel()
        jobUpdateAd =
            CoroutineScope(Dispatchers.IO + coroutineExceptionHandler).launch {
                while (isActive) {
                    // The attach check runs on the main thread, and an iteration that finds the
                    // view detached skips the refresh but keeps looping until the job is
                    // cancelled.
                    withContext(Dispatchers.Main) {
                        if (isAttachedToWindow) {
                            updateListAdapter()
                        }
                    }
                    // The pause comes after each refresh request, so the first refresh happens
                    // right after attach and the next ones about every 1.5 s.
                    delay(1500L)
                }
            }
    }

    /**
     * Cancelling the loop before detaching stops further refresh requests once the view has left
     * the window.
     */
    override fun onDetachedFromWindow() {
        jobUpdateAd?.cancel()
        super.onDetachedFromWindow()
    }
}
