package ralretia.tech.composevoice.util

import android.content.Context

object DeviceDimensionsHelper {

    /**
     * Display width in pixels.
     */
    fun getDisplayWidth(context: Context): Float {
        return context.resources.displayMetrics.widthPixels.toFloat()
    }

    /**
     * Display height in pixels.
     */
    fun getDisplayHeight(context: Context): Float {
        return context.resources.displayMetrics.heightPixels.toFloat()
    }
}
