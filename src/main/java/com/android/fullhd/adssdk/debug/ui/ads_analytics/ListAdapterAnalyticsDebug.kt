/*
 * Shows debug analytics entries as a RecyclerView list, with item differences computed by
 * InfoDebugApp.diffUtil through BaseAdapter. getItemViewType turns each item's type into its
 * ordinal, and onCreateViewHolder reads that number back to pick a layout: a header holder for
 * HEADER and a title-and-content row for anything else. Each holder's binView fills the text and
 * sets a click handler that passes the bound item to onClickItem.
 */
package com.android.fullhd.adssdk.debug.ui.ads_analytics

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.android.fullhd.adssdk.databinding.LayoutItemHeaderInfoMainDebugBinding
import com.android.fullhd.adssdk.databinding.LayoutItemInfoMainDebugBinding
import com.android.fullhd.adssdk.debug.base.BaseAdapter
import com.android.fullhd.adssdk.debug.base.BaseViewHolder
import com.android.fullhd.adssdk.debug.model.InfoDebugApp
import com.android.fullhd.adssdk.debug.model.TypeInfoDebug
import com.android.fullhd.adssdk.utils.setBackgroundColorHexSafe
import com.android.hdteam.backup_transfer.utils.setPreventDoubleClick

class ListAdapterAnalyticsDebug(
    val context: Context,
    val onClickItem: (InfoDebugApp) -> Unit,
) :
    BaseAdapter<InfoDebugApp, BaseViewHolder<InfoDebugApp>>(InfoDebugApp.diffUtil) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<InfoDebugApp> {
        // Only HEADER gets the header layout, and every other ordinal falls through to the row
        // layout.
        when (viewType) {
            TypeInfoDebug.HEADER.ordinal -> {
                val binding = LayoutItemHeaderInfoMainDebugBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return InfoDebugHeaderView(binding)
            }

            else -> {
                val binding = LayoutItemInfoMainDebugBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return InfoDebugView(binding)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // This ordinal is the value onCreateViewHolder compares against, so the two methods must
        // keep using TypeInfoDebug ordinals to stay in step.
        return getItem(position).type.ordinal
    }

    // Clearing the list first forces every item to be rebound on each submit.
    override fun submitList(list: List<InfoDebugApp>?) {
        super.submitList(emptyList())
        super.submitList(list)
    }

    inner class InfoDebugHeaderView(val binding: LayoutItemHeaderInfoMainDebugBinding) :
        BaseViewHolder<InfoDebugApp>(binding) {
        override fun binView(item: InfoDebugApp) {
            super.binView(item)
            binding.tvTitle.text = item.title
            // The handler is set again on every bind, so a recycled view reports the item it
            // currently shows, not the one it showed before.
            binding.root.setPreventDoubleClick {
                onClickItem.invoke(item)
            }

        }
    }

    inner class InfoDebugView(val binding: LayoutItemInfoMainDebugBinding) :
        BaseViewHolder<InfoDebugApp>(binding) {
        override fun binView(item: InfoDebugApp) {
            super.binView(item)
            binding.tvTitle.text = item.title
            binding.tvContent.text = item.content.orEmpty()
            // Resetting to null first means a recycled row drops the previous item's background
            // before this item's color is applied.
            binding.root.background = null
            binding.root.setBackgroundColorHexSafe(item.color)
            binding.root.setPreventDoubleClick {
                onClickItem.invoke(item)
            }
        }
    }
}
