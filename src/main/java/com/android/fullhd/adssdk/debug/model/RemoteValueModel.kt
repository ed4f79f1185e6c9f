/*
 * Pairs a key with its value and sets how list diffs match them.
 */
package com.android.fullhd.adssdk.debug.model

import androidx.recyclerview.widget.DiffUtil

/** One remote config key and its value, as the remote config table lists them. */
data class RemoteValueModel(
    val key: String,
    val value: String,
) {
    companion object {
        /**
         * Rows match by key, so a new value for the same key redraws that row instead of replacing
         * it; contents compare both fields through the data class equals.
         */
        val diffUtil = object : DiffUtil.ItemCallback<RemoteValueModel>() {
            override fun areItemsTheSame(oldItem: RemoteValueModel, newItem: RemoteValueModel): Boolean =
                oldItem.key == newItem.key

            override fun areContentsTheSame(oldItem: RemoteValueModel, newItem: RemoteValueModel): Boolean =
                oldItem == newItem
        }
    }
}
