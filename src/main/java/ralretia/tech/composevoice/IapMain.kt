/*
 * Extension functions on MainActivity that relaunch the app, start a purchase through
 * IapConnectorV2, and turn a billing response code into a readable label stored in the activity's
 * valueCode.
 */
package ralretia.tech.composevoice

import android.content.Intent
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.example.iaplibrary.IapConnectorV2

fun MainActivity.restart() {
    this.finish()
    // The activity finishes first, then the package's launch intent starts with CLEAR_TOP and
    // CLEAR_TASK, so the launch activity opens in a fresh task instead of stacking on the old one.
    val mStartActivity = baseContext.packageManager
        .getLaunchIntentForPackage(baseContext.packageName)
    mStartActivity?.addFlags(
        Intent.FLAG_ACTIVITY_CLEAR_TOP
                or Intent.FLAG_ACTIVITY_CLEAR_TASK
    )
    startActivity(mStartActivity)
}

fun MainActivity.restartIAP() {

}


fun MainActivity.buyIap(nameTracking: String, idSku: String) {
    IapConnectorV2.buyIap(this, idSku)
}

fun MainActivity.logEventFailed(code:Int){
    // Only the listed failure codes set valueCode; any other code, such as OK, leaves its previous
    // value unchanged.
    when(code){
        BillingResponseCode.USER_CANCELED -> valueCode = "User_Canceled"
        BillingResponseCode.SERVICE_UNAVAILABLE -> valueCode = "Service_Unavailable"
        BillingResponseCode.BILLING_UNAVAILABLE -> valueCode = "Billing_Unavailable"
        BillingResponseCode.ITEM_UNAVAILABLE -> valueCode = "Item_Unavailable"
        BillingResponseCode.DEVELOPER_ERROR -> valueCode = "Developer_Error"
        BillingResponseCode.ERROR -> valueCode = "Error"
        BillingResponseCode.ITEM_ALREADY_OWNED -> valueCode = "Item_Already_Owned"
        BillingResponseCode.ITEM_NOT_OWNED -> valueCode = "Item_Not_Owned"
        BillingResponseCode.SERVICE_DISCONNECTED -> valueCode = "Service_Disconnected"
        BillingResponseCode.FEATURE_NOT_SUPPORTED -> valueCode = "Feature_Not_Supported"
        BillingResponseCode.SERVICE_TIMEOUT -> valueCode = "Service_Timeout"
    }
}
