/*
 * Extension helpers for connectivity checks, Base64 decoding, file naming and the voice storage
 * folder. The two network checks read the same active network but decide differently. One asks
 * whether the network reports internet capability. The other accepts any listed transport type.
 */
package ralretia.tech.composevoice.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.io.File

fun Context.haveInternet(): Boolean {
    return try {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, or no capabilities reported for it, the result is false before
        // any check is made.
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    } catch (e: Exception) {
        false
    }

}

fun Context?.isInternetAvailable(): Boolean {
    return try {
        val connectivityManager =
            this?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        // This accepts the network by how it connects (Wi-Fi, cellular, Ethernet or Bluetooth),
        // not by whether it reports internet capability. A VPN-only transport, for example, yields
        // false.
        return when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
            else -> false
        }
    } catch (e: Exception) {
        true
    }

}

/**
 * URL_SAFE expects the alphabet that uses "-" and "_" in place of "+" and "/". The decoded bytes
 * are read as UTF-8.
 */
fun String.toStringValue(): String {
    return String(
        android.util.Base64.decode(
            this.toByteArray(Charsets.UTF_8),
            android.util.Base64.URL_SAFE
        ), Charsets.UTF_8
    )
}

/**
 * The decode matches decodeFromBase64 in Base64Util: NO_WRAP flag, UTF-8 result.
 */
fun String.fromBase64(): String {
    return String(
        android.util.Base64.decode(
            this.toByteArray(Charsets.UTF_8),
            android.util.Base64.NO_WRAP
        ), Charsets.UTF_8
    )
}

/**
 * The check is case-sensitive: "voice" becomes "voice.wav", "voice.wav" is left as it is, and
 * "voice.WAV" becomes "voice.WAV.wav".
 */
fun String.appendExtensionWav(): String {
    var fileName = this
    if (!fileName.endsWith(".wav")) {
        fileName += ".wav"
    }

    return fileName
}

/**
 * The receiver is not used. The call goes straight to Constants.getFolderAudio, which creates the
 * Music subfolder if it is missing.
 */
fun Context.getFolderStorageVoice(): File {
    return Constants.getFolderAudio()
}
