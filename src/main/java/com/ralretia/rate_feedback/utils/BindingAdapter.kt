/*
 * Data-binding adapters for the custom attributes of the dialog layouts; the int adapters treat 0
 * as not given.
 */
package com.ralretia.rate_feedback.utils

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import com.ralretia.rate_feedback.R

/**
 * The font resource of the text; 0 (no font given) keeps the current one.
 */
@BindingAdapter("fontRes")
fun setFontRes(view: TextView, fontRes: Int) {
    if (fontRes != 0) {
        view.typeface = ResourcesCompat.getFont(view.context, fontRes)
    }
}

/**
 * Tints the background with a color int; 0 (no color given) keeps the current tint.
 */
@BindingAdapter("backgroundTintInt")
fun setBackgroundTintInt(view: View, color: Int) {
    if (color != 0) {
        view.backgroundTintList = ColorStateList.valueOf(color)
    }
}

/**
 * Because 0 means no color, a fully transparent tint, whose int is 0, cannot be set through this
 * adapter or through backgroundTintInt.
 */
@BindingAdapter("imageTintInt")
fun setImageTintInt(view: ImageView, color: Int) {
    if (color != 0) {
        view.imageTintList = ColorStateList.valueOf(color)
    }
}

/**
 * The radio mark of a feedback item.
 */
@BindingAdapter("isSelected")
fun isSelected(view: ImageView, isSelected: Boolean) {
    // Replaces the whole image, so any image set in the layout is overwritten on each bind.
    view.setImageResource(if (isSelected) R.drawable.ic_ratio_select else R.drawable.ic_ratio_unselect)
}
