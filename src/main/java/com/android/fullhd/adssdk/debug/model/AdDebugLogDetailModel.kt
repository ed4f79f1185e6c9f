/*
 * Holds one log entry for an ad space's callback, with isFirst/isLast flags for its position, plus
 * a DiffUtil callback for list adapters. Items match when both timeAt and spaceName are equal, so
 * two entries for one space in the same millisecond count as one item. Contents are compared with
 * data-class equality over all fields.
 */
package com.android.fullhd.adssdk.debug.model

import androidx.recyclerview.widget.DiffUtil
import com.android.fullhd.adssdk.model.AdModel

data class AdDebugLogDetailModel(
    val spaceName: String,
    val adModel: AdModel,
    val callbackName: String,
    val message: String,
    val timeAt: Long,
    val isFirst: Boolean = false,
    val isLast: Boolean = false,
) {
    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<AdDebugLogDetailModel>() {
            override fun areItemsTheSame(oldItem: AdDebugLogDetailModel, newItem: AdDebugLogDetailModel): Boolean {
                return ((oldItem.timeAt == newItem.timeAt) && (oldItem.spaceName == newItem.spaceName))
            }

            override fun areContentsTheSame(oldItem: AdDebugLogDetailModel, newItem: AdDebugLogDetailModel): Boolean {
                return oldItem == newItem
            }

        }
    }
}
