package com.android.fullhd.adssdk.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdSize

private const val TAG = "ViewUtils"

fun ViewGroup.setAdSize(adSize: AdSize) {
    val layoutParams = layoutParams
    layoutParams.width = adSize.getWidthInPixels(context)
    layoutParams.height = adSize.getHeightInPixels(context)
    this.layoutParams = layoutParams
    requestLayout()
}

fun blurBitmap(nullableSrcBitmap: Bitmap?, context: Context): Bitmap? {
    if (nullableSrcBitmap == null) {
        return null
    }

    return try {
        // Scales the source to 120 dp wide before blurring. At density 2 that is 240 px, and the
        // radius 20 then acts on these smaller pixels.
        val samplingSize = 120
        val srcBitmap: Bitmap = resizeBitmapKeepAspectRatio(nullableSrcBitmap, dpToPx(context, samplingSize))
            .copy(Bitmap.Config.ARGB_8888, true)

        // Second bitmap that the blur output is copied into.
        val bitmap = Bitmap.createBitmap(srcBitmap)

        // Initialize RenderScript
        val rs = RenderScript.create(context)
        val input = Allocation.createFromBitmap(rs, srcBitmap)
        val output = Allocation.createFromBitmap(rs, bitmap)

        // Create a ScriptIntrinsicBlur object
        val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        script.setRadius(20f) // Adjust the radius for the strength of the blur effect
        script.setInput(input)
        script.forEach(output)

        // Copy the blurred output back to the bitmap
        output.copyTo(bitmap)
        bitmap
    } catch (_: Throwable) {
        null
    }
}

/**
 * Resize the bitmap while keeping the aspect ratio in place.
 *
 * @param bitmap The input bitmap to be resized.
 * @param newWidth The new width for the resized bitmap.
 * @return The resized bitmap.
 */
fun resizeBitmapKeepAspectRatio(bitmap: Bitmap, newWidth: Int): Bitmap {
    // For example, 1080x1920 resized to width 240 gives a ratio of 0.5625 and a height of 426.
    val aspectRatio = bitmap.width.toFloat() / bitmap.height.toFloat()
    val newHeight = (newWidth / aspectRatio).toInt()

    return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
}

fun View.setBackgroundColorHexSafe(color: String?) {
    runCatching {
        // This return leaves the function, so a null or empty color keeps the current background.
        // A string that parseColor rejects is swallowed by runCatching.
        if (color.isNullOrEmpty()) return
        this.setBackgroundColor(Color.parseColor(color))
    }
}

fun dpToPx(context: Context, dp: Int): Int {
    val density: Float = context.resources.displayMetrics.density
    // Adding 0.5 rounds to the nearest pixel. For example, 5 dp at density 1.5 is 7.5 and becomes
    // 8.
    return (dp.toFloat() * density + 0.5f).toInt()
}
