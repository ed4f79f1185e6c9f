/*
 * Keeps a stack of overlay views for a WindowManager, in which normally only the top entry is
 * attached. show pushes a view, adds it with a 250 ms fade-in and then detaches the old top. pop
 * detaches the top and re-adds the view below it. replace swaps the top without animation, and
 * clear detaches every entry. The visibility helpers act on the top entry alone.
 */
package com.android.fullhd.adssdk.debug.debug_service_controller

import android.animation.ObjectAnimator
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import androidx.core.view.ViewCompat

class DebugStackViewController(val windowManager: WindowManager, viewInit: View) {
    private val viewStack = ArrayDeque<View>()

    fun show(view: View, params: WindowManager.LayoutParams) {
        val currentTopView = viewStack.lastOrNull()
        if (currentTopView === view && view.isAttachedToWindow) return
        viewStack.addLast(view)

        if (!view.isAttachedToWindow) {
            // Alpha starts at 0, so the view stays invisible from the moment it joins the window
            // until the fade runs.
            view.alpha = 0f
            windowManager.addView(view, params)

            fun animateFadeIn() {
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).apply {
                    duration = 250
                    interpolator = DecelerateInterpolator()
                    start()
                }
            }

            // A view that is not yet laid out starts its fade on its first layout change instead;
            // the listener then removes itself, so later relayouts don't restart the fade.
            if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
                animateFadeIn()
            } else {
                view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        animateFadeIn()
                    }
                })
            }


        }
        // Only the top view of the stack stays attached to the window.
        currentTopView?.let {
            removeViewIfAttached(it)
        }
    }

    /**
     * The view below is re-added with the caller's lastViewParams, not the params it was first
     * shown with, and without the fade that show uses.
     */
    fun pop(lastViewParams: WindowManager.LayoutParams) {
        if (viewStack.isEmpty()) return
        val removedView = viewStack.removeLastOrNull()

        if (viewStack.isNotEmpty()) {
            val viewBelow = viewStack.last()
            if (!viewBelow.isAttachedToWindow) {
                windowManager.addView(viewBelow, lastViewParams)
            }
        }

        removedView?.let {
            removeViewIfAttached(it)
        }
    }

    /**
     * Unlike show, replace keeps the stack depth the same (or grows it from 0 to 1) and adds the
     * view with no fade.
     */
    fun replace(view: View, params: WindowManager.LayoutParams) {
        if (viewStack.isNotEmpty()) {
            val currentTopView = viewStack.removeLast()
            removeViewIfAttached(currentTopView)
        }
        viewStack.addLast(view)
        if (!view.isAttachedToWindow) {
            windowManager.addView(view, params)
        }
    }

    fun clear() {
        while (viewStack.isNotEmpty()) {
            val viewToRemove = viewStack.removeLast()
            removeViewIfAttached(viewToRemove)
        }
    }

    fun peek(): View? {
        return viewStack.lastOrNull()
    }

    private fun removeViewIfAttached(view: View) {
        if (view.isAttachedToWindow) {
            windowManager.removeView(view)
        }
    }

    fun isViewOnTop(view: View): Boolean {
        return viewStack.lastOrNull() == view && view.isAttachedToWindow
    }

    fun visibleViewTop() {
        viewStack.lastOrNull()?.visibility = View.VISIBLE
    }

    fun inVisibleViewTop() {
        viewStack.lastOrNull()?.visibility = View.GONE
    }

    fun contains(view: View): Boolean {
        return viewStack.contains(view)
    }

    /**
     * Returns false when the top was hidden with inVisibleViewTop, because GONE fails the
     * visibility check even though the view is still attached.
     */
    fun hasAnyViewShowing(): Boolean {
        return viewStack.any { it.isAttachedToWindow && it.visibility == View.VISIBLE }
    }

    fun haveViewInStack(): Boolean {
        return viewStack.isNotEmpty()
    }
}
