// Stand-in for Google Mobile Ads (play-services-ads): banner sizes in dp, and their pixels.
package com.google.android.gms.ads

import android.content.Context
import android.util.TypedValue

class AdSize(val width: Int, val height: Int) {

    fun getWidthInPixels(context: Context): Int = toPixels(context, width)

    fun getHeightInPixels(context: Context): Int = toPixels(context, height)

    private fun toPixels(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    override fun toString(): String = "${width}x$height"

    /**
     * Sizes here are plain dp values: the adaptive height comes from the width alone, so width 360
     * gives 60 dp and 600 gives 90, where the SDK also weighs the screen height.
     */
    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)

        @JvmField
        val MEDIUM_RECTANGLE = AdSize(300, 250)

        /** An anchored adaptive banner of the given width: its height is about a sixth of it, 50 to 90 dp. */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize =
            AdSize(width, (width / 6).coerceIn(50, 90))
    }
}
