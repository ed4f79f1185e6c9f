/*
 * Feeds a RecyclerView list of InfoDebugApp entries that mixes header rows and info rows, choosing
 * each row's layout from the item's type enum. getItemViewType hands the enum ordinal to
 * onCreateViewHolder, which inflates the matching binding. The holders' binView fills in the text,
 * and only info rows forward taps to the onClickItem callback given at construction.
 */
package com.android.fullhd.adssdk.debug.ui.main

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.android.fullhd.adssdk.databinding.LayoutItemHeaderInfoMainDebugBinding
import com.android.fullhd.adssdk.databinding.LayoutItemInfoMainDebugBinding
import com.android.fullhd.adssdk.debug.base.BaseAdapter
import com.android.fullhd.adssdk.debug.base.BaseViewHolder
import com.android.fullhd.adssdk.debug.model.InfoDebugApp
import com.android.fullhd.adssdk.debug.model.TypeInfoDebug
import com.android.hdteam.backup_transfer.utils.setPreventDoubleClick

class ListAdapterMainDebug(
    val context: Context,
    val onClickItem: (InfoDebugApp) -> Unit
) :
    BaseAdapter<InfoDebugApp, BaseViewHolder<InfoDebugApp>>(InfoDebugApp.diffUtil) {
    companion object {
        private const val VIEW_TYPE_INFO = 0
        private const val VIEW_TYPE_HEADER = 1
    }

    inner class InfoDebugView(val binding: LayoutItemInfoMainDebugBinding) :
        BaseViewHolder<InfoDebugApp>(binding) {
        override fun binView(item: InfoDebugApp) {
            super.binView(item)
            binding.tvTitle.setText(item.title)
            // A null content is shown as an empty string, so a recycled row does not keep the
            // previous item's content.
            binding.tvContent.setText(item.content ?: "")
            binding.root.setPreventDoubleClick {
                onClickItem(item)
            }
        }
    }

    inner class InfoDebugHeaderView(val binding: LayoutItemHeaderInfoMainDebugBinding) :
        BaseViewHolder<InfoDebugApp>(binding) {
        override fun binView(item: InfoDebugApp) {
            super.binView(item)
            binding.tvTitle.setText(item.title)

        }
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is the ordinal of the item's TypeInfoDebug, and it is compared against
        // HEADER.ordinal when the holder is created.
        return getItem(position).type.ordinal
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BaseViewHolder<InfoDebugApp> {
        return when (viewType) {
            // Only HEADER gets the header layout; every other type value falls through to the
            // clickable info row.
            TypeInfoDebug.HEADER.ordinal -> InfoDebugHeaderView(
                LayoutItemHeaderInfoMainDebugBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            else -> InfoDebugView(
                LayoutItemInfoMainDebugBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

    }


}
