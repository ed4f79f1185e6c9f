/*
 * Billing work for IapConnectorV2: connecting and retrying, querying product details and purchases
 * into the shared state flows, acknowledging and consuming purchases, and telling subscribers.
 * Each store call wraps the billing client's async callback in suspendCancellableCoroutine. A null
 * client or a failed call falls back to an empty list or a built BillingResult. In order:
 * initIapTask reads the product ids and starts a timeout; a successful setup runs fetchAllData,
 * which fills details and then purchases; billing-flow purchases go through
 * initBillingPurchasesTask. Results for the UI are switched to the main thread.
 */
package com.example.iaplibrary

import android.app.Activity
import android.app.Application
import android.widget.Toast
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.example.iaplibrary.exception.LogUtils
import com.example.iaplibrary.iap_helper.RestoreHelper
import com.example.iaplibrary.model.IapModel
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

// The work IapConnectorV2 launches on its background scope, one task per entry point.

private const val TAG = "IapConnectorV2"

/**
 * Swaps the inputs into a (purchases, details) pair, the shape that collectorInstance
 * destructures.
 */
internal fun IapConnectorV2.combineTransform(): suspend (List<ProductDetails>, List<Purchase>?) -> Pair<List<Purchase>?, List<ProductDetails>> =
    { productList, purchaseList -> Pair(purchaseList, productList) }

internal val IapConnectorV2.collectorInstance: FlowCollector<Pair<List<Purchase>?, List<ProductDetails>>>
    get() = FlowCollector { (purchaseList, productList) -> combineDataDetailAndPurchase(purchaseList, productList) }

/**
 * Acknowledges the bought purchases that the store lists as not yet acknowledged (the store
 * refunds those after three days).
 */
internal suspend fun IapConnectorV2.combineDataDetailAndPurchaseTask(purchaseList: List<Purchase>?) {
    // Pending and already acknowledged purchases are skipped; each remaining one is acknowledged
    // in turn, waiting for its result before the next.
    purchaseList?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged }?.forEach {
        val result = acknowledgePurchaseSuspend(billingClient, it.purchaseToken)
        // A failed acknowledge is only logged and is not retried here.
        LogUtils.e(TAG, "Acknowledge ${it.products} -> ${getErrorMessage(result.responseCode)}")
    }
}

/**
 * Reads the product ids, then waits timeDelay for the purchases: if none came by then, the
 * purchased list is set empty so that callers waiting on it go on as not premium.
 */
internal suspend fun IapConnectorV2.initIapTask(application: Application, pathJson: String, timeDelay: Long) {
    loadJsonConfig(application, pathJson)
    // Calling this again cancels the earlier timer, so only the latest timeDelay counts.
    jobCountTimeConnectIap?.cancel()
    jobCountTimeConnectIap = scopeBackgroundIap.launch {
        delay(timeDelay)
        // Any value already set, even an empty list, is left alone; with a timeDelay of 5000 and
        // nothing posted by then, an empty list is posted.
        if (listPurchased.value == null) {
            LogUtils.e(TAG, "Check Purchase timeout after $timeDelay ms -> no purchase")
            listPurchased.postValue(emptyList())
        }
    }
}

internal suspend fun IapConnectorV2.checkIDPurchasedOnceTask(timeoutMs: Long, onResult: (List<String>) -> Unit) {
    // Waits for the first non-null purchase list; on timeout, purchases is null and the result is
    // an empty list.
    val purchases = withTimeoutOrNull(timeoutMs) { _listAllPurchasedState.first { it != null } }
    // Only PURCHASED entries count, and their ids are flattened and de-duplicated: purchases of
    // [a] and [a, b] give [a, b].
    val listId = purchases.orEmpty().filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }.flatMap { it.products }.distinct()
    withContext(Dispatchers.Main) { onResult(listId) }
}

internal fun IapConnectorV2.checkPurchasedOnceCallback(onResult: (Boolean) -> Unit): (List<String>) -> Unit =
    { listId -> onResult(listId.isNotEmpty()) }

/**
 * Fetches at once when connected; otherwise connects, and the connection fetches.
 */
