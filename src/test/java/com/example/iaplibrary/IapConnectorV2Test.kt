/*
 * Exercises IapConnectorV2, a process-wide billing wrapper, with no store to answer. setUp clears
 * its client and purchase flows, initialises it from the config asset with a 300 ms timeout, and
 * registers a listener that records successes and error codes; tearDown removes all listeners.
 * Tests trigger a connection through the process lifecycle, buy or restore, or feed purchases
 * straight into initBillingPurchasesTask. waitUntil then polls until the flows settle before the
 * assertions on listPurchased, the listener or the debug provider.
 */
package com.example.iaplibrary

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.example.iaplibrary.iap_helper.RestoreHelper
import com.example.iaplibrary.model.IapIdModel
import com.example.iaplibrary.model.IapModel
import com.example.iaplibrary.utils.ProviderBridgeDebug
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The billing wrapper under Robolectric, where no store answers: the user stays unpaid unless the
 * test itself hands a purchase to the wrapper's purchase-update path. The wrapper lives as long as
 * the process: as in AdsSDKJobsTest, the libraries' tests run in a sandbox of their own on a plain
 * Application, so that the app's start-up in other tests leaves nothing half done here.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.libraries"])
class IapConnectorV2Test {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val successes = mutableListOf<IapModel>()
    private val errors = mutableListOf<Int>()
    /**
     * Records each subscribeSuccess model and each subscribeError code, in order.
     */
    private val listener = object : SubscribeInterface {
        override fun subscribeSuccess(productModel: IapModel) {
            successes += productModel
        }

        override fun subscribeError(code: Int, error: String) {
            errors += code
        }
    }

    @Before
    fun setUp() {
        // Null client and null flows give every test a fresh start; the tests take listPurchased
        // leaving null as the sign that a purchase check has finished.
        IapConnectorV2.billingClient = null
        IapConnectorV2._listAllPurchasedState.value = null
        IapConnectorV2.listPurchased.value = null
        IapConnectorV2.initIap(app, "iap_id_config.json", 300L, isDebug = true)
        IapConnectorV2.addIAPListener(listener)
    }

    @After
    fun tearDown() {
        // Removes every listener so that listeners from earlier test instances do not keep
        // recording.
        IapConnectorV2.clearAllIAPListener()
    }

