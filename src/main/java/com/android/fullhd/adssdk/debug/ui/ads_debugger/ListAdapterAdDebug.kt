/*
 * Feeds a RecyclerView for an ads debug screen: one app info header row, then one row per ad
 * entry. submitList puts the AdDebugModel.adNull marker in front of the caller's list, and
 * getItemViewType sends that marker to ItemInfoAppViewHolder and every other item to
 * AdDebugViewHolder. The header reads live SDK values each time it binds. Its expanded or
 * collapsed state lives in the adapter-level isExpandInfoApp flag. Ad rows show labelled fields
 * from their model, color the state text, and pass the tapped model to onClickItem, while a tap on
 * the header title calls onClickInfo.
 */
package com.android.fullhd.adssdk.debug.ui.ads_debugger

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.admob.inter_ad.AdmobInter
import com.android.fullhd.adssdk.databinding.LayoutItemAdDebugViewAdsSdkBinding
import com.android.fullhd.adssdk.databinding.LayoutItemInfoAppDebugViewAdsSdkBinding
import com.android.fullhd.adssdk.debug.base.BaseAdapter
import com.android.fullhd.adssdk.debug.base.BaseViewHolder
import com.android.fullhd.adssdk.debug.model.AdDebugModel
import com.android.fullhd.adssdk.model.AdStatus
import com.android.fullhd.adssdk.utils.AdsSDKCurrentConfig
import com.android.fullhd.adssdk.utils.AppTaskUtils
import com.android.fullhd.adssdk.utils.extension.getActivityOnTop
import com.android.fullhd.adssdk.utils.extension.getActivityOnTopNotAds
import com.android.hdteam.backup_transfer.utils.setPreventDoubleClick