internal suspend fun IapConnectorV2.fetchPackageDetailAndPurchasePackageTask() {
    if (billingClient?.connectionState == BillingClient.ConnectionState.CONNECTED) {
        fetchAllDataTask()
    } else {
        withContext(Dispatchers.Main) { prepareStartConnection() }
    }
}

internal suspend fun IapConnectorV2.fetchAllDataTask() {
    // Runs in sequence: purchases are queried only after the product details query returns.
    _listAllProductDetailsState.value = fetchAllListProductDetail()
    _listAllPurchasedState.value = fetchAllListPurchased()
}

/**
 * Queries one-time products, then subscriptions, and joins the two lists; a null client or a
 * result that is not OK gives an empty list for that type, so a failure looks like no purchases.
 */
internal suspend fun IapConnectorV2.fetchAllListPurchasedTask(): List<Purchase> =
    listOf(INAPP, SUBS).flatMap { type ->
        val client = billingClient ?: return@flatMap emptyList()
        suspendCancellableCoroutine { cont ->
            val params = QueryPurchasesParams.newBuilder().setProductType(type).build()
            client.queryPurchasesAsync(params) { result, list ->
                LogUtils.e(TAG, "Query purchases $type -> ${getErrorMessage(result.responseCode)}")
                // The isActive check skips the resume once the coroutine has been cancelled or
                // already resumed.
                if (cont.isActive) cont.resume(if (result.responseCode == BillingClient.BillingResponseCode.OK) list else emptyList())
            }
        }
    }

/**
 * One query per product type, since the store refuses a query that mixes them.
 */
internal suspend fun IapConnectorV2.fetchAllListProductDetailTask(): List<ProductDetails> =
    listID.groupBy { it.type }.flatMap { (type, ids) ->
        val client = billingClient ?: return@flatMap emptyList()
        val products = ids.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it.productId).setProductType(type).build() }
        suspendCancellableCoroutine { cont ->
            val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
            client.queryProductDetailsAsync(params) { result, list ->
                LogUtils.e(TAG, "Query product details $type -> ${getErrorMessage(result.responseCode)}")
                if (cont.isActive) cont.resume(if (result.responseCode == BillingClient.BillingResponseCode.OK) list else emptyList())
            }
        }
    }

/**
 * A purchase from the billing flow: once it is bought and acknowledged it joins the purchased
 * list and the listeners hear its product; a pending one waits for the store.
 */
internal suspend fun IapConnectorV2.initBillingPurchasesTask(list: List<Purchase>) {
    list.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }.forEach { purchase ->
        val result = if (purchase.isAcknowledged) {
            // An already acknowledged purchase gets a built OK result, so it takes the same path
            // as a fresh acknowledgement.
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        } else {
            acknowledgePurchaseSuspend(billingClient, purchase.purchaseToken)
        }
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            observerAllCallBackFailed(result.responseCode, result.debugMessage)
            // A failed acknowledge reports the error to subscribers and skips this purchase; the
            // others go on.
            return@forEach
        }
        // Any entry with the same token is replaced, so a purchase reported twice appears once, at
        // the end.
        _listAllPurchasedState.value = _listAllPurchasedState.value.orEmpty().filter { it.purchaseToken != purchase.purchaseToken } + purchase
        // Prefers the known product model; otherwise builds one from the type in listID (INAPP
        // when unknown) and the purchase's first product id.
        val iapModel = allProductModel.firstOrNull { it.productId in purchase.products }
            ?: IapModel(listID.firstOrNull { it.productId in purchase.products }?.type ?: INAPP, purchase.products.first(), null)
        observerAllCallBackSuccess(iapModel.applyPurchase(purchase))
    }
}

internal suspend fun IapConnectorV2.prepareStartConnectionTask() {
    fetchAllDataTask()
}

internal class PrepareStartConnectionListener : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        LogUtils.e(TAG, "Billing setup finished -> ${IapConnectorV2.getErrorMessage(billingResult.responseCode)}")
        // A successful setup resets the retry counter and fetches on the background scope; any
        // other result is only logged and not retried from here.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            IapConnectorV2.retryCount = 0
            IapConnectorV2.scopeBackgroundIap.launch { IapConnectorV2.fetchAllData() }
        }
    }

    override fun onBillingServiceDisconnected() {
        LogUtils.e(TAG, "Billing service disconnected -> retry")
        IapConnectorV2.retryConnectWithBackoff()
    }
}

