/*
 * Displays InfoDebugApp entries with two row layouts. Header rows show only a title, and every
 * other row shows a title, content and background color and reports clicks to onClickItem.
 * getItemViewType returns the ordinal of each item's type, and onCreateViewHolder compares that
 * number with TypeInfoDebug.HEADER.ordinal to choose the layout, so the two methods must stay in
 * step.
 */
package com.android.fullhd.adssdk.debug.ui.app_info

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

internal class ListAdapterInfoAppDebug(
    val context: Context,
    val onClickItem: (InfoDebugApp) -> Unit
) : BaseAdapter<InfoDebugApp, BaseViewHolder<InfoDebugApp>>(
    InfoDebugApp.diffUtil
) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<InfoDebugApp> {
        // Any type other than HEADER falls to the detail layout, so a new TypeInfoDebug value gets
        // this layout unless a branch is added for it.
        return if (viewType == TypeInfoDebug.HEADER.ordinal) {
            // attachToRoot is false because the list attaches the row itself, while passing parent
            // still lets the XML layout params apply.
            val binding = LayoutItemHeaderInfoMainDebugBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            InfoDebugHeaderView(binding)
        } else {
            val binding = LayoutItemInfoMainDebugBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            InfoDebugView(binding)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Both this method and onCreateViewHolder read ordinals at runtime, so reordering the enum
        // constants keeps them consistent.
        return getItem(position).type.ordinal
    }

    // Clearing first forces every row to be rebound, even for unchanged items
    override fun submitList(list: List<InfoDebugApp>?) {
        super.submitList(listOf())
        super.submitList(list)
    }

    inner class InfoDebugHeaderView(val binding: LayoutItemHeaderInfoMainDebugBinding) :
        BaseViewHolder<InfoDebugApp>(binding) {
        override fun binView(item: InfoDebugApp) {
            super.binView(item)
            // Header rows set no click listener and no background color.
            binding.tvTitle.text = item.title


        }
    }
    inner class InfoDebugView(val binding: LayoutItemInfoMainDebugBinding) :
        BaseViewHolder<InfoDebugApp>(binding) {
        override fun binView(item: InfoDebugApp) {
            super.binView(item)
            binding.tvTitle.text = item.title
            // A null content becomes empty text, so a recycled view does not keep the previous
            // row's text.
            binding.tvContent.text = item.content.orEmpty()
            binding.root.setBackgroundColorHexSafe(item.color)
            // The lambda captures this bound item, so rebinding a recycled holder replaces the
            // callback with the new item's.
            binding.root.setPreventDoubleClick {
                onClickItem.invoke(item)
            }
        }
    }
}
