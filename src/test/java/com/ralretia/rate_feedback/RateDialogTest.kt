/*
 * Drives the library's rate dialog in a bare AppCompatActivity and records every callback in one
 * list, so each test checks which callbacks fire and in what order. showRate opens the dialog with
 * listeners that append tagged strings to calls. latestShowing lets posted work run before it
 * fetches the newest dialog. Stars are tapped through StartView's children. Once the rate dialog
 * closes, the feedback dialog is fetched again through latestShowing.
 */
package com.ralretia.rate_feedback

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ralretia.rate_feedback.custom_view.StartView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The rate dialog as the result screen's showRate() opens it: stars, then a good rating to onRate,
 * a lower one to the feedback dialog whose reasons and submit reach the app's callbacks.
 */
@RunWith(AndroidJUnit4::class)
class RateDialogTest {

    /**
     * All the listeners append here. JUnit makes a fresh instance for each test, so each test
     * starts with the list empty.
     */
    private val calls = mutableListOf<String>()

    private fun showRate(): Dialog {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        DialogLib.getInstance().showDialogRate(activity, object : DialogNewInterface {
            override fun onRate(rate: Int) { calls += "rate $rate" }
            override fun onFB(text: String) { calls += "fb $text" }
            override fun onCancel() { calls += "cancel" }
            override fun onCancelFb() { calls += "cancelFb" }
        }, object : RateCallback {
            override fun onFBChoose(fbStr: String) { calls += "choose $fbStr" }
            override fun onClickStar(star: Int) { calls += "star $star" }
            override fun onFBShow() { calls += "fbShow" }
        }) {
            // The trailing lambda runs after the feedback text reaches onFB, so "sent" follows "fb
            // too slow" in the second test's expected list.
            calls += "sent"
        }
        return latestShowing()
    }

    private fun latestShowing(): Dialog {
        // Runs 100 ms of posted main-looper work first, so a dialog whose show was posted is
        // already up when it is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        return dialog
    }

    /**
     * Star n is child n - 1 of StartView, so tapStar(4) clicks index 3.
     */
    private fun Dialog.tapStar(star: Int) =
        (requireViewById<StartView>(R.id.starView).getChildAt(star - 1)).performClick()

    @Test
    fun starsThenAGoodRatingReachTheRateCallback() {
        val dialog = showRate()
        // Rate before any star sends nothing and keeps the dialog up
        dialog.requireViewById<View>(R.id.tvRate).performClick()
        assertTrue(dialog.isShowing)

        dialog.tapStar(2)
        dialog.tapStar(4)
        dialog.requireViewById<View>(R.id.tvRate).performClick()

        assertFalse(dialog.isShowing)
        assertEquals(listOf("star 2", "star 4", "rate 4"), calls)
    }

    @Test
    fun aLowRatingLeadsToFeedbackWhoseReasonAndTextReachTheCallbacks() {
        val rate = showRate()
        rate.tapStar(3)
        rate.requireViewById<View>(R.id.tvRate).performClick()
        assertFalse(rate.isShowing)

        val feedback = latestShowing()
        feedback.requireViewById<RecyclerView>(R.id.rvFeedback).getChildAt(1).performClick()
        feedback.requireViewById<EditText>(R.id.edFeedback).setText("too slow")
        feedback.requireViewById<View>(R.id.tvFeedback).performClick()

        assertFalse(feedback.isShowing)
        assertEquals(
            listOf("star 3", "fbShow", "choose I don't want to see ads", "fb too slow", "sent"),
            calls
        )
    }
}
