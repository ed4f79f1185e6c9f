/*
 * Builds and shows the two rating dialogs from data-binding layouts, and routes every tap to the
 * two callback interfaces. showDialogRate is the entry point: its rate button either reports a
 * good rating or opens showDialogFeedback. Both dialogs come from newDialog, so only their own
 * buttons can close them. The singleton holds no state; each call inflates fresh bindings and sets
 * fresh listeners.
 */
package com.ralretia.rate_feedback

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.ralretia.rate_feedback.databinding.DialogFeedbackBinding
import com.ralretia.rate_feedback.databinding.DialogRateBinding

/**
 * The rate dialog: stars, then for a good rating (4 or 5) onRate, for a lower one the feedback
 * dialog, whose submit hands the text to onFB and then calls onFeedbackSent.
 */
class DialogLib private constructor() {

    /**
     * The bindings get their theme, fonts and button color, and executePendingBindings flushes
     * them before the dialog is built, so the first frame already shows them.
     */
    fun showDialogRate(
        context: Context,
        dialogNewInterface: DialogNewInterface,
        rateCallback: RateCallback,
        onFeedbackSent: () -> Unit
    ) {
        val binding = DialogRateBinding.inflate(LayoutInflater.from(context))
        binding.setIsDarkTheme(false)
        binding.setFontRes(R.font.poppins_regular)
        binding.setFontResTitle(R.font.poppins_bold)
        binding.setButtonColor(ContextCompat.getColor(context, R.color.select_color))
        binding.executePendingBindings()
        val dialog = newDialog(context, binding.root)
        // StartView reports 1 to 5, so star - 1 indexes the five-entry arrays. For example, a tap
        // on the third star shows ic_3_star and rate_title_s3, then calls onClickStar(3).
        binding.starView.onStarChanged = { star ->
            binding.imgRate.setImageResource(STAR_IMAGES[star - 1])
            binding.tvContent.setText(STAR_TITLES[star - 1])
            rateCallback.onClickStar(star)
        }
        binding.tvRate.setOnClickListener {
            val star = binding.starView.star
            // Nothing to send before a star is chosen
            if (star == 0) return@setOnClickListener
            // The rate dialog closes before either branch, so the feedback dialog never stacks on
            // top of it. Example: 4 or 5 stars give the thanks toast and onRate; 3 stars open the
            // feedback dialog and call nothing on dialogNewInterface yet.
            dialog.dismiss()
            if (star >= GOOD_RATING) {
                Toast.makeText(context, R.string.we_like_you_too_thanks_for_your_feedback, Toast.LENGTH_SHORT).show()
                dialogNewInterface.onRate(star)
            } else {
                showDialogFeedback(context, dialogNewInterface, rateCallback, onFeedbackSent)
            }
        }
        // Closing this way reports onCancel even if a star was already chosen.
        binding.imgCancel.setOnClickListener {
            dialog.dismiss()
            dialogNewInterface.onCancel()
        }
        dialog.show()
    }

    private fun showDialogFeedback(
        context: Context,
        dialogNewInterface: DialogNewInterface,
        rateCallback: RateCallback,
        onFeedbackSent: () -> Unit
    ) {
        val binding = DialogFeedbackBinding.inflate(LayoutInflater.from(context))
        val buttonColor = ContextCompat.getColor(context, R.color.select_color)
        binding.setIsDarkTheme(false)
        binding.setFontRes(R.font.poppins_regular)
        binding.setFontResTitle(R.font.poppins_bold)
        binding.setButtonColor(buttonColor)
        binding.executePendingBindings()
        val dialog = newDialog(context, binding.root)
        // Reason titles are resolved in FEEDBACK_REASONS order. Each change in the ticks sends the
        // ticked titles joined by commas: ticking reasons A and B gives "A,B", and unticking all
        // of them gives an empty string.
        binding.rvFeedback.adapter = FeedbackAdapter(
            FEEDBACK_REASONS.map { context.getString(it) }, R.font.poppins_regular, buttonColor
        ) { chosen ->
            rateCallback.onFBChoose(chosen.joinToString(","))
        }
        // Only the typed text, which may be empty, goes to onFB; the ticked reasons reach the app
        // only through onFBChoose. onFeedbackSent runs last, after the toast.
        binding.tvFeedback.setOnClickListener {
            dialog.dismiss()
            dialogNewInterface.onFB(binding.edFeedback.text.toString())
            Toast.makeText(context, R.string.your_feedback_is_helpful, Toast.LENGTH_SHORT).show()
            onFeedbackSent()
        }
        binding.imgCancel.setOnClickListener {
            dialog.dismiss()
            dialogNewInterface.onCancelFb()
        }
        dialog.show()
        rateCallback.onFBShow()
    }

    /**
     * requestWindowFeature must come before setContentView. Because the dialog is not cancelable,
     * back presses and outside taps do nothing, and the transparent window lets the layout's own
     * shape show.
     */
    private fun newDialog(context: Context, view: View): Dialog = Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(view)
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    companion object {
        private const val GOOD_RATING = 4
        /**
         * Both arrays are indexed by star - 1, so each needs exactly StartView.STAR_COUNT entries.
         */
        private val STAR_IMAGES = intArrayOf(
            R.drawable.ic_1_star, R.drawable.ic_2_star, R.drawable.ic_3_star,
            R.drawable.ic_4_star, R.drawable.ic_5_star
        )
        private val STAR_TITLES = intArrayOf(
            R.string.rate_title_s1, R.string.rate_title_s2, R.string.rate_title_s3,
            R.string.rate_title_s4, R.string.rate_title_s5
        )
        private val FEEDBACK_REASONS = intArrayOf(
            R.string.i_don_t_know_how_to_use, R.string.i_don_t_want_to_see_ads,
            R.string.the_app_is_hard_to_use, R.string.too_many_ads, R.string.other
        )

        private val instance = DialogLib()

        @JvmStatic
        fun getInstance(): DialogLib = instance
    }
}
