/*
 * Runs the consent flow through the User Messaging Platform and decides, from the stored TCF
 * strings, whether ads may be requested. showCMP is the entry point: it arms a main-thread timeout
 * and calls showConsentForm, which either shows a form kept by preloadFormIfNeed or runs
 * requestAndLoadAndShow, that is requestConsent followed by loadAndShowConsentForm when a form is
 * needed. State is shared across these calls through the last loaded consentForm, the raw
 * consentStatus, and canShowAd, which finish in showCMP sets. canShowAds and its hasAttribute
 * helpers read the IABTCF preferences directly, so their answer follows whatever the consent form
 * last stored.
 */
package com.android.fullhd.adssdk.cmp

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager

import com.android.fullhd.adssdk.utils.LogUtils
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import java.util.concurrent.atomic.AtomicBoolean

object GDPRUtils {

    /**
     * Holds the last form loaded by loadConsentForm or loadAndShowConsentForm, and showConsentForm
     * shows it directly when it is non-null. It is cleared only when loadAndShowConsentForm fails
     * to load, not after the form is shown.
     */
    private var consentForm: ConsentForm? = null
    /**
     * This holds the raw UMP integer status, and ConsentStatus.fromConsentValue turns it into
     * ConsentStatus for callbacks.
     */
    private var consentStatus: Int = ConsentInformation.ConsentStatus.UNKNOWN
    /** Whether ads may be requested, as the last consent flow ([showCMP]) found. */
    var canShowAd: Boolean = false
        private set
    /**
     * Refreshed only in the success path of requestConsent, from the same consent information
     * object as consentStatus.
     */
    private var privacyOptionsRequirementStatus: ConsentInformation.PrivacyOptionsRequirementStatus =
        ConsentInformation.PrivacyOptionsRequirementStatus.UNKNOWN


    /**
     * This forces the EEA geography so the form appears on a test device. It is only built when
     * isDebug is true.
     */
    private fun getConsentSetting(activity: Activity, isDebug: Boolean): ConsentDebugSettings {
        // Besides forcing testing when isDebug is true, this registers the device id from
        // Utils.getDeviceID as a test device, so the debug geography applies on the device running
        // the app.
        val debugSetting = ConsentDebugSettings.Builder(activity)
            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            .setForceTesting(isDebug)
            .addTestDeviceHashedId(Utils.getDeviceID(activity))
            .build()

        return debugSetting

    }

    /**
     * Fetches the status through requestConsent. A form is then shown when the status is REQUIRED,
     * or, with isShowAgainWhenDoNotConsent, when canShowAds finds the stored TCF strings
     * insufficient, for example for a user who earlier declined. Otherwise requestOk gets the
     * fetched status at once. requestError is reached only when the info update fails, because
     * loadAndShowConsentForm reports its own failures through requestOk.
     */
    private fun requestAndLoadAndShow(
        activity: Activity,
        isDebug: Boolean,
        isShowAgainWhenDoNotConsent : Boolean = true,
        requestOk: (consentStatus: ConsentStatus) -> Unit,
        requestError: (String) -> Unit
    ) {
        requestConsent(activity, isDebug, { _consentStatus ->
            if(_consentStatus == ConsentStatus.REQUIRED || (isShowAgainWhenDoNotConsent && !canShowAds(activity))) {
                loadAndShowConsentForm(activity, requestOk)
            } else {
                requestOk(_consentStatus)
            }
        }, requestError)
    }

    /**
     * Debug settings are attached only when isDebug is true. On success the shared consentStatus
     * and privacyOptionsRequirementStatus are refreshed before requestOk receives the converted
     * status; on failure requestError gets only the error message.
     */
    private fun requestConsent(activity: Activity, isDebug: Boolean, requestOk: (consentStatus: ConsentStatus) -> Unit, requestError: (String) -> Unit) {
        val params = ConsentRequestParameters
            .Builder()
            .setConsentDebugSettings(if(isDebug) getConsentSetting(activity, isDebug) else null)
            .build()

        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)

        // When the cached status is 3, no info update is sent. The stored status is set to 3 and
        // requestOk gets that value right away.
        if (consentInformation.consentStatus == 3) {
            LogUtils.warring(
                "GDPRUtils",
                "requestConsent status cached [consentStatus = ${ConsentStatus.fromConsentValue(consentStatus)}]",
            )
            consentStatus = 3
            requestOk(ConsentStatus.fromConsentValue(consentInformation.consentStatus))
            return
        }

