/*
 * DialogLib calls these for steps inside the dialogs that do not close them.
 */
package com.ralretia.rate_feedback

/**
 * Steps inside the rate dialog: a star clicked, the feedback dialog shown, the feedback reasons
 * chosen (their titles, comma-separated).
 */
interface RateCallback {
    fun onClickStar(star: Int)

    fun onFBShow()

    fun onFBChoose(fbStr: String)
}
