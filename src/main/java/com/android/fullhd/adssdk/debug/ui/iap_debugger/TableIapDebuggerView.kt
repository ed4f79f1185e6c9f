/*
 * Shows a debug screen that lists the IAP state reported by the IAP module and offers shortcuts to
 * re-query, cancel or open purchases. While the view is attached, a coroutine collects key/value
 * maps from ModuleDataReader on the IO dispatcher. Each map is turned into header, value and
 * button rows by provideListAllInfo and the two product helpers, then submitted to the list
 * adapter on the main thread. provideListAllInfo also updates the reset label and the empty-state
 * text on the main thread. The latest map is kept in mapCurrentData.
 */
package com.android.fullhd.adssdk.debug.ui.iap_debugger

import android.content.Context
import android.util.AttributeSet
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.databinding.LayoutTableIapDebugViewAdsSdkBinding
import com.android.fullhd.adssdk.debug.data.ModuleDataReader
import com.android.fullhd.adssdk.debug.model.InfoDebugApp
import com.android.fullhd.adssdk.debug.model.TypeInfoDebug
import com.android.fullhd.adssdk.debug.model.iap_normal.IapModelDebug
import com.android.fullhd.adssdk.utils.GsonUtils
import com.android.fullhd.adssdk.utils.LogUtils
import com.android.fullhd.adssdk.utils.extension.getActivityOnTopNotAds
import com.android.fullhd.adssdk.utils.extension.openAppByPackageName
import com.android.fullhd.adssdk.utils.extension.openCHPlay
import com.android.fullhd.adssdk.utils.extension.openSubscriptionPage
import com.android.hdteam.backup_transfer.utils.setPreventDoubleClick
import com.android.fullhd.adssdk.utils.extension.showToast
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class TableIapDebuggerView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Back callback, a no-op until setOnClick replaces it; the back button reads it at click time,
     * so it may be set after init.
     */
    private var mOnClickBack: () -> Unit = {}
    /**
     * Holds the most recent map from the IAP module; written on each emission in
     * onAttachedToWindow.
     */
    private val mapCurrentData = MutableStateFlow<Map<String, String>>(mutableMapOf())

    private val listAdapterIapDebugApp by lazy {
        // The first callback shows a row's messageError as a toast when it is neither null nor
        // empty. The second cancels a product through ModuleDataReader. The third opens the
        // subscription page. The last two act on the top non-ad activity, or on the application
        // when there is none.
        ListAdapterIapDebug(context,
            {
                if (it.messageError.isNullOrEmpty().not()) {
                    context.showToast(it.messageError!!)
                }
            }, {
                ModuleDataReader.triggerActionCancelIapByProduct(
                    AdsSDK.getActivityOnTopNotAds() ?: AdsSDK.app, it
                )
            }, {
                (AdsSDK.getActivityOnTopNotAds() ?: AdsSDK.app).openSubscriptionPage(it)
            })
    }

    fun setOnClick(mOnClickBack: () -> Unit) {
        this.mOnClickBack = mOnClickBack
    }

    private val binding by lazy {
        // Inflates and attaches the layout to this FrameLayout on first access; init touches it
        // first, so the layout is built at construction.
        LayoutTableIapDebugViewAdsSdkBinding.inflate(LayoutInflater.from(context), this, true)
    }

    init {
        // Any failure while wiring the views is logged, not rethrown, so the view can still be
        // created with inert buttons.
        try {
            binding.recyclerViewAd.adapter = listAdapterIapDebugApp
            // Animations are off, so full-list resubmits on every emission do not animate.
            binding.recyclerViewAd.itemAnimator = null
            binding.ivBack.setPreventDoubleClick {
                mOnClickBack()
            }
            binding.ivReload.setPreventDoubleClick {
                // The toast only reports the Boolean returned by the re-fetch trigger; new data
                // reaches the table through the collector in onAttachedToWindow.
                if (ModuleDataReader.triggerActionReFetchAllData(context)) {
                    context.showToast("Query lại các gói IAP thành công")
                } else {
                    context.showToast("Query lại các gói IAP thất bại !")
                }
            }
            binding.ivIapLab.setPreventDoubleClick {
                val pkgName = "Y29tLmdvb2dsZS5hbmRyb2lkLmFwcHMucGxheS5iaWxsaW5ndGVzdGNvbXBhbmlvbg=="
                val activityName = "Y29tLmdvb2dsZS5hbmRyb2lkLmFwcHMucGxheS5iaWxsaW5ndGVzdGNvbXBhbmlvbi50aWt0b2submF2aWdhdGlvbi5OYXZpZ2F0aW9uUm9vdEFjdGl2aXR5"
                // Both Base64 constants are decoded to UTF-8 at click time. openAppByPackageName
                // gets a fallback lambda that opens the store page for the decoded package.
                val pkgNameDe = String(Base64.decode(pkgName, Base64.DEFAULT), Charsets.UTF_8)
                val activityNameDe = String(Base64.decode(activityName, Base64.DEFAULT), Charsets.UTF_8)
                context.openAppByPackageName(pkgNameDe, activityNameDe) {
                    context.openCHPlay(pkgNameDe)
                }
            }
        } catch (e: Throwable) {
            LogUtils.error("TableIapDebuggerView", e.toString())
        }
    }

    /**
     * Builds the full row list from one map. It runs on the IO collector and does not touch views
     * directly; view changes go through the coroutine launched below.
     */
    fun provideListAllInfo(mapData: Map<String, String>): List<InfoDebugApp> {
        // A missing "all_product" key or JSON that fails to parse gives an empty list instead of
        // an exception.
        val listLifetime = try {
            mapData["all_product"]?.let {
                GsonUtils.gson.fromJson<List<IapModelDebug>>(
                    it,
                    object : TypeToken<List<IapModelDebug>>() {}.type
                )
            } ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }

        val listBought = try {
            mapData["list_purchased"]?.let {
                GsonUtils.gson.fromJson<List<IapModelDebug>>(
                    it,
                    object : TypeToken<List<IapModelDebug>>() {}.type
                )
            } ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }

        val timeout = mapData["timeout"] ?: ""
        val pathIdConfig = mapData["path_id_config"] ?: ""
        val timeUpdate = mapData["time_update"]
        val isDebug = mapData["is_debug"] ?: ""
        val version = mapData["version"] ?: ""
        // The user counts as bought when "list_purchased" parses to at least one item; a parse
        // failure therefore shows not bought.
        val isBought = listBought.isNotEmpty()

        CoroutineScope(Dispatchers.Main).launch {
            if (isBought) {
                // Only the first purchased item drives the reset button. "subs" opens the
                // subscription page, "inapp" triggers cancel by product id, and any other type
                // does nothing on click.
                val it = listBought.firstOrNull()
                binding.tvResetIAP.text = "Reset IAP (${it?.productId}/${it?.type})"
                binding.tvResetIAP.setPreventDoubleClick {
                    if (it?.type == "subs") {
                        (AdsSDK.getActivityOnTopNotAds() ?: AdsSDK.app).openSubscriptionPage(it.productId)
                    }
                    if (it?.type == "inapp") {
                        ModuleDataReader.triggerActionCancelIapByProduct(
                            AdsSDK.getActivityOnTopNotAds() ?: AdsSDK.app, it.productId
                        )
                    }
                }
            }
            binding.tvNotIap.visibility = if (isBought.not()) View.VISIBLE else View.GONE
            binding.tvResetIAP.visibility = if (isBought) View.VISIBLE else View.GONE
            // An empty map means the module sent nothing, so a connection-failure text is shown.
            // Otherwise tvNotIap shows the no-purchase text, and is visible only when nothing was
            // bought.
            if (mapData.isEmpty()) {
                binding.tvNotIap.text = "Kết nối với debug IAP thất bại. Kiểm tra phiên bản IAP lại"
            } else {
                binding.tvNotIap.text = "Chưa mua gói IAP nào !"
            }
        }

        return mutableListOf<InfoDebugApp>().apply {
            add(InfoDebugApp("Info Iap", null, TypeInfoDebug.HEADER))
            add(InfoDebugApp("Json Config ", pathIdConfig))
            add(InfoDebugApp("Is Premium ", isBought.toString()))
            add(InfoDebugApp("Is Debug ", isDebug))
            add(InfoDebugApp("Version ", version))
            add(InfoDebugApp("Timeout ", timeout))

            add(InfoDebugApp("LifeTime Package", null, TypeInfoDebug.HEADER))
            // Both sections take listLifetime, the parsed "all_product" list; each helper filters
            // it by product kind.
            addAll(provideAllProductInApp(listLifetime))

            add(InfoDebugApp("Subscription Package", null, TypeInfoDebug.HEADER))
            addAll(provideAllProductSubs(listLifetime))

        }
    }

    /**
     * For each in-app product, adds a header and five detail rows. Purchased products also get a
     * cancel BUTTON row whose value is the product id and whose messageError carries the product
     * type. Example: one purchased product gives 7 rows, an unpurchased one gives 6.
     */
    fun provideAllProductInApp(listIap: List<IapModelDebug>): List<InfoDebugApp> {
        return mutableListOf<InfoDebugApp>().apply {
            listIap.filter { it.isInApp() }.forEach {
                add(InfoDebugApp("${it.productId}/${it.type}", null, TypeInfoDebug.HEADER))
                add(InfoDebugApp("Name", it.inAppDetails?.name))
                add(InfoDebugApp("Title", it.inAppDetails?.title))
                add(InfoDebugApp("isPurchased", it.isPurchase.toString()))
                add(InfoDebugApp("Price", it.inAppDetails?.formattedPrice.toString()))
                add(InfoDebugApp("PriceCurrencyCode", it.inAppDetails?.priceCurrencyCode))
                if (it.isPurchase) add(
                    InfoDebugApp(
                        "Hu\u1ef7 g\u00f3i n\u00e0y",
                        it.productId,
                        TypeInfoDebug.BUTTON,
                        messageError = it.type
                    )
                )
            }
        }
    }

    fun provideAllProductSubs(listIap: List<IapModelDebug>): List<InfoDebugApp> {
        return mutableListOf<InfoDebugApp>().apply {
            // Emits one header per subscription product, then one block of rows per entry in
            // subscriptionDetails. A null or empty details list leaves only the header.
            listIap.filter { it.isSub() }.forEach { model ->
                add(
                    InfoDebugApp(
                        "${model.productId}/${model.type}", null, TypeInfoDebug.HEADER
                    )
                )
                model.subscriptionDetails?.forEach {
                    add(InfoDebugApp("Name", it.name))
                    add(InfoDebugApp("Title", it.title))
                    add(InfoDebugApp("ProductId", it.productId.toString()))
                    add(InfoDebugApp("isPurchased", model.isPurchase.toString()))
                    add(InfoDebugApp("Price", it.formattedPrice))
                    add(InfoDebugApp("PriceCurrencyCode", it.priceCurrencyCode))
                    // The button row takes its product id from the detail entry, not from the
                    // model, so a product with several details yields several buttons.
                    if (model.isPurchase) add(
                        InfoDebugApp(
                            "Hu\u1ef7 qua CH play",
                            it.productId,
                            TypeInfoDebug.BUTTON,
                            messageError = model.type
                        )
                    )
                }
            }
        }
    }

    private var jobCollectData: Job? = null
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The empty exception handler swallows failures from collection or row building, which
        // ends collection silently. The job is kept so detaching can cancel it.
        jobCollectData = CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }).launch {
            ModuleDataReader.observeKeyValueFromIAPModule(AdsSDK.app).collect { mapData ->
                LogUtils.info("TableIapDebuggerView", "IAP DB: $mapData")
                mapCurrentData.value = mapData
                val lit = provideListAllInfo(mapData)
                // submitList is called on the main thread; row building stays on IO.
                withContext(Dispatchers.Main){
                    listAdapterIapDebugApp.submitList(lit)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops collection; attaching again starts a new collector.
        jobCollectData?.cancel()
    }
}
