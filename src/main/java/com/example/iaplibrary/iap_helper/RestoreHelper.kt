/*
 * Refreshes stored purchase and product data, and opens the Play Store subscriptions page.
 * reFetchDataPurchase starts both fetches on the library's background scope, writes the results
 * into the connector's shared state flows, merges them, and passes the merged lists to the caller
 * on the main thread. openIapPurchaseInChPlay targets the Play Store app first.
 */
package com.example.iaplibrary.iap_helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.example.iaplibrary.IapConnectorV2
import com.example.iaplibrary.exception.LogUtils
import com.example.iaplibrary.model.IapModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RestoreHelper {
    fun reFetchDataPurchase(onCheckDone: (List<String>, List<IapModel>) -> Unit) {
        IapConnectorV2.scopeBackgroundIap.launch {
            // Both requests start before either is awaited, so they can run at the same time.
            val purchasedList = async { IapConnectorV2.fetchAllListPurchased() }
            val productList = async { IapConnectorV2.fetchAllListProductDetail() }
            val products = productList.await()
            val purchases = purchasedList.await()
            // The state flows are updated before the callback, so code run from onCheckDone reads
            // the new values.
            IapConnectorV2._listAllProductDetailsState.update { products }
            IapConnectorV2._listAllPurchasedState.update { purchases }
            val data = IapConnectorV2.combineDataDetailAndPurchase(purchases, products)
            withContext(Dispatchers.Main) {
                // A null first list is passed to the caller as an empty list.
                onCheckDone.invoke(data.first.orEmpty(), data.second)
            }
            LogUtils.e("RestoreHelper", "fetchData : ListPurchasedState =  ${IapConnectorV2._listAllPurchasedState.value}")
            LogUtils.e("RestoreHelper", "fetchData : ProductDetailsListState =  ${IapConnectorV2._listAllProductDetailsState.value}")
        }
    }

    internal fun openIapPurchaseInChPlay(context: Context) {
        // The query carries the app's package name.
        val url = "https://play.google.com/store/account/subscriptions?sku=${context.packageName}"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // With the package set, a device without that app makes startActivity throw, which
            // triggers the catch below.
            setPackage("com.android.vending")
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // Play Store app not available: open the same page without a target package
            val openURLIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(openURLIntent)
        }
    }
}
