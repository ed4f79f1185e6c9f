/*
 * Wraps Android Log so that messages are written only while the connector's debug flag is on. The
 * flag is read on every call, not cached.
 */
package com.example.iaplibrary.exception

import android.util.Log
import com.example.iaplibrary.IapConnectorV2

/**
 * Logs only when initIap was called with isDebug = true.
 */
object LogUtils {
    fun e(tag: String, msg: String) {
        if (IapConnectorV2.getIsDebug()) Log.e(tag, msg)
    }

    fun debug(tag: String, msg: String) {
        if (IapConnectorV2.getIsDebug()) Log.d(tag, msg)
    }
}
