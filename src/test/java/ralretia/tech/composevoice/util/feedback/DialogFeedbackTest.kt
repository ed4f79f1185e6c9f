/*
 * Shows the feedback dialog on its own and checks that choosing a reason and submitting starts a
 * SENDTO mail intent. The intent goes to the library's feedback address with the reason as its
 * text. onClickSubmit calls StoreEmailUtils.sendEmailFeedback, so the test covers that helper
 * together with the dialog.
 */
package ralretia.tech.composevoice.util.feedback

import android.app.Application
import android.content.Intent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ralretia.rate_feedback.utils.Constant
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.util.timeClickLast

@RunWith(AndroidJUnit4::class)
class DialogFeedbackTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun theChosenReasonIsMailedToTheFeedbackAddress() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // As the settings screen hands it on.
        compose.setContent {
            val context = LocalContext.current
            ShowDialogFeedback(
                onClickClose = {},
                onClickSubmit = { StoreEmailUtils.sendEmailFeedback(context, it, "feedback") }
            )
        }
        val reason = app.getString(R.string.too_many_ads)
        // Clicks are debounced against the last accepted one, app-wide; the dialog is taller than
        // Robolectric's default screen, so the taps go through the nodes' click actions.
        timeClickLast = 0L
        compose.onNodeWithText(reason).performSemanticsAction(SemanticsActions.OnClick)
        timeClickLast = 0L
        compose.onNodeWithText(app.getString(R.string.submit)).performSemanticsAction(SemanticsActions.OnClick)

        // The intent that sendEmailFeedback started.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, intent.action)
        // The mailto: URI carries no address; the recipients are in EXTRA_EMAIL.
        assertEquals("mailto:", intent.dataString)
        assertArrayEquals(arrayOf(Constant.EMAIL_FEEDBACK), intent.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals(reason, intent.getStringExtra(Intent.EXTRA_TEXT))
    }
}
