// Stand-in for AppsFlyer's purchase connector (com.appsflyer:purchase-connector), which is not
// served: a client that would report the store's purchases to AppsFlyer. No store answers here, so
// observing finds no transaction to report.
package com.appsflyer.api

import android.content.Context

class PurchaseClient private constructor(
    val context: Context,
    val store: Store,
    val logSubscriptions: Boolean,
    val autoLogInApps: Boolean,
) {
    var isObserving: Boolean = false
        private set

    fun startObservingTransactions() {
        // Only raises the flag, where the real client connects to Google Play billing and reports
        // each purchase it sees.
        isObserving = true
    }

    fun stopObservingTransactions() {
        isObserving = false
    }

    class Builder(private val context: Context, private val store: Store) {
        private var logSubscriptions = false
        private var autoLogInApps = false

        fun logSubscriptions(value: Boolean): Builder = apply { logSubscriptions = value }

        fun autoLogInApps(value: Boolean): Builder = apply { autoLogInApps = value }

        fun build(): PurchaseClient = PurchaseClient(context, store, logSubscriptions, autoLogInApps)
    }
}
