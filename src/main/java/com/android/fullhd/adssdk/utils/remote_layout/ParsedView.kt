/*
 * Pairs an inflated view with the attribute map parsed for it.
 */
package com.android.fullhd.adssdk.utils.remote_layout

import android.view.View

data class ParsedView(val view: View, val attrs: Map<String, String>)
