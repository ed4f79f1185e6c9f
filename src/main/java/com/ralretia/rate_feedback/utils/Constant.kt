/*
 * Holds a constant string used as the feedback email recipient.
 */
package com.ralretia.rate_feedback.utils

object Constant {

    const val EMAIL_FEEDBACK = "feedback@app.example"
}
