/*
 * Binds each row by passing the item at its position, taken from the list that the DiffUtil
 * callback diffs, to the holder's binView.
 */
package com.android.fullhd.adssdk.debug.base

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

/** The debug tables' list adapter: each holder binds its item. */
abstract class BaseAdapter<T, VH : BaseViewHolder<T>>(diffUtil: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, VH>(diffUtil) {

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.binView(getItem(position))
    }
}