class ListAdapterAdDebug(
    val onClickItem: (AdDebugModel) -> Unit,
    val onClickInfo: () -> Unit

) : BaseAdapter<AdDebugModel, BaseViewHolder<AdDebugModel>>(AdDebugModel.diffUtil) {

    companion object {
        private const val VIEW_TYPE_INFO = 0
        private const val VIEW_TYPE_AD = 1

    }

    /**
     * Kept on the adapter rather than the holder so the expansion survives the header being
     * recycled and rebound; it starts collapsed and is flipped only by tapping tvAppNameAd.
     */
    private var isExpandInfoApp = false
    private val appName by lazy { AppTaskUtils.getApplicationName(AdsSDK.app) }
    private val appVersion by lazy { AppTaskUtils.getAppVersion(AdsSDK.app) }
    private val appVersionCode by lazy { AppTaskUtils.getAppVersionCode(AdsSDK.app) }

    private val listTitle = mutableListOf("Space", "Id", "Status", "State", "Cached")

    private val maxLengthOfTitle by lazy {
        listTitle.reduce { acc, s -> if (acc.length < s.length) s else acc }
    }

    private val mapColorStatus = mutableMapOf(
        Pair(true, Color.GREEN),
        Pair(false, Color.RED)
    )

    /**
     * Text color per ad state; the null key gives white to entries with no state, and any AdStatus
     * not listed here falls back to black when the row binds.
     */
    private val mapColorState = mutableMapOf(
        Pair(AdStatus.LOADING, Color.YELLOW),
        Pair(AdStatus.LOADED, Color.GREEN),
        Pair(AdStatus.SHOWED, Color.CYAN),
        Pair(AdStatus.ERROR, Color.RED),
        Pair(AdStatus.DESTROYED, Color.MAGENTA),
        Pair(null, Color.WHITE)
    )


    /**
     * viewType comes from getItemViewType, so only the two known types reach here; any other value
     * throws.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BaseViewHolder<AdDebugModel> {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_INFO -> {
                val binding =
                    LayoutItemInfoAppDebugViewAdsSdkBinding.inflate(inflater, parent, false)
                ItemInfoAppViewHolder(binding)
            }

            VIEW_TYPE_AD -> {
                val binding =
                    LayoutItemAdDebugViewAdsSdkBinding.inflate(inflater, parent, false)
                AdDebugViewHolder(binding)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }

    }

    override fun submitList(list: List<AdDebugModel>?) {
        // A null list still produces one item, the header marker, so the header is shown even with
        // no ads.
        val newList = list ?: emptyList()
        // The first item is a placeholder rendered as the app info header
        val newListToAdd = newList.toMutableList().apply {
            add(0, AdDebugModel.adNull)
        }

        super.submitList(newListToAdd)
        // Forces a full rebind, so the header refreshes its live values even when the diff finds
        // no changed items, since the marker always equals itself.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // when compares with equals, so any item equal to adNull is drawn as the header.
        return when (getItem(position)) {
            AdDebugModel.adNull -> VIEW_TYPE_INFO
            else -> VIEW_TYPE_AD
        }

    }

    inner class ItemInfoAppViewHolder(val binding: LayoutItemInfoAppDebugViewAdsSdkBinding) :
        BaseViewHolder<AdDebugModel>(binding) {

        private val updateAllSubView: (Set<TextView>, Boolean) -> Unit = { views, isVisible ->
            views.forEach { view ->
                view.isVisible = isVisible
            }
        }

        /**
         * runCatching swallows any exception thrown while binding, which can leave the header only
         * partly filled.
         */
        override fun binView(item: AdDebugModel) {
            super.binView(item)
            runCatching {
                // Detail rows shown and hidden together; tvAppNameAd and its title are not in the
                // set, so they stay visible when collapsed.
                val viewOfVisible: MutableSet<TextView> = mutableSetOf(
                    binding.tvHaveNetwork,
                    binding.tvTitleHaveNetwork,
                    binding.tvPremiumAd,
                    binding.tvTitlePremiumAd,
                    binding.tvTopActivity,
                    binding.tvTitleTopActivity,
                    binding.tvSourceConfigAd,
                    binding.tvTitleSourceConfigAd,
                    binding.tvVersionDisableAd,
                    binding.tvTitleVersionDisableAd,
                    binding.tvTimeBetweenInter,
                    binding.tvTitleTimeBetweenInter,
                    binding.tvClazzIgnoreResume,
                    binding.tvTitleClazzIgnoreResume
                )

                // Applies the stored flag, so a freshly bound holder matches the current
                // expansion.
                updateAllSubView(viewOfVisible, isExpandInfoApp)

                binding.apply {
                    // Every value below is read at bind time and changes on screen only on the
                    // next rebind, for example after the next submitList.
                    tvAppNameAd.text = AppTaskUtils.getCurrentScreenName(
                        AdsSDK.getActivityOnTopNotAds()
                    )
                    tvHaveNetwork.text = "${AdsSDK.isHaveInternet}"
                    tvPremiumAd.text = "${AdsSDK.isPremium}"
                    tvTopActivity.text = AdsSDK.getActivityOnTop()?.localClassName
                    tvSourceConfigAd.text = "${AdsSDKCurrentConfig.Debug.currentConfigAdSDK.note} | ${AdsSDKCurrentConfig.Debug.currentConfigAdSDK.adSourceConfig.name}"
                    tvVersionDisableAd.text = "${AdsSDKCurrentConfig.ConfigAd.allowShowAdReal}"
                    tvTimeBetweenInter.text = "${AdmobInter.getTimeBetween()}"
                    tvClazzIgnoreResume.text =
                        "${AdsSDK.clazzIgnoreAdResume.map { it.simpleName }.toString()}"

                    tvTitleAppNameAd.setPreventDoubleClick {
                        onClickInfo()
                    }

                    // Toggles the detail rows of the info header
                    tvAppNameAd.setPreventDoubleClick {
                        // Updates this holder's views directly without notifying the adapter, and
                        // the new flag value also applies to later binds.
                        isExpandInfoApp = isExpandInfoApp.not()
                        updateAllSubView(viewOfVisible, isExpandInfoApp)
                    }
                }
            }

        }
    }

    inner class AdDebugViewHolder(val binding: LayoutItemAdDebugViewAdsSdkBinding) :
        BaseViewHolder<AdDebugModel>(binding) {
        override fun binView(item: AdDebugModel) {
            super.binView(item)
            // As in the header, any exception during binding is swallowed.
            runCatching {
                binding.apply {
                    val tvTitleList = listOf(
                        tvTitleSpaceNameAd,
                        tvTitleIdAd,
                        tvTitleStatusAd,
                        tvTitleStateAd,
                        tvTitleCachedAd
                    )

                    // zip pairs labels with title views by position and stops at the shorter list;
                    // map is used only for its side effect.
                    tvTitleList.zip(listTitle).map { (tvTitle, text) ->
                        tvTitle.text = text
                    }

                    tvSpaceNameAd.text = item.spaceName
                    // Keeps the text after the last dash, e.g. "ab-cd-123" shows "123"; an id with
                    // no dash is shown whole.
                    tvIdAd.text = "${item.idReal.substringAfterLast("-")}"
                    tvStatusAd.text = "${item.status.toString().lowercase()}"
                    tvStateAd.text = "${item.state?.name?.uppercase() ?: "Not put in map cached"}"

                    tvStateAd.setTextColor(mapColorState[item.state] ?: Color.BLACK)
                    // spaceName is checked before idReal, so if groupNameCached equals both, the
                    // label reads "Cached by space".
                    tvCachedAd.text =
                        if (item.spaceName == item.groupNameCached) "Cached by space"
                        else if (item.idReal == item.groupNameCached) "Cached by ID" else "Cached by value ${item.groupNameCached}"

                    // The whole row is the click target, and the listener is set again on every
                    // bind with the current item.
                    root.setPreventDoubleClick {
                        onClickItem(item)
                    }
                }

            }
        }
    }


}
