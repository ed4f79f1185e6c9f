/*
 * Draws five star images in a horizontal row and keeps the rating in star. The setter redraws
 * every image, and a click on an image sets star and then tells onStarChanged.
 */
package com.ralretia.rate_feedback.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralretia.rate_feedback.R

/**
 * Five stars in a row; the fifth, the best rating, is drawn bigger. A click on a star sets the
 * rating to its count and tells onStarChanged.
 */
class StartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var onStarChanged: ((Int) -> Unit)? = null

    /**
     * The value is clamped to 0..5, so 7 becomes 5. Images before index star are drawn checked:
     * star 3 fills indices 0 to 2. Setting star in code does not call onStarChanged.
     */
    var star: Int = 0
        set(value) {
            field = value.coerceIn(0, STAR_COUNT)
            stars.forEachIndexed { index, view -> view.setImageResource(drawableOf(index, index < field)) }
        }

    private val stars: List<ImageView>

    /**
     * The initial 0 of star goes into its backing field without running the setter, so the setter
     * never reads stars before it is filled here.
     */
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val density = resources.displayMetrics.density
        // Sizes are dp times density. At density 2, the first four stars are 56 px and the last is
        // 72 px, each with 8 px margins on both sides.
        stars = List(STAR_COUNT) { index ->
            val size = ((if (index == STAR_COUNT - 1) 36 else 28) * density).toInt()
            ImageView(context).apply {
                setImageResource(drawableOf(index, false))
                setOnClickListener {
                    star = index + 1
                    onStarChanged?.invoke(star)
                }
                addView(this, LayoutParams(size, size).apply {
                    marginStart = (4 * density).toInt()
                    marginEnd = (4 * density).toInt()
                })
            }
        }
    }

    private fun drawableOf(index: Int, checked: Boolean): Int = when {
        index == STAR_COUNT - 1 -> if (checked) R.drawable.ic_start_checked else R.drawable.ic_start_unchecked
        else -> if (checked) R.drawable.ic_star_checked else R.drawable.ic_star_unchecked
    }

    companion object {
        const val STAR_COUNT = 5
    }
}
