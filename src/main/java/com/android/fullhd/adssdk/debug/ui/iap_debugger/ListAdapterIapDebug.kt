/*
 * Adapter for the purchase debug screen that shows InfoDebugApp rows in three layouts, chosen by
 * the ordinal of each item's type: HEADER, BUTTON, or a detail layout for everything else. Header
 * and detail rows forward the whole item to onClickItem. Button rows read a product type and id
 * from the item and call onClickInApp or onClickSub. getItemViewType and onCreateViewHolder must
 * agree on TypeInfoDebug ordinals for the right holder class to be created.
 */
package com.android.fullhd.adssdk.debug.ui.iap_debugger

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.android.fullhd.adssdk.databinding.LayoutItemHeaderInfoMainDebugBinding
import com.android.fullhd.adssdk.databinding.LayoutItemInfoMainActionDebugBinding
import com.android.fullhd.adssdk.databinding.LayoutItemInfoMainDebugBinding
import com.android.fullhd.adssdk.debug.base.BaseAdapter
import com.android.fullhd.adssdk.debug.base.BaseViewHolder
import com.android.fullhd.adssdk.debug.model.InfoDebugApp
import com.android.fullhd.adssdk.debug.model.TypeInfoDebug
import com.android.fullhd.adssdk.utils.setBackgroundColorHexSafe
import com.android.hdteam.backup_transfer.utils.setPreventDoubleClick

internal class ListAdapterIapDebug(
    val context: Context,
    val onClickItem: (InfoDebugApp) -> Unit,
    val onClickInApp: (String) -> Unit,
    val onClickSub: (String) -> Unit
) : BaseAdapter<InfoDebugApp, BaseViewHolder<InfoDebugApp>>(
    InfoDebugApp.diffUtil
) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<InfoDebugApp> {
            // HEADER is checked first, then BUTTON, and any other ordinal gets the detail layout.
            if (viewType == TypeInfoDebug.HEADER.ordinal) {
                val binding = LayoutItemHeaderInfoMainDebugBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return InfoDebugHeaderView(binding)
            } else if (viewType == TypeInfoDebug.BUTTON.ordinal) {
                // The action layout's binding must expose tvTitle and root, which
                // InfoDebugButtonView uses.
                val binding = LayoutItemInfoMainActionDebugBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return InfoDebugButtonView(binding)
            } else {
                val binding = LayoutItemInfoMainDebugBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return InfoDebugView(binding)
            }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type.ordinal
    }

    inner class InfoDebugHeaderView(val binding: LayoutItemHeaderInfoMainDebugBinding) :
        BaseViewHolder<InfoDebugApp>(binding) {
        override fun binView(item: InfoDebugApp) {
            super.binView(item)
            binding.tvTitle.text = item.title

            // Unlike the header in the app-info list, this header applies item.color and is
            // clickable, sending the item to onClickItem.
            binding.root.setBackgroundColorHexSafe(item.color)


            binding.root.setPreventDoubleClick {
                onClickItem.invoke(item)
            }
        }
    }

    inner class InfoDebugButtonView(val binding: LayoutItemInfoMainActionDebugBinding) :
        BaseViewHolder<InfoDebugApp>(binding) {
        override fun binView(item: InfoDebugApp) {
            super.binView(item)
            binding.tvTitle.text = item.title

            // The color is set on every bind, so a recycled button row never keeps the previous
            // row's color.
            binding.root.setBackgroundColorHexSafe(item.color)


            binding.root.setPreventDoubleClick {
                // For button rows, messageError holds the product type and content the product id
                val type = item.messageError ?: ""
                // A missing content is passed on as an empty product id rather than skipping the
                // callback.
                val idProduct = item.content ?: ""
                // The match is exact and case-sensitive. For example, messageError "subs" with
                // content "premium_monthly" calls onClickSub("premium_monthly"). A null type,
                // which becomes "", or any other string such as "INAPP" calls neither callback.
                if (type == "inapp") {
                    onClickInApp.invoke(idProduct)
                }
                // The two checks are independent, but a single type string can match at most one
                // of them.
                if (type == "subs") {
                    onClickSub.invoke(idProduct)
                }
            }
        }
    }

    inner class InfoDebugView(val binding: LayoutItemInfoMainDebugBinding) :
        BaseViewHolder<InfoDebugApp>(binding) {
        override fun binView(item: InfoDebugApp) {
            super.binView(item)
            binding.tvTitle.text = item.title
            // A null content becomes empty text, so a recycled row shows no stale content.
            binding.tvContent.text = item.content.orEmpty()
            binding.root.setBackgroundColorHexSafe(item.color)
            // Detail rows report the whole item, while button rows report only the product id.
            binding.root.setPreventDoubleClick {
                onClickItem.invoke(item)
            }
        }
    }
}
