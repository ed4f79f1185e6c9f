/*
 * Renders debug log entries as list rows tinted by log type. Four type-specific color triples plus
 * a fallback are built once, when the adapter is constructed. Each triple holds one base color at
 * 60%, 80% and 100% opacity. At bind time the row's type picks a triple, which colors the
 * time/type line, the tag and the message, and a row click hands its item to onClickItem.
 */
package com.android.fullhd.adssdk.debug.ui.ads_logger

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import com.android.fullhd.adssdk.databinding.LayoutItemLoggerAdsSdkBinding
import com.android.fullhd.adssdk.debug.base.BaseAdapter
import com.android.fullhd.adssdk.debug.base.BaseViewHolder
import com.android.fullhd.adssdk.debug.model.DebugLogItem
import com.android.fullhd.adssdk.utils.TimeUtils
import com.android.hdteam.backup_transfer.utils.setPreventDoubleClick

class ListAdapterLoggerDebug(
    val context: Context, val onClickItem: (DebugLogItem) -> Unit
) : BaseAdapter<DebugLogItem, BaseViewHolder<DebugLogItem>>(DebugLogItem.diffUtil) {
    /**
     * These initializers run during construction, so every bind reuses precomputed Int colors
     * instead of parsing hex strings per row.
     */
    val colorError = getLogColors("Error")
    val colorWarring = getLogColors("Warning")
    val colorInfo = getLogColors("Info")
    val colorAppsFlyer = getLogColors("AppsFlyer")
    val colorNormal = getLogColors("")

    inner class InfoDebugView(val binding: LayoutItemLoggerAdsSdkBinding) :
        BaseViewHolder<DebugLogItem>(binding) {
        override fun binView(item: DebugLogItem) {
            super.binView(item)
            // Uppercasing makes matching case-insensitive, so "error" and "Error" both pick
            // colorError; any other type gets colorNormal. Destructuring order matches the triple:
            // 60% for time, 80% for tag, 100% for message.
            val (colorTime, colorTag, colorMessage) = when (item.type.uppercase()) {
                "INFO" -> colorInfo
                "ERROR" -> colorError
                "APPSFLYER" -> colorAppsFlyer
                "WARNING" -> colorWarring
                else -> colorNormal
            }
            binding.apply {
                logTimeType.setTextColor(colorTime)
                logTag.setTextColor(colorTag)
                logMessage.setTextColor(colorMessage)
                logTimeType.text = "${TimeUtils.formatTimeToHourMilli(item.timestamp)} | ${item.type}"
                logTag.text = item.tag
                logMessage.text = item.message
                // The listener is set again on every bind so that a recycled holder reports its
                // current item, not one bound earlier.
                root.setPreventDoubleClick {
                    onClickItem.invoke(item)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<DebugLogItem> {
        // Every viewType gets the same holder and layout.
        return InfoDebugView(
            LayoutItemLoggerAdsSdkBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    private fun getLogColors(type: String): Triple<Int, Int, Int> {
        val baseHex = when (type.uppercase()) {
            "INFO" -> "#F5F5F5"
            "ERROR" -> "#FF0000"
            "APPSFLYER" -> "#00B9CC"
            "WARNING" -> "#FFAA00"
            else -> "#9900CC"
        }

        // Worked example: 0.6 × 255 = 153 becomes "99", so "#FF0000" turns into "#99FF0000", which
        // Color.parseColor reads as ARGB.
        val color60 = applyAlpha(baseHex, 0.6f)
        val color80 = applyAlpha(baseHex, 0.8f)
        val color100 = applyAlpha(baseHex, 1f)

        return Triple(
            Color.parseColor(color60), Color.parseColor(color80), Color.parseColor(color100)
        )
    }

    // Prepends a two-digit hex alpha byte to an RGB hex color.
    private fun applyAlpha(hexColor: String, alpha: Float): String {
        val alphaInt = (alpha * 255).toInt().coerceIn(0, 255)
        // padStart keeps two hex digits for alphas below 16, such as 0.01f → 2 → "02". Without it
        // the result would have seven digits and fail to parse.
        val alphaHex = alphaInt.toString(16).padStart(2, '0')
        val rgb = hexColor.removePrefix("#")
        return "#$alphaHex$rgb"
    }
}
