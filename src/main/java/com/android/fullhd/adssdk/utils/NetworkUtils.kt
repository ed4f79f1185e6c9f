/*
 * Turns default-network callbacks into a cold Flow of online status. Each collector registers its
 * own callback and unregisters it when collection stops.
 */
package com.android.fullhd.adssdk.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

object NetworkUtils {
    /** Whether the device is online: now, then at every change of the default network. */
    @Suppress("DEPRECATION")
    fun registerNetworkChange(context: Context): Flow<Boolean> = callbackFlow {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        fun isConnected() = connectivityManager.activeNetworkInfo?.isConnected == true
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(true)
            }

            override fun onLost(network: Network) {
                // Losing one network may leave another one active, so the state is read again
                // instead of being assumed false.
                trySend(isConnected())
            }
        }
        // The current state is sent before any callback fires; distinctUntilChanged drops repeats,
        // such as a true from onAvailable while already online.
        trySend(isConnected())
        connectivityManager.registerDefaultNetworkCallback(callback)
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
}
