/*
 * A FrameLayout debug panel that shows every ad space from AdsSDK's current ad model map as a row
 * in a RecyclerView, filterable by ad type and by state through two spinners.
 * updateListAdModelFromConfig rebuilds the mapAdDebug cache from the SDK, and updateStateAdModel
 * patches one entry. Both end in updateListAdapter, which applies the filters, writes the top
 * activity and fragment path, and submits the list. While the view is attached, a coroutine
 * repeats updateListAdapter every 1200 ms on the main thread. Item, back and logger callbacks are
 * replaceable lambdas that default to no-ops.
 */
package com.android.fullhd.adssdk.debug.ui.ads_debugger

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.R
import com.android.fullhd.adssdk.databinding.LayoutTableAdDebugViewAdsSdkBinding
import com.android.fullhd.adssdk.debug.model.AdDebugModel
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdStatus
import com.android.fullhd.adssdk.model.AdType
import com.android.fullhd.adssdk.utils.AppTaskUtils
import com.android.fullhd.adssdk.utils.LogUtils
import com.android.fullhd.adssdk.utils.extension.copyClipboard
import com.android.fullhd.adssdk.utils.extension.getActivityOnTopNotAds
import com.android.hdteam.backup_transfer.utils.setPreventDoubleClick
import com.android.fullhd.adssdk.utils.extension.ads_extension.getCachedBySpace
import com.android.fullhd.adssdk.utils.extension.ads_extension.getStatusBySpace
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TableAdDebugView(context: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(context, attributeSet) {
    private val DEFAULT_SPINNER_FILTER_ALL = "All"
    private val DEFAULT_SPINNER_FILTER_AD_STATE_ALL = "All"
    /**
     * Spinner entry that keeps only rows whose state is null.
     */
    private val SPINNER_FILTER_AD_STATE_NULL = "NOT PUT CACHED MAP"

    private var mOnClickItem: (AdDebugModel) -> Unit = {}
    private var mOnClickBack: () -> Unit = {}
    private var mOnClickLogger: () -> Unit = {}
    /**
     * The item lambda reads mOnClickItem at click time, so a later setOnClickItem still takes
     * effect.
     */
    private val listAdapterAd : ListAdapterAdDebug by lazy {
        ListAdapterAdDebug(
            { mOnClickItem.invoke(it) }
        ){}
    }
    private var currentAdTypeFilter: AdType? = null
    /**
     * While this is still null, updateListAdapter takes its else branch and keeps only entries
     * whose state name is null, until the state spinner reports a selection.
     */
    private var currentAdTypeFilterState: String? = null
    private var jobUpdateAd: Job? = null


    /**
     * Swallows every exception thrown in the refresh coroutine, so a failing refresh ends the loop
     * without a crash or a log.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }

    /**
     * Keyed by spaceName, so each ad space has exactly one row.
     */
    private val mapAdDebug: MutableMap<String, AdDebugModel> = mutableMapOf()

    private val binding: LayoutTableAdDebugViewAdsSdkBinding =
        LayoutTableAdDebugViewAdsSdkBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Any failure during setup is only logged, leaving the view partly wired.
        runCatching {
            binding.recyclerViewAd.adapter = listAdapterAd
            // Rows change without animation, which matters because the list is resubmitted every
            // 1200 ms.
            binding.recyclerViewAd.itemAnimator = null
            binding.ivBack.setPreventDoubleClick {
                mOnClickBack.invoke()
            }
            // currentAdTypeFilter is null here, so the spinner starts on "All".
            initSpinnerFilterAdType(currentAdTypeFilter){
                currentAdTypeFilter = it
                updateListAdModelFromConfig()
            }
            initSpinnerFilterAdState(currentAdTypeFilterState){
                currentAdTypeFilterState = it
                updateListAdModelFromConfig()
            }
            binding.tvPathScreen.setPreventDoubleClick {
                // The path can be empty when there is no top activity and no fragment, so nothing
                // is copied then.
                if (binding.tvPathScreen.text.isNotEmpty()){
                    context.copyClipboard(binding.tvPathScreen.text.toString())
                }
            }
            binding.ivLogger.setPreventDoubleClick {
                mOnClickLogger.invoke()
            }
        }.onFailure {
            LogUtils.error("TableAdView","$it")
        }
    }

    fun setOnClickItem(onClickItem: (AdDebugModel) -> Unit) {
        mOnClickItem = onClickItem
    }

    fun setOnClickAdInspector(mOnClickBack: () -> Unit, mOnClickLogger: () -> Unit) {
        this.mOnClickBack = mOnClickBack
        this.mOnClickLogger = mOnClickLogger
    }

    fun updateStateAdModel(adModel: AdModel?) {
        // Null models are ignored, and spaces not already in the map are not added, though the
        // list is still refreshed.
        if (adModel == null) return
        mapAdDebug[adModel.spaceName]?.let {
            mapAdDebug[adModel.spaceName] = it.copy(
                status = adModel.status,
                state = AdsSDK.getStatusBySpace(adModel.spaceName),
                groupNameCached = AdsSDK.getCachedBySpace(adModel.spaceName) ?: ""
            )
        }
        updateListAdapter()
    }

    /**
     * Serializes calls to this method on this instance so two rebuilds don't interleave their
     * clear and refill.
     */
    @Synchronized
    fun updateListAdModelFromConfig(){
        val map = AdsSDK.getCurrentMapAdsModel()
        // Clearing first drops spaces that are no longer in the SDK map.
        mapAdDebug.clear()
        map.values.forEach {
            val adDebugModel = AdDebugModel(
                spaceName = it.spaceName,
                idReal = it.ids.joinToString(",\n"),
                idTest = it.type.idTest,
                adType = it.adsType,
                type = it.type,
                status = it.status,
                state = AdsSDK.getStatusBySpace(it.spaceName),
                groupNameCached = AdsSDK.getCachedBySpace(it.spaceName) ?: "",
            )
            mapAdDebug[it.spaceName] = adDebugModel
        }
        updateListAdapter()
    }

    fun updateListAdapter() {
        var listAd = mapAdDebug.values.toList()
        currentAdTypeFilter?.let {type ->
            listAd = listAd.filter {
                it.type == type
            }
        }
        // Example: a type filter set and state "All" applies only the type filter; state "NOT PUT
        // CACHED MAP" then keeps only null-state rows of that type.
        if (currentAdTypeFilterState != DEFAULT_SPINNER_FILTER_AD_STATE_ALL){
            listAd = when (currentAdTypeFilterState){
                SPINNER_FILTER_AD_STATE_NULL -> {
                    listAd.filter {
                        it.state == null
                    }
                }
                else ->{
                    listAd.filter {
                        it.state?.name == currentAdTypeFilterState
                    }
                }
            }

        }
        val topActivity = AdsSDK.getActivityOnTopNotAds()
        val mListPath = AppTaskUtils.getAllFragmentsInStack(topActivity).map {
            it.javaClass.simpleName
        }.toMutableList()
        // Example: top activity MainActivity with fragments HomeFragment and DetailFragment gives
        // "MainActivity/HomeFragment/DetailFragment", fragments in the order
        // getAllFragmentsInStack returns them.
        mListPath.add(0,topActivity?.javaClass?.simpleName ?: "")
        binding.tvPathScreen.text = mListPath.joinToString("/")
        listAdapterAd.submitList(listAd)
    }

    fun initSpinnerFilterAdType(currentAdTypeSelected: AdType? = null, onSelectedItem: (AdType?) -> Unit) {
        runCatching {
            // Without a top activity the spinner is left without an adapter or listener.
            val topActivity = AdsSDK.getActivityOnTopNotAds() ?: return
            // toSet removes duplicate type names before sorting; "All" is then put at index 0.
            val listAdTypes = AdsSDK.getCurrentMapAdsModel().values.map { it.type.typeName }.toSet()
                .sortedBy { it }
                .toMutableList()
            listAdTypes.add(0, DEFAULT_SPINNER_FILTER_ALL)
            val adapter = ArrayAdapter(
                topActivity,
                R.layout.layout_spinner_item_ads_sdk,
                listAdTypes
            )
            adapter.setDropDownViewResource(R.layout.layout_spinner_dropdown_item_ads_sdk)
            binding.spinnerAdType.adapter = adapter
            // A null selection gives -1 from indexOf, so selection falls back to "All".
            val pos: Int = listAdTypes.indexOf(currentAdTypeSelected?.typeName)
            if (pos >= 0) {
                binding.spinnerAdType.setSelection(pos)
            }else{
                binding.spinnerAdType.setSelection(0)
            }
            binding.spinnerAdType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Resolve the selected type name back to its ad type; "All" resolves to no filter
                    val typeName = listAdTypes[position]
                    // The type is looked up again in the live SDK map, so a name no longer present
                    // also yields null, meaning no type filter.
                    onSelectedItem.invoke(
                        AdsSDK.getCurrentMapAdsModel().values.firstOrNull { it.type.typeName == typeName }?.type
                    )
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }.onFailure {
            LogUtils.error("TableAdView","$it")
        }
    }

    fun initSpinnerFilterAdState(currentAdStateSelected: String? = null, onSelectedItem: (String) -> Unit) {
        runCatching {
            // Order is "All", then each AdStatus name in declaration order, then the null-state
            // entry.
            val listAdState = AdStatus.values().map { it.name }.toMutableList()
            listAdState.add(0, DEFAULT_SPINNER_FILTER_AD_STATE_ALL)
            listAdState.add(SPINNER_FILTER_AD_STATE_NULL)
            val adapter = ArrayAdapter(
                context,
                R.layout.layout_spinner_item_ads_sdk,
                listAdState
            )
            adapter.setDropDownViewResource(R.layout.layout_spinner_dropdown_item_ads_sdk)
            binding.spinnerAdState.adapter = adapter
            val pos: Int = listAdState.indexOf(currentAdStateSelected)
            if (pos >= 0) {
                binding.spinnerAdState.setSelection(pos)
            }else{
                binding.spinnerAdState.setSelection(0)
            }
            binding.spinnerAdState.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Passes the raw entry string, which updateListAdapter compares with each
                    // state's name.
                    onSelectedItem.invoke(listAdState[position])
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }.onFailure {
            LogUtils.error("TableAdView", "$it")
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cancelling an earlier job keeps a re-attach from starting a second loop.
        jobUpdateAd?.cancel()
        // Refresh the list periodically while the view is attached
        jobUpdateAd =
            CoroutineScope(Dispatchers.IO + coroutineExceptionHandler).launch {
                if (!isActive) return@launch
                // The first refresh comes 1200 ms after attaching.
                delay(1200)
                while (true) {
                    withContext(Dispatchers.Main) {
                        if (isAttachedToWindow) {
                            updateListAdapter()
                        }
                    }
                    // delay is cancellable, so cancelling the job ends the loop at its next
                    // suspension.
                    if (!isActive) return@launch
                    delay(1200)
                }
            }
    }

    override fun onDetachedFromWindow() {
        // Stops the refresh loop before the view leaves the window so it does not keep running
        // after detach.
        jobUpdateAd?.cancel()
        super.onDetachedFromWindow()
    }
}
