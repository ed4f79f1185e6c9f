/*
 * Wraps one Play Billing client in a process-wide singleton that connects, loads product details
 * and purchases, launches purchases, and consumes or acknowledges them. initIap stores the
 * application and config and starts background setup. After that, the process lifecycle observer
 * connects when the app starts and ends the connection when it stops. Product details and
 * purchases live in two state flows, and the init block combines them into the IapModel list that
 * the lookup helpers and buyIap read. Background work runs in one supervised IO scope, while
 * listener callbacks are switched to the main thread. initIap must run before any connection
 * attempt, because the client is built from the stored application.
 */
package com.example.iaplibrary

import android.app.Activity
import android.app.Application
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.example.iaplibrary.exception.LogUtils
import com.example.iaplibrary.exception.RecordIapException
import com.example.iaplibrary.model.IapIdModel
import com.example.iaplibrary.model.IapModel
import com.example.iaplibrary.model.InAppModel
import com.example.iaplibrary.model.SubModel
import com.example.iaplibrary.model.TypeSub
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.pow
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine

object IapConnectorV2 {
    private const val TAG = "IapConnectorV2"
    const val SUBS = BillingClient.ProductType.SUBS
    const val INAPP = BillingClient.ProductType.INAPP

    /**
     * Read only inside initIap, so changing it later has no effect until initIap runs again. When
     * false, initIap adds no lifecycle observer and connecting is left to the caller.
     */
    internal var isAutoRegisterLifecycleProcess = true

    /**
     * Replaced by a new instance on each connection attempt that finds it neither connected nor
     * connecting, so an older reference may point at a closed client.
     */
    internal var billingClient: BillingClient? = null
    private lateinit var application: Application
    internal var isDebug = false

