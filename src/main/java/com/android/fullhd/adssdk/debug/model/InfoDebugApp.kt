/*
 * A row model for a debug info list: a title, optional content and error text, a display type and
 * a colour string. The companion holds hex colour constants, a DiffUtil callback and an empty
 * placeholder row.
 */
package com.android.fullhd.adssdk.debug.model

import androidx.recyclerview.widget.DiffUtil

data class InfoDebugApp(
    val title: String,
    val content: String? = null,
    val type: TypeInfoDebug = TypeInfoDebug.TEXT,
    val color: String = "",
    val messageError: String? = null
) {
    companion object {

        const val colorNormal = "#091627"
        const val colorSubTitle = "#082345"
        const val colorWarrning = "#F5B211"
        const val colorError = "#D02C2A"

        /**
         * Both checks use data-class equality over all five fields. So a row with any changed
         * field counts as a different item, and DiffUtil removes and re-inserts it instead of
         * rebinding it in place.
         */
        val diffUtil = object : DiffUtil.ItemCallback<InfoDebugApp>() {
            override fun areItemsTheSame(
                oldItem: InfoDebugApp,
                newItem: InfoDebugApp
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: InfoDebugApp,
                newItem: InfoDebugApp
            ): Boolean {
                return oldItem == newItem
            }
        }

        /**
         * A placeholder row with empty title and content and the default TEXT type.
         */
        val NULL = InfoDebugApp("", "")
    }
}
