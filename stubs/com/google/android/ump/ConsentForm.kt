// Stand-in for Google's User Messaging Platform (UMP consent): the consent form. With consent not
// required there is nothing to ask, so showing it is dismissed at once.
package com.google.android.ump

import android.app.Activity
import android.os.Handler
import android.os.Looper

class ConsentForm internal constructor() {
    fun show(activity: Activity, listener: OnConsentFormDismissedListener) {
        // No form appears in the activity, unlike UMP's, and the dismissal always carries no
        // error.
        Handler(Looper.getMainLooper()).post { listener.onConsentFormDismissed(null) }
    }

    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(error: FormError?)
    }
}
