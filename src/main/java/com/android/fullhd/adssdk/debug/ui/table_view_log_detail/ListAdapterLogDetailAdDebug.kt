/*
 * Lists AdDebugLogDetailModel items with one row layout, compared by
 * AdDebugLogDetailModel.diffUtil, and colours each callback name by whether it marks a failure.
 */
package com.android.fullhd.adssdk.debug.ui.table_view_log_detail

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import com.android.fullhd.adssdk.databinding.LayoutItemLoggerAdsSdkBinding
import com.android.fullhd.adssdk.debug.base.BaseAdapter
import com.android.fullhd.adssdk.debug.base.BaseViewHolder
import com.android.fullhd.adssdk.debug.model.AdDebugLogDetailModel
import com.android.fullhd.adssdk.utils.TimeUtils

/** One row per callback of a space: time, callback name and message; failures in red. */
class ListAdapterLogDetailAdDebug :
    BaseAdapter<AdDebugLogDetailModel, BaseViewHolder<AdDebugLogDetailModel>>(AdDebugLogDetailModel.diffUtil) {

    inner class LogDetailViewHolder(private val binding: LayoutItemLoggerAdsSdkBinding) :
        BaseViewHolder<AdDebugLogDetailModel>(binding) {
        override fun binView(item: AdDebugLogDetailModel) {
            binding.logTimeType.text = TimeUtils.formatTimeToHourMilli(item.timeAt)
            binding.logTag.text = item.callbackName
            binding.logMessage.text = item.message
            // A failure is a name starting with onAdFailed, such as onAdFailedToLoad, or exactly
            // onAdOff. Every other name, for example onAdLoaded, gets the second colour.
            val failed = item.callbackName.startsWith("onAdFailed") || item.callbackName == "onAdOff"
            binding.logTag.setTextColor(if (failed) Color.parseColor("#D02C2A") else Color.parseColor("#1B7F3B"))
        }
    }

    /**
     * viewType is ignored because there is only one row kind. The row is inflated with attach set
     * to false because RecyclerView adds it to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<AdDebugLogDetailModel> =
        LogDetailViewHolder(LayoutItemLoggerAdsSdkBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
