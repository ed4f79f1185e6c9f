/*
 * DialogLib calls these from its buttons; a low rating calls none of them until the feedback
 * dialog closes.
 */
package com.ralretia.rate_feedback

/**
 * What the rate dialog hands back to the app: a good rating, the feedback text, and the two
 * dialogs closed without an answer.
 */
interface DialogNewInterface {
    fun onRate(rate: Int)

    fun onFB(text: String)

    fun onCancel()

    fun onCancelFb()
}