    /**
     * Polls for up to 5 s of real time, idling the main looper between 20 ms sleeps; the last idle
     * and assert make a timeout fail instead of passing unnoticed.
     */
    private fun waitUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(check())
    }

    /**
     * Builds a Purchase from its JSON and an arbitrary signature string; only product, token,
     * acknowledgement and purchaseState vary, with state 0 by default.
     */
    private fun purchase(productId: String, token: String, acknowledged: Boolean, state: Int = 0) = Purchase(
        """{"orderId":"GPA.$token","packageName":"${app.packageName}","productId":"$productId","purchaseTime":1700000000000,""" +
            """"purchaseState":$state,"purchaseToken":"$token","acknowledged":$acknowledged}""",
        "signature"
    )

    @Test
    fun comingToTheForegroundConnectsAndWithNoStoreTheUserStaysUnpaid() {
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // ON_START makes the wrapper connect; waiting for listPurchased shows the purchase check
        // that follows has finished.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        waitUntil { IapConnectorV2.listPurchased.value != null }
        // Read while the process is still started, before ON_STOP.
        val stateWhileStarted = IapConnectorV2.currentStateBilling
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)

        assertEquals("DISCONNECTED", stateWhileStarted)
        // Product ids and types in the config's order.
        assertEquals(
            listOf(IapIdModel("giabigach", "inapp"), IapIdModel("iapforever", "inapp"), IapIdModel("id_weekly", "subs")),
            IapConnectorV2.listID.toList()
        )
        assertEquals(emptyList<String>(), IapConnectorV2.listPurchased.value)
        assertEquals(emptyList<IapModel>(), IapConnectorV2.allProductModel)
        var premium: Boolean? = null
        // The one-off check, with the same 300 ms timeout, reports not premium.
        IapConnectorV2.checkPurchasedOnce(300L) { premium = it }
        waitUntil { premium != null }
        assertEquals(false, premium)
    }

    @Test
    fun buyingWithNoStoreMakesNoPurchase() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // With no store, buying ends in a finished purchase check that found nothing and no
        // success callback.
        IapConnectorV2.buyIap(activity, "iapforever")
        waitUntil { IapConnectorV2.listPurchased.value != null }

        assertEquals(emptyList<IapModel>(), successes)
        assertEquals(emptyList<String>(), IapConnectorV2.listPurchased.value)
    }

    @Test
    fun aBoughtPurchaseFromTheUpdatePathMakesTheUserPremium() {
        // initBillingPurchasesTask is a suspend function, so runBlocking waits for it on the test
        // thread.
        runBlocking { IapConnectorV2.initBillingPurchasesTask(listOf(purchase("iapforever", "token-1", acknowledged = true))) }

        // An acknowledged purchase with state 0 counts: exactly one success carrying its id and
        // token, and listPurchased holds only that id.
        waitUntil { successes.isNotEmpty() && IapConnectorV2.listPurchased.value == listOf("iapforever") }
        assertEquals("iapforever", successes.single().productId)
        assertTrue(successes.single().isPurchase)
        assertEquals("token-1", successes.single().purchaseToken)
    }

    @Test
    fun aPendingOrUnacknowledgedPurchaseDoesNotMakeThePremium() {
        runBlocking {
            // One unacknowledged purchase and one with purchaseState 4: the listener gets one
            // error with SERVICE_DISCONNECTED and no success, and listPurchased stays empty.
            IapConnectorV2.initBillingPurchasesTask(
                listOf(purchase("id_weekly", "token-2", acknowledged = false), purchase("giabigach", "token-3", acknowledged = true, state = 4))
            )
        }

        waitUntil { errors.isNotEmpty() && IapConnectorV2.listPurchased.value != null }
        assertEquals(listOf(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED), errors)
        assertEquals(emptyList<IapModel>(), successes)
        assertEquals(emptyList<String>(), IapConnectorV2.listPurchased.value)
    }

    @Test
    fun restoreWithNoStoreFindsNothingBought() {
        var restored: List<String>? = null
        // Restore reports the product ids it found through its callback; the second argument is
        // ignored.
        RestoreHelper.reFetchDataPurchase { ids, _ -> restored = ids }

        waitUntil { restored != null && IapConnectorV2.listPurchased.value == emptyList<String>() }
        assertEquals(emptyList<String>(), restored)
    }

    @Test
    fun theDebugProviderServesTheWrappersState() {
        // The debug provider's authority is the package name followed by the library's suffix.
        val uri = Uri.parse("content://${app.packageName}.hdteam.iap.provider")

        // The call asks the provider to gather its info; the rows come later, so the query is
        // repeated, reading a key from column 0 and a value from column 1, until every expected
        // key is present.
        val answer = app.contentResolver.call(uri, ProviderBridgeDebug.METHOD_TRIGGER_GET_ALL_INFO, null, null)
        val rows = mutableMapOf<String, String>()
        waitUntil {
            app.contentResolver.query(uri, null, null, null, null)!!.use { cursor ->
                while (cursor.moveToNext()) rows[cursor.getString(0)] = cursor.getString(1)
            }
            rows.keys.containsAll(listOf("list_purchased", "all_product", "path_id_config", "is_debug", "timeout", "version"))
        }

        // The values mirror setUp's initIap arguments: the config path, debug on, the 300 ms
        // timeout and no purchases.
        assertTrue(answer!!.getBoolean("success"))
        assertEquals("iap_id_config.json", rows["path_id_config"])
        assertEquals("true", rows["is_debug"])
        assertEquals("300", rows["timeout"])
        assertEquals("[]", rows["list_purchased"])
    }
}