        consentInformation.requestConsentInfoUpdate(activity, params, {
            consentStatus = consentInformation.consentStatus
            privacyOptionsRequirementStatus = consentInformation.privacyOptionsRequirementStatus
            LogUtils.warring(
                "GDPRUtils",
                "requestConsentInfoUpdate Oke [consentStatus = ${
                    ConsentStatus.fromConsentValue(
                        consentStatus
                    )
                }]",
            )
            requestOk(ConsentStatus.fromConsentValue(consentStatus))
        }, {
            LogUtils.warring(
                "GDPRUtils",
                "requestConsentInfoUpdate ERROR [code = ${it.errorCode}, message = ${it.message}]",
            )
            requestError.invoke(it.message)
        })
    }

    /**
     * onOke is called exactly once in every case: after a shown form is dismissed, right away when
     * no form is needed, or after a load failure. Every successful load keeps the form in
     * consentForm, whether it is shown or not.
     */
    private fun loadAndShowConsentForm(
        activity: Activity,
        onOke: (consentStatus: ConsentStatus) -> Unit,
    ) {
        UserMessagingPlatform.loadConsentForm(activity, {
            consentForm = it
            val consentStatus = UserMessagingPlatform.getConsentInformation(
                activity,
            ).consentStatus
            LogUtils.warring(
                "GDPRUtils",
                "loadConsentForm Oke ${consentStatus} ",
            )
            // The status is read again after the form loads. The form is shown if it is still
            // REQUIRED, or OBTAINED without the needed purposes, otherwise the status is passed
            // straight to onOke.
            when {
                consentStatus == ConsentInformation.ConsentStatus.REQUIRED ||
                    (consentStatus == ConsentInformation.ConsentStatus.OBTAINED && !canShowAds(activity)) -> {
                    it.show(
                        activity,
                        ConsentForm.OnConsentFormDismissedListener {
                            // This writes the object's field, not the local consentStatus declared
                            // above, so showCMP and later calls see the status chosen in the form.
                            GDPRUtils.consentStatus = UserMessagingPlatform.getConsentInformation(
                                activity,
                            ).consentStatus
                            LogUtils.warring(
                                "GDPRUtils",
                                "Form dismiss consentSts= ${ConsentStatus.fromConsentValue(GDPRUtils.consentStatus)} ",
                            )
                            onOke(ConsentStatus.fromConsentValue(GDPRUtils.consentStatus))
                        },
                    )
                }

                else -> {
                    onOke(ConsentStatus.fromConsentValue(consentStatus))
                    LogUtils.warring(
                        "GDPRUtils",
                        "Form not show because not require consent = ${consentStatus} ",
                    )
                }
            }
        }, {
            // A load failure still goes to onOke with the current status, so requestError here
            // only reports failures of the consent info update.
            consentForm = null
            onOke(ConsentStatus.fromConsentValue(UserMessagingPlatform.getConsentInformation(activity).consentStatus))
            LogUtils.warring(
                "GDPRUtils",
                "loadConsentForm ERROR [code = ${it.errorCode}, message = ${it.message}]",
            )
        })
    }


    /**
     * Loads and stores the form without showing it, for preloadFormIfNeed. Unlike
     * loadAndShowConsentForm, a load failure goes to requestError and leaves consentForm as it
     * was.
     */
    private fun loadConsentForm(
        activity: Activity,
        requestOk: () -> Unit,
        requestError: (String) -> Unit,
    ) {
        UserMessagingPlatform.loadConsentForm(activity, {
            consentForm = it
            LogUtils.warring(
                "GDPRUtils",
                "loadConsentForm Oke ",
            )
            requestOk()
        }, {
            LogUtils.warring(
                "GDPRUtils",
                "loadConsentForm ERROR [code = ${it.errorCode}, message = ${it.message}]",
            )
            requestError.invoke(it.message)
        })
    }

    /**
     * The status is read again after the form is dismissed, so the callback gets the user's new
     * choice.
     */
    private fun callBackOke(activity: Activity, function: (ConsentStatus) -> Unit) {
        consentStatus = UserMessagingPlatform.getConsentInformation(
            activity,
        ).consentStatus
        LogUtils.warring(
            "GDPRUtils",
            "Form oke consentSts= ${ConsentStatus.fromConsentValue(consentStatus)} ",
        )
        function(ConsentStatus.fromConsentValue(consentStatus))
    }

    /**
     * Called by showCMP. When a form is held, it is shown straight away without a fresh status
     * request; otherwise the request, load and show flow decides whether a form is needed.
     * requestOk gets the ConsentStatus read after the form closes, or the status from that flow.
     */
    fun showConsentForm(
        activity: Activity,
        isDebug: Boolean,
        isShowAgainWhenDoNotConsent : Boolean = true,
        requestOk: (consentStatus: ConsentStatus) -> Unit,
        requestError: (String) -> Unit
    ) {
        // Read once into a local, so the null check and the show use the same form even if the
        // field is replaced in the meantime.
        val form = consentForm
        if (form != null) {
            // A form kept from an earlier load is shown directly. If showing it fails, the whole
            // request, load and show flow runs again.
            form.show(activity, { formError ->
                LogUtils.warring(
                    "GDPRUtils",
                    "Form show with info err = [code = ${formError?.errorCode}, message = ${formError?.message}] ",
                )
                // A null error means the form closed normally, so callBackOke reads the status
                // again and passes it to requestOk.
                if (formError == null) {
                    callBackOke(activity, requestOk)
                } else {
                    // nếu show fẫ lại request lại
                    requestAndLoadAndShow(activity,isDebug, isShowAgainWhenDoNotConsent,requestOk,requestError)
                }
            })
        } else {
            // An exception thrown while starting the flow is swallowed here, and then neither
            // callback runs.
            runCatching {
                LogUtils.warring(
                    "GDPRUtils",
                    "Form == null -> start requestAndLoadAndShow ",
                )
                requestAndLoadAndShow(activity,isDebug, isShowAgainWhenDoNotConsent,requestOk,requestError)
            }
        }
    }

    /**
     * An optional warm-up before showCMP. Once consentForm is filled, a later showConsentForm
     * skips both the status request and the form load. time only feeds the elapsed-milliseconds
     * logs, and nothing is reported back to the caller.
     */
    fun preloadFormIfNeed(activity: Activity, isDebug: Boolean, isShowAgainWhenDoNotConsent : Boolean = true) {
        // load the form ahead of time when consent is required or ads can't be shown yet
        val  time = System.currentTimeMillis()
        requestConsent(activity, isDebug, { status ->
            LogUtils.info("GDPRUtils", "requestConsent oke status = ${status} ${System.currentTimeMillis() - time}")
            // This uses the same condition as requestAndLoadAndShow, so a form is preloaded only
            // when showConsentForm would show one. The result is kept in consentForm, and the
            // callbacks only log timings.
            if(status == ConsentStatus.REQUIRED || (isShowAgainWhenDoNotConsent && !canShowAds(activity))) {
                loadConsentForm(activity,{
                    LogUtils.info("GDPRUtils", "loadConsentForm oke ${System.currentTimeMillis() - time}")
                },{
                    LogUtils.info("GDPRUtils", "loadConsentForm err time =  ${System.currentTimeMillis() - time}, err = $it")
                })
            }
        }, {
            LogUtils.info("GDPRUtils", "requestConsent err time = ${System.currentTimeMillis() - time}, err = $it")
        })
    }

    /**
     * Runs the consent flow and calls [onDone] once, with whether ads may be requested: when the
     * flow ends, fails, or [timeoutMillis] passes first.
     */
    fun showCMP(activity: Activity, isTesting: Boolean, timeoutMillis: Long, onDone: (Boolean) -> Unit) {
        // Guards finish so that onDone runs once: whichever of the timeout, requestOk or
        // requestError arrives first wins, and later calls return at compareAndSet.
        val done = AtomicBoolean(false)
        val handler = Handler(Looper.getMainLooper())
        fun finish(status: ConsentStatus?) {
            if (!done.compareAndSet(false, true)) return
            // Cancels the pending timeout posted through this handler once a result has arrived.
            handler.removeCallbacksAndMessages(null)
            // A null status comes from the timeout or an error, and then ads are allowed only if
            // canShowAds finds consent already stored; NOT_REQUIRED allows them regardless.
            // Example: a user who consented on an earlier launch but whose request times out still
            // gets true.
            canShowAd = status == ConsentStatus.NOT_REQUIRED || canShowAds(activity)
            LogUtils.info("GDPRUtils", "showCMP done [consentStatus = $status, canShowAd = $canShowAd]")
            onDone(canShowAd)
        }
        // Posted before the flow starts, so onDone still runs after timeoutMillis when the flow
        // never calls back, as when showConsentForm swallows an exception.
        handler.postDelayed({ finish(null) }, timeoutMillis)
        showConsentForm(activity, isTesting, requestOk = { finish(it) }, requestError = { finish(null) })
    }

    fun isGDPR(applicationContext : Context) : Boolean {
        val preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // A missing key defaults to 1, so GDPR is treated as applying until the value is stored.
        val gdpr = preferences.getInt("IABTCF_gdprApplies", 1) // 0 or 1
        // Only a stored 1 counts; 0 or any other stored number gives false.
        return gdpr == 1
    }

    /**
     * A missing preference is read as an empty string, so before any consent has been stored this
     * always returns false.
     */
    fun canShowAds(applicationContext : Context) : Boolean {
        val preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val purposeConsent = preferences.getString("IABTCF_PurposeConsents", "") ?: ""
        val vendorConsent = preferences.getString("IABTCF_VendorConsents", "") ?: ""
        val vendorLegitInterest = preferences.getString("IABTCF_VendorLegitimateInterests", "") ?: ""
        val purposeLegitInterest = preferences.getString("IABTCF_PurposeLegitimateInterests", "") ?: ""

        // 755 is the Google vendor ID
        val googleID = 755
        // Example: a vendor string of 754 characters is one short of this bit, so hasVendorConsent
        // is false, purpose 1 fails, and the result is false whatever the purpose strings hold.
        val hasVendorConsent = hasAttribute(vendorConsent, index = googleID)
        val hasVendorLI = hasAttribute(vendorLegitInterest, index = googleID)
        // 1 for store/access info
        val hasPurposeConsent = hasConsentFor(listOf(1), purposeConsent, hasVendorConsent)

        // purposes that may be covered by either consent or legitimate interest
        val googleSpecialFeatures = listOf(2, 7, 9, 10)
        // Each of purposes 2, 7, 9 and 10 must pass on its own. A purpose passes with purpose
        // legitimate interest plus vendor legitimate interest, or with purpose consent plus vendor
        // consent.
        val hasPurposeLI = hasConsentOrLegitimateInterestFor(googleSpecialFeatures, purposeConsent, purposeLegitInterest, hasVendorConsent, hasVendorLI)

        // Purpose 1 needs real consent, and legitimate interest is not enough for it.
        return hasPurposeConsent && hasPurposeLI
    }

    /**
     * Positions are 1-based, as in the TCF bit strings: index 755 needs a string of at least 755
     * characters and reads the character at offset 754. A shorter or empty string gives false.
     */
    private fun hasAttribute(input : String, index: Int) : Boolean {
        if(input.length >= index) {
            return input[index - 1] == '1'
        }
        return false
    }

    /**
     * True only when every listed purpose has '1' in purposeConsent and hasVendorConsent holds; an
     * empty list reduces to hasVendorConsent. Example: purposeConsent "0111" with purposes [1]
     * fails at the first character.
     */
    private fun hasConsentFor(purposes : List<Int>, purposeConsent: String, hasVendorConsent: Boolean) : Boolean {
        purposes.forEach {
            if (!hasAttribute(purposeConsent, index = it)) {
                return false
            }
        }
        return hasVendorConsent
    }

    /**
     * Returns false at the first purpose that passes neither way, and an empty list gives true.
     * Example: for purpose 7, purposeLI "0000001" with hasVendorLI true passes even when
     * purposeConsent is empty.
     */
    private fun hasConsentOrLegitimateInterestFor(purposes : List<Int>, purposeConsent: String, purposeLI: String, hasVendorConsent: Boolean, hasVendorLI: Boolean) : Boolean {
        purposes.forEach {
            if (!(hasAttribute(purposeLI, index = it) && hasVendorLI) && !(hasAttribute(purposeConsent, index = it) && hasVendorConsent)) {
                return false
            }
        }
        return true
    }
}
