/*
 * Returns the screen width in pixels from the system display metrics.
 */
@file:JvmName("BaseDialogKt")

package ralretia.tech.composevoice.base

import android.content.res.Resources

fun getScreenWidth(): Int {
    val mDisplayMetrics = Resources.getSystem().displayMetrics
    return mDisplayMetrics.widthPixels
}
