package ralretia.tech.composevoice

import android.content.Intent
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.example.iaplibrary.IapConnectorV2

/**
 * Finishes this activity, then relaunches the package's launcher intent so the app starts again
 * from its entry screen.
 */
fun MainActivity.restart() {
    this.finish()
    val mStartActivity = baseContext.packageManager
        .getLaunchIntentForPackage(baseContext.packageName)
    // The flags stop the relaunched activity from stacking on top of existing ones in the task.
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

/**
 * Maps a billing response code to a fixed label. Codes not listed, OK among them, set nothing.
 */
fun MainActivity.logEventFailed(code:Int){
    when(code){
        BillingResponseCode.USER_CANCELED -> setValueCode("User_Canceled")
        BillingResponseCode.SERVICE_UNAVAILABLE -> setValueCode("Service_Unavailable")
        BillingResponseCode.BILLING_UNAVAILABLE -> setValueCode("Billing_Unavailable")
        BillingResponseCode.ITEM_UNAVAILABLE -> setValueCode("Item_Unavailable")
        BillingResponseCode.DEVELOPER_ERROR -> setValueCode("Developer_Error")
        BillingResponseCode.ERROR -> setValueCode("Error")
        BillingResponseCode.ITEM_ALREADY_OWNED -> setValueCode("Item_Already_Owned")
        BillingResponseCode.ITEM_NOT_OWNED -> setValueCode("Item_Not_Owned")
        BillingResponseCode.SERVICE_DISCONNECTED -> setValueCode("Service_Disconnected")
        BillingResponseCode.FEATURE_NOT_SUPPORTED -> setValueCode("Feature_Not_Supported")
        BillingResponseCode.SERVICE_TIMEOUT -> setValueCode("Service_Timeout")
    }
}
