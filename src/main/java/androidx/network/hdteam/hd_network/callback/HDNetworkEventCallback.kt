/*
 * Reports a call's CallMetrics on success or on failure; implementers must supply both methods.
 */
package androidx.network.hdteam.hd_network.callback

import androidx.network.hdteam.hd_network.model.CallMetrics

interface HDNetworkEventCallback {
    fun onSuccess(data: CallMetrics)
    fun onFailed(error: CallMetrics)
}