    /**
     * Ties the connection to the whole app being in the foreground: ProcessLifecycleOwner reports
     * start when the first activity starts and stop after the last one stops. After endConnection
     * the client is closed and cannot be restarted, so the next onStart goes through the rebuild
     * branch of prepareStartConnection.
     */
    private val applicationStateObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            LogUtils.e(TAG, "Application Start -> Auto start connection billing.")
            prepareStartConnection()
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            LogUtils.e(TAG, "Application Stop -> Auto disconnect connection billing.")
            billingClient?.endConnection()
        }
    }

    /**
     * Private, so within this object only combineDataDetailAndPurchase writes it; every product
     * lookup helper below reads it.
     */
    private val _listAllProductModelState: MutableStateFlow<List<IapModel>> = MutableStateFlow(emptyList())
    internal val _listAllProductDetailsState: MutableStateFlow<List<ProductDetails>> = MutableStateFlow(emptyList())
    /**
     * Starts as null rather than empty, so "no purchase result yet" differs from "no purchases". A
     * null list gives null purchased IDs and leaves the timeout job running.
     */
    internal val _listAllPurchasedState: MutableStateFlow<List<Purchase>?> = MutableStateFlow(null)

    // combineDataDetailAndPurchase
    val listPurchased = MutableLiveData<List<String>?>(null)

    /**
     * Product ids read from the asset config. loadJsonConfig refills this same list object in
     * place.
     */
    internal val listID = CopyOnWriteArrayList<IapIdModel>()
    private var pathJson: String? = null
    /**
     * Default wait in milliseconds for checkIDPurchasedOnce and checkPurchasedOnce, exposed as
     * timeout; initIap overwrites it.
     */
    private var timeDelay: Long = 4000

    /**
     * JOB & COROUTINE
     */
    private val jobIap = SupervisorJob()
    /**
     * SupervisorJob keeps one failed task from cancelling the others in this scope, and the
     * handler passes uncaught errors to RecordIapException. Launches that pass Dispatchers.Main
     * keep this job and handler but run on the main thread.
     */
    internal val scopeBackgroundIap = CoroutineScope(jobIap + Dispatchers.IO + CoroutineExceptionHandler { _, error -> RecordIapException.recordException(error) })
    internal var jobCountTimeConnectIap: Job? = null

    /**
     * Copy-on-write, so iteration works on a snapshot and adding or removing a listener during a
     * loop does not throw.
     */
    internal val subscribeInterface = CopyOnWriteArrayList<SubscribeInterface>()
    /**
     * Exponent for the reconnect delay. Each retryConnectWithBackoff call that passes its guard
     * raises it by one.
     */
    internal var retryCount = 0
    private val maxRetryDelay = 32000L

    /**
     * Runs on first access of the object. Both inputs are state flows that always hold a value, so
     * combine emits at once with the empty and null starting values, then again whenever either
     * flow changes.
     */
    init {
        scopeBackgroundIap.launch {
            combine(
                _listAllProductDetailsState, _listAllPurchasedState, combineTransform()
            ).collect(collectorInstance)
        }
    }

    // region DATA INFO
    val listAllProductModelState: StateFlow<List<IapModel>> get() = _listAllProductModelState.asStateFlow()
    val listAllProductDetailsState: StateFlow<List<ProductDetails>> get() = _listAllProductDetailsState.asStateFlow()
    val listAllPurchasedState: StateFlow<List<Purchase>?> get() = _listAllPurchasedState.asStateFlow()

    fun getIsDebug(): Boolean = isDebug

    fun setAutoRegisterLifecycleProcess(value: Boolean) {
        isAutoRegisterLifecycleProcess = value
    }

    // endregion

    // region FUN GLOBAL

    val billing: BillingClient? get() = billingClient
    val timeout: Long get() = timeDelay
    val assetConfig get() = pathJson
    val allProductModel: List<IapModel> get() = listAllProductModelState.value
    /**
     * Label for logs; the null case means initBilling has not run yet.
     */
    val currentStateBilling: String
        get() = when (billingClient?.connectionState) {
            BillingClient.ConnectionState.CONNECTED -> "CONNECTED"
            BillingClient.ConnectionState.DISCONNECTED -> "DISCONNECTED"
            BillingClient.ConnectionState.CONNECTING -> "CONNECTING"
            BillingClient.ConnectionState.CLOSED -> "CLOSED"
            null -> "BILLING IS NULL"
            else -> "UNKNOW"
        }

    /**
     * Merges product details with purchases and emits the resulting IapModel list.
     */
    internal fun combineDataDetailAndPurchase(
        purchaseList: List<Purchase>?, productList: List<ProductDetails>
    ): Pair<List<String>?, List<IapModel>> {
        // Runs the purchase task in the background with the same list, so it may finish after this
        // method returns.
        scopeBackgroundIap.launch { combineDataDetailAndPurchaseTask(purchaseList) }
        // Only PURCHASED entries count, so pending purchases are left out; a purchase with several
        // products adds each one, and distinct drops repeats. Example: purchased [A, B] plus
        // pending [C] give [A, B]. A null input stays null.
        val listIdPurchased = purchaseList?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }?.flatMap { it.products }?.distinct()
        listPurchased.postValue(listIdPurchased)
        // logic cancel job check time out.
        if (listIdPurchased != null && jobCountTimeConnectIap?.isActive == true) {
            LogUtils.e(TAG, "Check Purchase success = $listIdPurchased -> Cancel job check timeout")
            jobCountTimeConnectIap?.cancel()
            jobCountTimeConnectIap = null
        }
        // Each model takes the first purchase whose products include its id, whatever its state. A
        // pending purchase can therefore be attached here even though the ID list above leaves it
        // out.
        val listMapWithPurchase: List<IapModel> = IapModel.convertDataToProductPremium(productList).map { iap -> val purchase = purchaseList?.firstOrNull { iap.productId in it.products }; iap.applyPurchase(purchase) }
        _listAllProductModelState.value = listMapWithPurchase
        LogUtils.e(TAG, "List ID Product purchase = $listIdPurchased")
        LogUtils.e(TAG, "List All Product = $listMapWithPurchase")
        return Pair(listIdPurchased, listMapWithPurchase)
    }


    /**
     * Removing first keeps repeated calls from adding a second observer. A newly added observer is
     * brought up to the current lifecycle state at once, so if the app is already started this
     * calls prepareStartConnection right away.
     */
    fun registerLifecycleApplication() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(applicationStateObserver)
        ProcessLifecycleOwner.get().lifecycle.addObserver(applicationStateObserver)
    }


    /**
     * True once initIap has stored an application, since that field is lateinit.
     */
    fun checkInit(): Boolean {
        return this::application.isInitialized
    }

    fun initIap(
        application: Application, pathJson: String, timeDelay: Long = 4000L, isDebug: Boolean
    ) {
        // The fields are set before the observer is added, because adding it while the app is
        // started calls prepareStartConnection, which needs the application.
        this.application = application
        this.timeDelay = timeDelay
        this.pathJson = pathJson
        this.isDebug = isDebug

        if (isAutoRegisterLifecycleProcess) {
            registerLifecycleApplication()
        }

        scopeBackgroundIap.launch {
            initIapTask(application, pathJson, timeDelay)
        }
    }


    // region SUBSCRIBE INTERFACE

    /**
     * Register the listener to receive IAP callbacks.
     * @param listener The SubscribeInterface implementation to register.
     */
    fun addIAPListener(listener: SubscribeInterface) {
        subscribeInterface.add(listener)
    }

    /**
     * Unregister the specified listener.
     * @param listener The SubscribeInterface to remove.
     */
    fun removeIAPListener(listener: SubscribeInterface) {
        subscribeInterface.remove(listener)
    }

    /**
     * Remove all registered IAP listeners.
     */
    fun clearAllIAPListener() {
        subscribeInterface.clear()
    }

    /*
    * Checks the purchased product IDs once and passes them to onResult.
    * */
    fun checkIDPurchasedOnce(timeoutMs: Long = this.timeout, onResult: (List<String>) -> Unit) {
        // Returns at once; the IDs arrive later through onResult from the background task.
        scopeBackgroundIap.launch {
            checkIDPurchasedOnceTask(timeoutMs, onResult)
        }
    }

    /*
    * Reports once whether any product is purchased.
    * */
    fun checkPurchasedOnce(timeoutMs: Long = this.timeout, onResult: (Boolean) -> Unit) = checkIDPurchasedOnce(timeoutMs, checkPurchasedOnceCallback(onResult))

    /*
    * Fetches product details and purchases in the background.
    * */
    fun fetchPackageDetailAndPurchasePackageAsync() = scopeBackgroundIap.launch {
        fetchPackageDetailAndPurchasePackageTask()
    }

    /**
     * Launches the load into the shared scope and returns without waiting for it, unlike the two
     * fetch helpers below.
     */
    internal suspend fun fetchAllData() {
        scopeBackgroundIap.launch {
            fetchAllDataTask()
        }
    }

    /**
     * coroutineScope makes the caller wait until the task and any children it starts have
     * finished.
     */
    internal suspend fun fetchAllListPurchased(): List<Purchase> = coroutineScope {
        fetchAllListPurchasedTask()
    }

    internal suspend fun fetchAllListProductDetail(): List<ProductDetails> = coroutineScope {
        fetchAllListProductDetailTask()
    }

    /**
     * Builds a fresh client each time, with a listener that receives purchase flow results. An OK
     * result with a list goes to the background purchase task. Anything else, including OK with a
     * null list, is reported to the listeners as a failure.
     */
    private fun initBilling() {
        billingClient = BillingClient.newBuilder(application).setListener { billingResult, list ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
                scopeBackgroundIap.launch {
                    initBillingPurchasesTask(list)
                }
            } else {
                observerAllCallBackFailed(billingResult.responseCode, billingResult.debugMessage)
            }
        }.enablePendingPurchases().build()
    }

    /**
     * Synchronized so the lifecycle observer and the reconnect path cannot both see a disconnected
     * client and build two clients at once. A closed, disconnected or missing client falls to the
     * else branch and is rebuilt, because a closed client cannot be reused.
     */
    @Synchronized
    internal fun prepareStartConnection() {
        LogUtils.e(TAG, "Billing Service prepare connection with state =  $currentStateBilling")
        when (billingClient?.connectionState) {
            BillingClient.ConnectionState.CONNECTED -> {
                scopeBackgroundIap.launch {
                    prepareStartConnectionTask()
                }
            }

            BillingClient.ConnectionState.CONNECTING -> {
                LogUtils.e(TAG, "Billing Service already connecting, skip new startConnection ... wait")
            }

            else -> {
                initBilling()
                billingClient?.startConnection(PrepareStartConnectionListener())
            }
        }
    }

    internal fun retryConnectWithBackoff() {
        // Returns unless the client is DISCONNECTED, so a connecting, connected, closed or missing
        // client schedules no retry.
        if (billingClient?.connectionState != BillingClient.ConnectionState.DISCONNECTED) return
        // The delay doubles with each attempt, starting at one second and capped at 32000 ms.
        // retryCount 0 gives 1000 ms, 3 gives 8000 ms and 5 gives 32000 ms; 6 would give 64000 ms
        // but is cut to 32000.
        val delay = (1000L * 2.0.pow(retryCount)).toLong()
        val coercedDelay = delay.coerceAtMost(maxRetryDelay)
        retryCount++
        scopeBackgroundIap.launch {
            retryConnectWithBackoffTask(coercedDelay)
        }
    }


    fun buyIap(activity: Activity, productId: String, idToken: String) {
        // Does nothing if no details are loaded for the id. Only subscriptions get the offer
        // token, so idToken is ignored for in-app products. The purchase result arrives later
        // through the listener set in initBilling.
        getProductDetailByProductId(productId)?.let { productDetail ->
            val productParam = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetail)
            when (productDetail.productType) {
                BillingClient.ProductType.SUBS -> {
                    productParam.setOfferToken(idToken)
                }
            }
            val listOfProducts = listOf(productParam.build())
            val billingParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOfProducts).build()
            billingClient?.launchBillingFlow(activity, billingParams)
        }
    }

    internal fun observerAllCallBackSuccess(iapModel: IapModel) {
        // Listener callbacks run on the main thread, so listeners can touch UI directly.
        scopeBackgroundIap.launch(Dispatchers.Main) {
            observerAllCallBackSuccessTask(iapModel)
        }
    }

    internal fun observerAllCallBackFailed(code: Int, mess: String) {
        scopeBackgroundIap.launch(Dispatchers.Main) {
            observerAllCallBackFailedTask(code, mess)
        }
    }


    /**
     * Acts only in debug mode and only on models marked purchased. Toast needs a looper thread, so
     * call this from the main thread.
     */
    fun resetIap(activity: Activity) {
        if (isDebug) {
            val listIapResetDebug = listAllProductModelState.value.filter { it.isPurchase }
            if (listIapResetDebug.isEmpty()) {
                Toast.makeText(activity, "Not find any package to reset IAP. Iap fetching..", Toast.LENGTH_SHORT).show()
            } else {
                scopeBackgroundIap.launch {
                    resetIapTask(listIapResetDebug, activity)
                }
            }
        }
    }


    // region REPONSE BILLING CODE ERROR

    fun getErrorMessage(billingResponseCode: Int): String {
        // Turns a response code into its constant name for messages; an unknown code keeps its
        // number in the text.
        return when (billingResponseCode) {
            BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> "SERVICE_TIMEOUT"
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED"
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED"
            BillingClient.BillingResponseCode.OK -> "OK"
            BillingClient.BillingResponseCode.USER_CANCELED -> "USER_CANCELED"
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE"
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE"
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE"
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR"
            BillingClient.BillingResponseCode.ERROR -> "ERROR"
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED"
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED"
            BillingClient.BillingResponseCode.NETWORK_ERROR -> "NETWORK_ERROR"
            else -> "Not value of code $billingResponseCode"
        }
    }

    // endregion
    fun consumeInAppByProductIap(
        productId: String, onOk: () -> Unit, onFailed: (mess: String, code: Int) -> Unit
    ) {
        // Returns at once; onOk or onFailed is called later from the background task.
        scopeBackgroundIap.launch {
            consumeInAppByProductIapTask(productId, onOk, onFailed)
        }
    }

    fun consumeAllPackageInApp(
        onOk: (list: List<IapModel>) -> Unit,
        onFailed: (mess: String, code: Int) -> Unit
    ) {
        scopeBackgroundIap.launch {
            consumeAllPackageInAppTask(onOk, onFailed)
        }
    }

    // Acknowledges a purchase, suspending until the billing client replies
    suspend fun acknowledgePurchaseSuspend(billingClient: BillingClient?, purchaseToken: String): BillingResult {
        // If the client is missing or not connected, the continuation resumes at once with a
        // SERVICE_DISCONNECTED result, so the caller never waits for a reply that cannot come.
        // Otherwise AcknowledgeListener resumes it with the real result.
        return suspendCancellableCoroutine { cont ->
            if (billingClient != null && billingClient.connectionState == BillingClient.ConnectionState.CONNECTED) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
                billingClient.acknowledgePurchase(params, AcknowledgeListener(cont))
            } else {
                val error = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).setDebugMessage("BillingClient not connected").build()
                cont.resume(error, acknowledgePurchaseCancellation)
            }
        }
    }


    fun getProductDetailByProductId(productId: String): ProductDetails? {
        // Reads the raw details rather than the merged models, so it works before the models are
        // built; if an id appears twice, the first match wins.
        return _listAllProductDetailsState.value.firstOrNull { it.productId == productId }
    }

    fun inAppInformation(productId: String): InAppModel? {
        // These lookups read the merged models and match both id and type, so asking for a
        // subscription id here returns null.
        val iap = listAllProductModelState.value.firstOrNull { it.productId == productId && it.type == INAPP }
        return iap?.inAppDetails
    }

    fun subSaleInformation(productId: String): SubModel? {
        val iap = listAllProductModelState.value.firstOrNull { it.productId == productId && it.type == SUBS }
        return iap?.subscriptionDetails?.firstOrNull { it.typeSub == TypeSub.Sale }
    }


    fun subTrailInformation(productId: String): SubModel? {
        val iap = listAllProductModelState.value.firstOrNull { it.productId == productId && it.type == SUBS }
        return iap?.subscriptionDetails?.firstOrNull { it.typeSub == TypeSub.Trail }
    }

    fun subBaseInformation(productId: String): SubModel? {
        val iap = listAllProductModelState.value.firstOrNull { it.productId == productId && it.type == SUBS }
        return iap?.subscriptionDetails?.firstOrNull { it.typeSub == TypeSub.Base }
    }

    fun subInformation(productId: String, typeSub: TypeSub): SubModel? {
        val iap = listAllProductModelState.value.firstOrNull { it.productId == productId && it.type == SUBS }
        return iap?.subscriptionDetails?.firstOrNull { it.typeSub == typeSub }
    }

    /**
     * The order is trial, sale, base, and missing plans are skipped, so the list holds zero to
     * three entries.
     */
    fun listSubInformation(productId: String): List<SubModel> = arrayListOf<SubModel>().apply {
        subTrailInformation(productId)?.let { sub -> add(sub) }; subSaleInformation(productId)?.let { sub -> add(sub) }; subBaseInformation(productId)?.let { sub -> add(sub) }
    }

    fun typeIap(productId: String): String? {
        val iap = listAllProductModelState.value.firstOrNull { it.productId == productId }
        return iap?.type
    }

    /**
     * Buys a product, using the offer token of the given subscription type when available
     * and falling back to the base plan token otherwise.
     */
    fun buyIap(activity: Activity, productId: String, typeSub: TypeSub = TypeSub.Base) {
        // Starts from the base plan token and replaces it only when the requested trial or sale
        // offer exists, so asking for a missing offer buys the base plan.
        val iapModel = subBaseInformation(productId)
        var idToken = iapModel?.offerIdToken ?: ""
        when (typeSub) {
            TypeSub.Base -> {
            }

            TypeSub.Trail -> {
                subTrailInformation(productId)?.offerIdToken?.let { idToken = it }
            }

            TypeSub.Sale -> {
                subSaleInformation(productId)?.offerIdToken?.let { idToken = it }
            }
        }
        buyIap(activity, productId, idToken)
    }

    // endregion

    // region LOAD CONFIG IN APP

    internal fun loadJsonConfig(context: Context, assetFileName: String): CopyOnWriteArrayList<IapIdModel> {
        // Refills the shared list in place and returns that same object, so earlier holders see
        // the new ids.
        listID.clear()
        listID.addAll(IapIdModel.getDataInput(context, assetFileName))
        LogUtils.e(TAG, "Read file json config iap = $listID")
        return listID
    }

}
