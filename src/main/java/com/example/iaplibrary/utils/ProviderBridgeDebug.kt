/*
 * Exposes the IAP connector's current state to other processes as key/value rows through a content
 * provider, and lets callers trigger debug actions by method name. onCreate subscribes to the
 * purchase LiveData and to the product state flow. Each change runs getAllInfoIAP, which writes
 * JSON and settings into the shared map through background coroutines and then notifies observers
 * of the provider Uri. query copies that map into a two-column cursor. call dispatches a re-fetch,
 * an info refresh or consumption of in-app purchases, and reports results by toast and a success
 * flag.
 */
package com.example.iaplibrary.utils

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import com.example.iaplibrary.IapConnectorV2
import com.example.iaplibrary.exception.LogUtils
import com.example.iaplibrary.exception.RecordIapException
import com.example.iaplibrary.model.IapModel
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProviderBridgeDebug : ContentProvider() {

    //region Variable
    companion object {
        /**
         * Lives in the companion, so every instance and every getData caller share one map. It is
         * concurrent because background writes from updateData can overlap query reads on binder
         * threads.
         */
        private val data = ConcurrentHashMap<String, String>()

        const val METHOD_TRIGGER_RE_FETCH_ALl_DATA_INFO = "METHOD_TRIGGER_RE_FETCH_ALl_DATA_INFO"
        const val METHOD_TRIGGER_CANCEL_IAP_LIFETIME = "METHOD_TRIGGER_CANCEL_IAP_LIFETIME"
        const val METHOD_TRIGGER_CANCEL_IAP_LIFETIME_BY_ID = "METHOD_TRIGGER_CANCEL_IAP_LIFETIME_BY_ID"
        const val METHOD_TRIGGER_GET_ALL_INFO = "METHOD_TRIGGER_GET_ALL_INFO"

        /**
         * Returns the live map itself, not a copy, so callers see later updates and can change it.
         */
        fun getData(): ConcurrentHashMap<String, String> {
            return data
        }
    }

    // Uri để cho phía quan sát
    private val uri: Uri by lazy {
        // Observers registered on this Uri are told when getAllInfoIAP has refreshed the data. The
        // Uri is built from the app's package name, so each app gets its own.
        Uri.parse("content://" + context?.packageName + ".hdteam" + ".iap.provider")
    }

    /**
     * Catches uncaught exceptions thrown in backgroundScope coroutines, so they do not reach the
     * default handler.
     */
    private val coroutineException = CoroutineExceptionHandler { _, _ ->

    }

    /**
     * Lazy, so the scope and its IO dispatcher are created only on first use.
     */
    private val backgroundScope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.IO + coroutineException)
    }

    override fun onCreate(): Boolean {
        try {
            // onCreate runs on the main thread, which observeForever requires. The observer stays
            // registered for the provider's lifetime, and null lists are ignored.
            IapConnectorV2.listPurchased.observeForever { listData ->
                if (listData != null) {
                    getAllInfoIAP()
                }
            }
            backgroundScope.launch {
                // collect does not return while the flow stays active, so this coroutine refreshes
                // the data on every emitted product list.
                IapConnectorV2.listAllProductModelState.collect { list ->
                    getAllInfoIAP()
                }
            }
        } catch (t: Throwable) {
            RecordIapException.recordException(t)
        }
        return true
    }

    fun getAllInfoIAP() {
        try {
            // Purchased entries are filtered from the current product state by isPurchase.
            val listPurchased = IapConnectorV2.listAllProductModelState.value.filter { it.isPurchase }
            updateData("list_purchased", listPurchased.toJson())
            updateData("all_product", IapConnectorV2.allProductModel.toJson())
            updateData("path_id_config", IapConnectorV2.assetConfig.toString())
            updateData("is_debug", IapConnectorV2.getIsDebug().toString())
            updateData("timeout", IapConnectorV2.timeout.toString())
            updateData("version", "7.1.1")
            LogUtils.debug("ProviderBridgeDebug", "getAllInfoIAP: $data")
            // The writes above run in launched coroutines, so they may land after this
            // notification is sent.
            notifyUpdate()
        } catch (t: Throwable) {
        }
    }


    /**
     * Shows a long toast only when the provider has a context.
     */
    fun showToast(message: String) {
        context?.let {
            Toast.makeText(it, message, Toast.LENGTH_LONG).show()
        }

    }

    /**
     * Each call also stamps time_update with the current epoch milliseconds, so the map records
     * when it last changed.
     */
    fun updateData(key: String, value: String) {
        backgroundScope.launch {
            // Thêm thời gian update vào data
            data["time_update"] = System.currentTimeMillis().toString()
            data[key] = value
        }
    }

    fun notifyUpdate() {
        // Notifies content observers registered on uri that the rows changed. Nothing happens when
        // context is null.
        context?.contentResolver?.notifyChange(uri, null)
    }

    //region Override
    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor {
        // Returns every current map entry as one row. The uri, projection, selection and sort
        // arguments are ignored, and an empty map gives an empty cursor.
        val cursor = MatrixCursor(arrayOf("key", "value"))
        for ((k, v) in data) {
            cursor.addRow(arrayOf(k, v))
        }
        return cursor
    }

    /**
     * Writes are not supported: insert returns null, and update and delete report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(
        uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?
    ): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun getType(uri: Uri): String? = null


    /**
     * Each known method returns a Bundle whose success flag is true when the triggered call
     * returned without throwing, not when the asynchronous work has finished. Unknown methods fall
     * through to ContentProvider.call.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        try {
            when (method) {
                METHOD_TRIGGER_RE_FETCH_ALl_DATA_INFO -> {
                    var success = false
                    try {
                        IapConnectorV2.fetchPackageDetailAndPurchasePackageAsync()
                        success = true
                    } catch (e: Exception) {

                    }
                    return Bundle().apply {
                        putBoolean("success", success)
                    }
                }

                METHOD_TRIGGER_CANCEL_IAP_LIFETIME -> {
                    var success = false
                    try {
                        cancelAllIAPLifeTime()
                        success = true
                    } catch (e: Exception) {

                    }
                    return Bundle().apply {
                        putBoolean("success", success)
                    }
                }

                METHOD_TRIGGER_GET_ALL_INFO -> {
                    var success = false
                    try {
                        getAllInfoIAP()
                        success = true
                    } catch (e: Exception) {
                    }
                    return Bundle().apply {
                        putBoolean("success", success)
                    }
                }

                METHOD_TRIGGER_CANCEL_IAP_LIFETIME_BY_ID -> {
                    var success = false
                    try {
                        // A missing extras Bundle or a missing product_id key becomes an empty id.
                        // That returns success false with a message, and nothing is consumed.
                        val productId = extras?.getString("product_id") ?: ""
                        if (productId.isNotEmpty()) {
                            cancelIAPLifeByID(productId)
                            Bundle().apply {
                                putBoolean("success", true)
                            }
                        } else {
                            return Bundle().apply {
                                putBoolean("success", false)
                                putString("message", "Không tìm thấy productID = $productId")
                            }
                        }
                        success = true
                    } catch (e: Exception) {
                    }
                    return Bundle().apply {
                        putBoolean("success", success)
                    }
                }
            }
        } catch (e: Exception) {
            RecordIapException.recordException(e)
        }
        return super.call(method, arg, extras)
    }

    private fun cancelAllIAPLifeTime() {
        // Results arrive through callbacks. On success, the consumed ids are joined with commas
        // for the toast, so two products give "a,b". Either outcome re-fetches, so the connector's
        // product and purchase data reload.
        IapConnectorV2.consumeAllPackageInApp({ listIapModel: List<IapModel> ->
            val productIdSuccess = listIapModel.map { it.productId }.joinToString(",")
            showToast("Huỷ các gói $productIdSuccess thành công !")
            IapConnectorV2.fetchPackageDetailAndPurchasePackageAsync()
        }) { mess, codeVerifyIAP ->
            showToast("Huỷ các gói IAP thất bại message = $mess code = ${IapConnectorV2.getErrorMessage(codeVerifyIAP)} !")
            IapConnectorV2.fetchPackageDetailAndPurchasePackageAsync()
        }
    }

    private fun cancelIAPLifeByID(productId: String) {
        // Works like cancelAllIAPLifeTime but for one product id. Both outcomes toast and then
        // re-fetch purchase data.
        IapConnectorV2.consumeInAppByProductIap(productId, {
            showToast("Huỷ gói $productId thành công !")
            IapConnectorV2.fetchPackageDetailAndPurchasePackageAsync()
        }, { mess, codeVerifyIAP ->
            showToast("Huỷ gói $productId thất bại message = $mess code = ${IapConnectorV2.getErrorMessage(codeVerifyIAP)} !")
            IapConnectorV2.fetchPackageDetailAndPurchasePackageAsync()
        })
    }
    //endregion

    fun Any.toJson(): String {
        // When Gson throws, the exception message, or an empty string, is returned in place of
        // JSON.
        try {
            return Gson().toJson(this)
        } catch (e: Exception) {
            return e.message ?: ""
        }
    }
    //endregion
}
