/*
 * Switch a view between VISIBLE and GONE. Neither sets INVISIBLE, so a hidden view gives up its
 * layout space.
 */
package com.ralretia.rate_feedback.utils

import android.view.View

/**
 * Shown when true, gone when false.
 */
fun View.visible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/**
 * Gone when true, shown when false.
 */
fun View.gone(isGone: Boolean) {
    visibility = if (isGone) View.GONE else View.VISIBLE
}
