/*
 * Holds one debug log line whose timestamp defaults to creation time. DiffUtil identifies items by
 * the string of tag plus timestamp, so two logs with the same tag in the same millisecond match as
 * one item. Contents compare all fields, including the nullable message.
 */
package com.android.fullhd.adssdk.debug.model

import androidx.recyclerview.widget.DiffUtil

data class DebugLogItem(val type: String, val tag: String, val message: String?, val timestamp: Long = System.currentTimeMillis()) {
    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<DebugLogItem>() {
            override fun areItemsTheSame(oldItem: DebugLogItem, newItem: DebugLogItem): Boolean {
                return (oldItem.tag + oldItem.timestamp) == (newItem.tag + newItem.timestamp)
            }

            override fun areContentsTheSame(oldItem: DebugLogItem, newItem: DebugLogItem): Boolean {
                return oldItem == newItem
            }

        }
    }
}
