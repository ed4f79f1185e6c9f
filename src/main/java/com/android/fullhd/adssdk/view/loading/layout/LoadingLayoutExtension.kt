/*
 * Existing children are removed first, so calling this twice still leaves one placeholder.
 */
package com.android.fullhd.adssdk.view.loading.layout

import android.view.LayoutInflater
import android.view.ViewGroup
import com.android.fullhd.adssdk.R

/** Replaces the container's content with a loading placeholder (the SDK's default when none is given). */
fun ViewGroup.addLoadingView(layoutRes: Int?) {
    removeAllViews()
    LayoutInflater.from(context).inflate(layoutRes ?: R.layout.layout_loading_view_default_ads_sdk, this, true)
}
