package ralretia.tech.composevoice.util.feedback

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ralretia.rate_feedback.utils.Constant
import ralretia.tech.composevoice.BuildConfig
import ralretia.tech.composevoice.R

object StoreEmailUtils {

    /**
     * Opens the mail app on a message to the feedback address; subjectTag tells where the
     * feedback was written.
     */
    fun sendEmailFeedback(context: Context, text: String, subjectTag: String) {
        val subject = "${context.getString(R.string.app_name)} ${BuildConfig.VERSION_NAME} - $subjectTag"
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(Constant.EMAIL_FEEDBACK))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, text)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    fun openBrowser(context: Context, url: String) {
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: ActivityNotFoundException) {
        }
    }
}
