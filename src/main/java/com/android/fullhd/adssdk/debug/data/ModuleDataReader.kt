/*
 * Talks to a content provider whose authority is the host package name plus a fixed suffix. A flow
 * emits the provider's key/value rows and reads them again each time the provider reports a
 * change. Four trigger functions call named provider methods and return the success flag the
 * provider sends back. Each entry point first checks that the provider is registered. If it is
 * not, the flow emits one empty map and the triggers return false. The triggers log any exception
 * and return false.
 */
package com.android.fullhd.adssdk.debug.data

import android.content.Context
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.net.toUri
import com.android.fullhd.adssdk.utils.LogUtils
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal object ModuleDataReader {
    private const val TAG = "ModuleDataReader"
     /**
      * These method names are sent through ContentResolver.call, so they must match the names the
      * provider handles.
      */
     const val METHOD_TRIGGER_CANCEL_IAP_LIFETIME = "METHOD_TRIGGER_CANCEL_IAP_LIFETIME"
    const val METHOD_TRIGGER_CANCEL_IAP_LIFETIME_BY_ID = "METHOD_TRIGGER_CANCEL_IAP_LIFETIME_BY_ID"
    const val METHOD_TRIGGER_GET_ALL_INFO = "METHOD_TRIGGER_GET_ALL_INFO"
    const val METHOD_TRIGGER_RE_FETCH_ALl_DATA_INFO = "METHOD_TRIGGER_RE_FETCH_ALl_DATA_INFO"

    /**
     * Kiểm tra xem Module Khác có được cài đặt và ContentProvider của nó
     * đã  được đăng ký trong manifest của chúng hay chưa.
     */
    fun isContentProviderAvailable(context: Context): Boolean {
        // The authority comes from the calling app's package, so for package com.example it is
        // "com.example.hdteam.iap.provider".
        val authority = "${context.packageName}.hdteam.iap.provider"
        val uri = "content://$authority".toUri()
        val packageManager = context.packageManager
        val providers =
            packageManager.queryContentProviders(null, 0, 0)
        return providers.any { it.authority == authority }
    }

    /**
     * Cung cấp một luồng (Flow) LIÊN TỤC cập nhật dữ liệu key-value
     * từ Module IAP Debug.
     * Sử dụng ContentObserver để tự động làm mới dữ liệu khi có thay đổi.
     */
    fun observeKeyValueFromIAPModule(context: Context): Flow<Map<String, String>> = callbackFlow {
        if (isContentProviderAvailable(context)) {

            val uri = "content://${context.packageName}.hdteam.iap.provider".toUri()
            // Because the handler uses the main looper, onChange and its provider query run on the
            // main thread.
            val handler = Handler(Looper.getMainLooper())

            val observer = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    // A new map is built on every change, so rows the provider has removed
                    // disappear from the next emission.
                    val dataMap = mutableMapOf<String, String>()
                    context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                        val keyIndex = cursor.getColumnIndex("key")
                        val valueIndex = cursor.getColumnIndex("value")
                        while (cursor.moveToNext()) {
                            // If two rows share a key, the later row overwrites the earlier one.
                            dataMap[cursor.getString(keyIndex)] = cursor.getString(valueIndex)
                        }
                    }
                    // trySend never suspends, so it can be called from the observer callback, and
                    // its result is ignored.
                    trySend(dataMap)
                }
            }

            // Passing true also reports changes to URIs under this one.
            context.contentResolver.registerContentObserver(uri, true, observer)

            // This direct call emits the current rows at once, before the provider reports any
            // change.
            observer.onChange(false)

            // awaitClose keeps the flow open until the collector cancels, and only then
            // unregisters the observer.
            awaitClose {
                context.contentResolver.unregisterContentObserver(observer)
            }
        } else {
            // When the provider is missing, collectors get one empty map and the flow then stays
            // open without emitting again.
            trySend(emptyMap())
            LogUtils.info(TAG, "Could not find module IAP Debug bridge")
            awaitClose {}
        }
    }

    /**
     * Gọi provider bên ngoài để ép buộc người dùng hết lifetime
     */
    fun triggerActionCancelIAPLifetime(context: Context): Boolean {
        try {
            if (isContentProviderAvailable(context)) {
                val uri = "content://${context.packageName}.hdteam.iap.provider".toUri()
                // This sends the method name with no argument and no extras, and the provider may
                // return a Bundle or null.
                val bundle = context.contentResolver.call(
                    uri,
                    METHOD_TRIGGER_CANCEL_IAP_LIFETIME,
                    null,
                    null
                )
                // A null bundle and a bundle without "success" both produce false.
                return bundle?.getBoolean("success") ?: false

            } else {
                LogUtils.error(TAG, "triggerActionCancelIAPLifetime: not found iap module")
            }
        } catch (e: Exception) {
            LogUtils.error(TAG, "triggerActionCancelIAPLifetime: ${e.message}")
            return false
        }
        // Execution only reaches this line when the provider was not found.
        return false
    }

    /**
     * Gọi provider bên ngoài để ép buộc người dùng hết lifetime
     */
    fun triggerActionCancelIapByProduct(context: Context,productId: String): Boolean {
        try {
            if (isContentProviderAvailable(context)) {
                val uri = "content://${context.packageName}.hdteam.iap.provider".toUri()
                val bundle = context.contentResolver.call(
                    uri,
                    METHOD_TRIGGER_CANCEL_IAP_LIFETIME_BY_ID,
                    null,
                    Bundle().apply {
                        // The product id goes to the provider under the "product_id" extra.
                        putString("product_id", productId)
                    }
                )
                return bundle?.getBoolean("success") ?: false
            } else {
                LogUtils.error(TAG, "triggerActionCancelIapByProduct: not found iap module")
            }
        } catch (e: Exception) {
            LogUtils.error(TAG, "triggerActionCancelIapByProduct thất bại: ${e.message}")
            return false
        }
        return false
    }

    /**
     * Asks the provider to run its get-all-info method, following the same check, call and failure
     * rules as the other triggers.
     */
    fun triggerActionGetAllInfoIAP(context: Context): Boolean {
        try {
            if (isContentProviderAvailable(context)) {
                val uri = "content://${context.packageName}.hdteam.iap.provider".toUri()
                val bundle = context.contentResolver.call(
                    uri,
                    METHOD_TRIGGER_GET_ALL_INFO,
                    null,
                    null
                )
                return bundle?.getBoolean("success") ?: false

            } else {
                LogUtils.error(TAG, "triggerActionGetAllInfoIAP: not found iap module")
            }
        } catch (e: Exception) {
            LogUtils.error(TAG, "triggerActionGetAllInfoIAP: ${e.message}")
            return false
        }
        return false
    }

    /**
     * Asks the provider to re-fetch all its data, with the same availability check, call and
     * false-on-failure result.
     */
    fun triggerActionReFetchAllData(context: Context): Boolean {
        try {
            if (isContentProviderAvailable(context)) {
                val uri = "content://${context.packageName}.hdteam.iap.provider".toUri()
                val bundle = context.contentResolver.call(
                    uri,
                    METHOD_TRIGGER_RE_FETCH_ALl_DATA_INFO,
                    null,
                    null
                )
                return bundle?.getBoolean("success") ?: false

            } else {
                LogUtils.error(TAG, "triggerActionReFetchAllData: not found iap module")
            }
        } catch (e: Exception) {
            LogUtils.error(TAG, "triggerActionReFetchAllData: ${e.message}")
            return false
        }
        return false
    }

}
