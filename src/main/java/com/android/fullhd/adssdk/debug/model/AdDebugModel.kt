/*
 * Describes one ad space for the debug list: real and test ids, ad type, status, state and cached
 * group name.
 */
package com.android.fullhd.adssdk.debug.model

import androidx.recyclerview.widget.DiffUtil
import com.android.fullhd.adssdk.model.AdStatus
import com.android.fullhd.adssdk.model.AdType

data class AdDebugModel(
    val spaceName: String,
    val idReal: String,
    val idTest: String,
    val adType: String,// Banner/ Rewad /....
    val type: AdType,// Banner/ Rewad /....
    val status: Boolean,
    val state: AdStatus?,
    val groupNameCached: String,
) {


    companion object {
        /**
         * Placeholder with empty strings, null state and type InterSplash.
         */
        val adNull = AdDebugModel(
            spaceName = "",
            adType = "",
            status = false,
            state = null,
            idReal = "",
            idTest = "",
            type = AdType.InterSplash,
            groupNameCached = "",
        )
        /**
         * Rows match by spaceName alone, so names must be unique within one list; a change in any
         * other field makes areContentsTheSame false through data-class equality.
         */
        val diffUtil = object : DiffUtil.ItemCallback<AdDebugModel>() {
            override fun areItemsTheSame(oldItem: AdDebugModel, newItem: AdDebugModel): Boolean {
                return oldItem.spaceName == newItem.spaceName
            }

            override fun areContentsTheSame(oldItem: AdDebugModel, newItem: AdDebugModel): Boolean {
                return oldItem == newItem
            }

        }
    }
}
