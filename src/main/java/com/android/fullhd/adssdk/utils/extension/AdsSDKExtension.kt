/*
 * Helpers over AdsSDK.activities, whose last entry is taken as the top activity, that tell ad
 * activities apart from app ones. Also holds a runner that waits for the resumed state and a
 * measure of the distance between views.
 */
package com.android.fullhd.adssdk.utils.extension

import android.app.Activity
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.android.fullhd.adssdk.AdsSDK
import com.google.android.gms.ads.AdActivity
import kotlin.math.hypot

/** The activity the SDK saw last, ad or not. */
fun AdsSDK.getActivityOnTop(): Activity? = activities.lastOrNull()

/** The last activity the SDK saw that is not a full-screen ad's (AdMob's or a mediation network's). */
fun AdsSDK.getActivityOnTopNotAds(): Activity? =
    activities.lastOrNull { !it.isAdActivity() }

fun AdsSDK.getClazzOnTop(): Class<*>? = getActivityOnTop()?.javaClass

/** True when a full-screen ad's activity is on top. */
fun AdsSDK.topActivityIsAd(): Boolean = getActivityOnTop()?.isAdActivity() == true

private fun Activity.isAdActivity(): Boolean =
    this is AdActivity || javaClass.name in AdsSDK.clazzAdFullScreenOfMediation

/** Runs [block] once the lifecycle is resumed: at once if it is (or if there is no lifecycle). */
fun Lifecycle?.runInResume(block: () -> Unit) {
    if (this == null || currentState.isAtLeast(Lifecycle.State.RESUMED)) {
        block()
        return
    }
    addObserver(object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            // The observer removes itself first, so the block runs at most once; if the lifecycle
            // is destroyed before it resumes, the block never runs.
            owner.lifecycle.removeObserver(this)
            block()
        }
    })
}

/** Distance in pixels between the centres of two views on screen. */
fun distanceWithView(first: View, second: View): Float {
    val a = IntArray(2).also { first.getLocationOnScreen(it) }
    val b = IntArray(2).also { second.getLocationOnScreen(it) }
    // Example: a view 100 wide at x=0 and a view 50 wide at x=200 have centres at 50 and 225, so
    // dx is -175.
    val dx = (a[0] + first.width / 2f) - (b[0] + second.width / 2f)
    val dy = (a[1] + first.height / 2f) - (b[1] + second.height / 2f)
    return hypot(dx, dy)
}