internal suspend fun IapConnectorV2.retryConnectWithBackoffTask(delayMs: Long) {
    // Waits out the backoff off the main thread, then reconnects on it.
    delay(delayMs)
    withContext(Dispatchers.Main) { prepareStartConnection() }
}

internal suspend fun IapConnectorV2.observerAllCallBackSuccessTask(iapModel: IapModel) {
    // Subscribers are called on the calling coroutine's thread, not switched to main.
    subscribeInterface.forEach { it.subscribeSuccess(iapModel) }
}

internal suspend fun IapConnectorV2.observerAllCallBackFailedTask(code: Int, mess: String) {
    subscribeInterface.forEach { it.subscribeError(code, mess) }
}

/**
 * Debug reset: consumes the bought one-time products, and opens the store's subscription page for
 * the subscriptions (only the user can cancel those).
 */
internal suspend fun IapConnectorV2.resetIapTask(list: List<IapModel>, activity: Activity) {
    // Only one-time products are consumed; the toast lists those whose consume returned OK.
    val consumed = list.filter { it.isInAppPackage }.filter { consumeSuspend(it.purchaseToken).responseCode == BillingClient.BillingResponseCode.OK }
    withContext(Dispatchers.Main) {
        Toast.makeText(activity, "Reset IAP: ${consumed.map { it.productId }}", Toast.LENGTH_SHORT).show()
        if (list.any { it.isSubPackage }) RestoreHelper.openIapPurchaseInChPlay(activity)
    }
    // Refreshes details and purchases afterwards, so the state reflects the consumes.
    fetchAllDataTask()
}

internal suspend fun IapConnectorV2.consumeInAppByProductIapTask(productId: String, onOk: () -> Unit, onFailed: (mess: String, code: Int) -> Unit) {
    // Searches the current purchased state; when nothing matches, a built ITEM_NOT_OWNED result
    // goes to onFailed.
    val purchase = _listAllPurchasedState.value?.firstOrNull { productId in it.products }
    val result = if (purchase == null) {
        BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ITEM_NOT_OWNED).setDebugMessage("No purchase of $productId").build()
    } else {
        consumeSuspend(purchase.purchaseToken)
    }
    withContext(Dispatchers.Main) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) onOk() else onFailed(result.debugMessage, result.responseCode)
    }
}

internal suspend fun IapConnectorV2.consumeAllPackageInAppTask(onOk: (list: List<IapModel>) -> Unit, onFailed: (mess: String, code: Int) -> Unit) {
    val list = allProductModel.filter { it.isInAppPackage && it.isPurchase }
    // Every item is consumed before any result is checked; the first failure in list order is
    // reported, and the consumes that succeeded stay done. An empty list calls onOk with nothing.
    val failed = list.map { consumeSuspend(it.purchaseToken) }.firstOrNull { it.responseCode != BillingClient.BillingResponseCode.OK }
    withContext(Dispatchers.Main) {
        if (failed == null) onOk(list) else onFailed(failed.debugMessage, failed.responseCode)
    }
}

private suspend fun IapConnectorV2.consumeSuspend(purchaseToken: String): BillingResult {
    val client = billingClient
        ?: return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).setDebugMessage("BillingClient not connected").build()
    return suspendCancellableCoroutine { cont ->
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()) { result, _ ->
            if (cont.isActive) cont.resume(result)
        }
    }
}

internal class AcknowledgeListener(private val cont: CancellableContinuation<BillingResult>) : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        // If the coroutine is cancelled before the result is delivered, the handler logs it and
        // the result is dropped.
        if (cont.isActive) cont.resume(billingResult, acknowledgePurchaseCancellation)
    }
}

internal val acknowledgePurchaseCancellation: (Throwable) -> Unit = { LogUtils.e(TAG, "Acknowledge cancelled: $it") }
