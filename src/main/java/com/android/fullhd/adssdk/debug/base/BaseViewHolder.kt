/*
 * Wraps a binding's root as a RecyclerView row; binView does nothing unless a subclass overrides
 * it.
 */
package com.android.fullhd.adssdk.debug.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class BaseViewHolder<T>(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
    open fun binView(item: T) {}
}
