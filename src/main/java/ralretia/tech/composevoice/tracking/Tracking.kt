package ralretia.tech.composevoice.tracking

import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.vdurmont.emoji.EmojiParser
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object Tracking {

    private val scopeBackground =
        CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, throwable -> })
    /**
     * Milliseconds of the last logLine call. Zero makes the first call always print a separator.
     */
    private var lastTimeLogLine = 0L
    /**
     * Initial values are the literal string "null", not a null reference, so they show up as a
     * screen name in previous_screen.
     */
    var lastNameScreen: String = "null"
    var currentNameScreen: String = "null"
    fun logParams(trackingName: String, block: ParametersBuilder.() -> Unit) {
        scopeBackground.launch {
            logLine()
            val noEmoji = EmojiParser.removeAllEmojis(trackingName)
            // Underscores are collapsed before spaces are replaced, so "Open  Home" becomes
            // "Open__Home". A run of three underscores, "a___b", becomes "a__b", because replace
            // makes a single pass.
            val trackingKey = noEmoji.trim().replace("__", "_").replace(" ", "_")
            Log.e("Tracking", "logParamsKey: $trackingKey")
            logger.logEvent(trackingKey) {
                // The caller's block runs on a background thread, not the thread that called
                // logParams.
                block.invoke(this)
                this.bundle.keySet().forEach {
                    Log.e("Tracking", "param: [" + it + " = " + this.bundle[it] + "]")
                }
            }
            Log.e("Tracking", "        |")
            Log.e("Tracking", "        |")
            Log.e("Tracking", "        v")
        }
    }


    fun logEvent(event: String, param: String, value: String) {
        scopeBackground.launch {
            logLine()
            val noEmoji = EmojiParser.removeAllEmojis(event)
            val trackingKey = noEmoji.trim().replace("__", "_").replace(" ", "_")
            Log.e("Tracking", "logEvent:| $trackingKey")
            Log.e("Tracking", "             |")
            Log.e("Tracking", "             |")
            Log.e("Tracking", "             v")
            // This starts a second coroutine, so the event is sent after this one has returned.
            // The key is normalized again inside logParams.
            logParams(trackingKey) { param(param, value) }
        }
    }

    fun logScreen(screenName: String?, timeUsedScreen: Long) {
        scopeBackground.launch {
            Log.d("Naoo", "1: ${screenName}")
            screenName?.let {
                Log.d("Naoo", "2: ${it}")
                Log.d("Naoo", "3: ${lastNameScreen}")
                logLine()
                val name = it
                val noEmoji = EmojiParser.removeAllEmojis(name)
                val trackingKey = noEmoji.trim().replace("__", "_").replace(" ", "_")
                Log.e("Tracking", "logView: $trackingKey")
                Log.e("Tracking", "        |")
                Log.e("Tracking", "        |")
                Log.e("Tracking", "        v")
                currentNameScreen = it
                // Logs only when the screen changes; lastNameScreen moves only through
                // setLastScreen, so calling logScreen again for the same screen without
                // setLastScreen sends nothing.
                if (currentNameScreen != lastNameScreen) {
                    logParams(name) {
                        // The first screen reports the string "null" as previous_screen, because
                        // that is the initial value of lastNameScreen.
                        param(previous_screen, lastNameScreen)
                        param(engagement_time, timeUsedScreen.toString())
                    }
                }
            }

        }
    }

    /**
     * Callers add their screen keys to the bundle before this runs. Every step is inside
     * runCatching, so a failure here is swallowed as well.
     */
    private fun logAdPairBundle(trackingName: String, bundle: Bundle) {
        scopeBackground.launch {
            runCatching {
                logLine()
                val noEmoji = EmojiParser.removeAllEmojis(trackingName)
                val trackingKey = noEmoji.trim().replace("__", "_").replace(" ", "_")
                Log.e("Tracking", "logParams: $trackingKey")
                logger.logEvent(trackingName, bundle)
                bundle.keySet().forEach {
                    Log.e("Tracking", "param: [" + it + " = " + bundle[it] + "]")
                }
                Log.e("Tracking", "        |")
                Log.e("Tracking", "        |")
                Log.e("Tracking", "        v")
            }
        }
    }

    fun logPairValueInter(currentScreen: String, nextScreen: String, bundle: Bundle) {
        // The caller's Bundle is changed in place. It is read later on a background thread, so the
        // caller should not change it after this call.
        bundle.putString(previous_screen, currentScreen)
        bundle.putString(next_screen, nextScreen)
        // Interstitial and open-ad events carry the screen being left and the one being entered.
        // Rewarded, banner and native events carry only current_screen.
        logAdPairBundle(show_ad_interstitial, bundle)
    }

    fun logPairValueReward(currentScreen: String, bundle: Bundle) {
        bundle.putString(current_screen, currentScreen)
        logAdPairBundle("show_ad_rewarded", bundle)
    }

    fun logPairValueOpen(currentScreen: String, nextScreen: String, bundle: Bundle) {
        bundle.putString(previous_screen, currentScreen)
        bundle.putString(next_screen, nextScreen)
        logAdPairBundle(show_ad_open_ads, bundle)
    }

    fun logPairValueBanner(currentScreen: String, bundle: Bundle) {
        bundle.putString(current_screen, currentScreen)
        logAdPairBundle(show_ad_banner, bundle)
    }

    fun logPairValueNative(currentScreen: String, bundle: Bundle) {
        bundle.putString(current_screen, currentScreen)
        logAdPairBundle(show_ad_native, bundle)
    }

    fun logEvent(eventName: String, bundle: Bundle) {
        scopeBackground.launch {
            logLine()

            // This overload removes spaces and double underscores outright: "my event" gives
            // "myevent" and "a__b" gives "ab".
            val noEmoji = EmojiParser.removeAllEmojis(eventName).trim().replace(" ", "")
            val trackingKey = noEmoji.trim().replace("__", "")
            Log.e("Tracking", "logEvent: $trackingKey")
            bundle.keySet().forEach {
                Log.e("Tracking", "param: [" + it + " = " + bundle[it] + "]")
            }
            Log.e("Tracking", "        |")
            Log.e("Tracking", "        |")
            Log.e("Tracking", "        v")
            logger.logEvent(trackingKey, bundle)
        }
    }


    fun logEvent(eventName: String) {
        scopeBackground.launch {
            logLine()
            val noEmoji = EmojiParser.removeAllEmojis(eventName)
            // Spaces are replaced before underscores are collapsed, so "Open  Home" becomes
            // "Open_Home", unlike logParams.
            val trackingKey = noEmoji.trim().replace(" ", "_").trim().replace("__", "_")
            Log.e("Tracking", "logEvent: $trackingKey")
            Log.e("Tracking", "        |")
            Log.e("Tracking", "        |")
            Log.e("Tracking", "        v")

            // Nothing is sent when the name is empty, but the trace lines above are still printed.
            if (eventName.isNotEmpty())
                // Bundle.EMPTY is shared and immutable, so the event is sent with no parameters.
                logger.logEvent(trackingKey, Bundle.EMPTY)
        }
    }

    // Prints a separator when more than 5 seconds passed since the last log block
    private fun logLine() {
        // For example, two calls 3 s apart give one separator for the pair, and calls 6 s apart
        // give one each. The timestamp is updated on every call, so a steady stream of events
        // closer than 5 s never prints another separator.
        if ((System.currentTimeMillis() - lastTimeLogLine) > 5000L) {
            Log.e("Tracking", "        ")
            Log.e("Tracking", "        ")
            Log.e("Tracking", "_______________________________________________________")
            Log.e("Tracking", "        ")
            Log.e("Tracking", "        ")
        }
        lastTimeLogLine = System.currentTimeMillis()
    }


    /**
     * Fallback values that callers may pass as a screen or parameter value.
     */
    const val default: String = "default"

    const val in_background: String = "in_background"

    //screen params
    const val previous_screen = "previous_screen"
    /**
     * Parameter keys shared by the screen and ad events.
     */
    const val next_screen = "next_screen"
    const val current_screen = "current_screen"
    const val engagement_time = "engagement_time"
    const val ad_click_custom = "ad_click_custom"
    const val ad_format = "ad_format"

    //Action 1 (Open screen)
    const val open_screen_splash = "open_screen_1"

    //Action 2 (Open screen)
    const val open_screen_set_language = "open_screen_2"

    //Action 3 (Open screen)
    const val open_screen_onboarding = "open_screen_3"

    //Action 4 (Open screen)
    const val open_screen_home = "open_screen_4"

    //Action 4.1
    const val hit_home_voice_ai = "hit_4_1"

    //Action 4.2
    const val hit_home_reverse = "hit_4_2"

    //Action 4.3
    const val hit_home_record_audio = "hit_4_3"

    //Action 4.4
    const val hit_home_record_video = "hit_4_4"

    //Action 4.5
    const val hit_home_text_to_voice = "hit_4_5"

    //Action 4.6
    const val hit_home_upload = "hit_4_6"

    //Action 4.7
    const val hit_home_my_files = "hit_4_7"

    //Action 4.8
    const val hit_home_iap_banner = "hit_4_8"

    //Action 5 (Open screen)
    const val open_screen_recording = "open_screen_5"

    //Action 5.1 (Click open dialog record exit dialog
    const val open_dialog_record_exit = "open_dialog_5_1"

    //Action 5.2 (Click record)
    const val hit_record_start = "hit_5_2"

    //Action 5.3 (Click record stop)
    const val hit_record_stop = "hit_5_3"

    //Action 5.4 (Click confirm record exit dialog)
    const val hit_dialog_record_exit_confirm = "hit_5_4"

    //Action 5.5 (Click cancel record exit dialog)
    const val hit_dialog_record_exit_cancel = "hit_5_5"

    //Action 6 (Open screen)
    const val open_screen_edit_voice = "open_screen_6"

    //Action 6.1 (Click open dialog edit exit)
    const val open_dialog_edit_exit = "open_dialog_6_1"

    //Action 6.2 (Click confirm edit exit dialog)
    const val hit_dialog_edit_exit_confirm = "hit_6_2"

    //Action 6.3 (Click cancel edit exit dialog)
    const val hit_dialog_edit_exit_cancel = "hit_6_3"

    //Action 7 (Open screen)
    const val open_screen_trim_voice = "open_screen_7"

    //Action 8 (Open screen)
    const val open_screen_processing = "open_screen_8"

    //Action 9 (Open screen)
    const val open_screen_voice_changed = "open_screen_9"

    //Action 9.1 (Click Yes)
    const val hit_set_as_screen_voice_changed = "hit_9_1"

    //Action 9.2(share tab)
    const val hit_save_share = "hit_9_2"

    //Action 9.3(rename tab)
    const val hit_save_rename = "hit_9_3"

    //Action 9.4(trim tab)
    const val hit_save_trim = "hit_9_4"

    //Action 10 (Open screen)
    const val open_screen_audio_from_device = "open_screen_10"

    //Action 11 (Open screen)
    const val open_screen_text_to_voice = "open_screen_11"

    //Action 11.1 (Click OK)
    const val hit_ok_screen_text_to_voice = "hit_11_1"

    //Action 11.2 (Click language)
    const val hit_text_to_voice_language = "hit_11_2"


    //Action 12 (Open screen)
    const val open_screen_audio_saved = "open_screen_12"

    //Action 12.1 (Click open dialog delete)
    const val open_dialog_delete = "open_dialog_12_1"

    //Action 12.2 (Click confirm dialog delete)
    const val hit_dialog_delete_confirm = "hit_12_2"

    //Action 12.3 (Click cancel dialog delete)
    const val hit_dialog_delete_cancel = "hit_12_3"

    //Action 12.1 (Click Yes)
    const val hit_set_as_screen_audio_saved = "hit_12_1"

    //Action 13 (Open screen)
    const val open_screen_setting = "open_screen_13"

    //Action 14 (Open screen)
    const val open_screen_recording_video = "open_screen_14"

    //Action 14.1 (Click open dialog discard video)
    const val open_dialog_discard_video = "open_dialog_14_1"

    //Action 14.1 (Click confirm dialog discard video)
    const val hit_dialog_discard_video_confirm = "hit_14_1"

    //Action 14.2 (Click cancel dialog discard video)
    const val hit_dialog_discard_video_cancel = "hit_14_2"

    //Action 15(Open screen)
    const val open_screen_permission = "open_screen_15"

    //Action 16(Open screen)
    const val open_screen_favourite = "open_screen_16"

    //Action 17(Open screen)
    const val open_screen_voice_ai_gen = "open_screen_17"

    //Action 17.1 (Gen success)
    const val hit_voice_ai_gen_success = "hit_17_1"

    //Action 17.2 (Gen error)
    const val hit_voice_ai_gen_error = "hit_17_2"

    //Action 17.3 (Gen canceled)
    const val hit_voice_ai_gen_cancel = "hit_17_3"

    //Action 17.4 (Gen retry)
    const val hit_voice_ai_gen_retry = "hit_17_4"

    //Action 17.5 (Start gen)
    const val hit_voice_start_gen = "hit_17_5"

    //Action 17.6 (Start gen check premium)
    const val hit_voice_start_gen_check_premium = "hit_17_6"

    //Action 17.1 (Click cancel dialog gen voice AI)
    const val open_dialog_voice_ai_gen_cancel = "open_dialog_17_1"

    //Action 17.5 (Click cancel yes dialog voice ai gen)
    const val hit_dialog_gen_cancel_yes = "hit_17_5"

    //Action 17.6 (Click cancel no dialog voice ai gen)
    const val hit_dialog_gen_cancel_no = "hit_17_6"

    //Action 18(Open screen)
    const val open_screen_voice_ai = "open_screen_18"

    //Action 18.1 - select any Voice AI
    const val hit_voice_ai_select_voice = "hit_18_1"

    //Action 18.2 - preview button
    const val hit_voice_ai_preview = "hit_18_2"

    //Action 18.3 - generate button
    const val hit_voice_ai_generate = "hit_18_3"

    //Action 18.4 - upgrade button
    const val hit_voice_ai_upgrade_click = "hit_18_4"

    //Action 18.5 - Watch ads  button
    const val hit_voice_ai_watch_ads = "hit_18_5"

    //Action 18.6 - change language button
    const val hit_voice_ai_change_lang = "hit_18_6"

    //Action 18.7 - User close validator < 1 dialog voice ai unlock
    const val hit_voice_ai_validate_1 = "hit_18_7"

    //Action 18.1 (Click unlock dialog voice ai)
    const val open_dialog_voice_ai_unlock = "open_dialog_18_1"

    //Action 18.7 (Click upgrade dialog voice ai unlock)
    const val hit_dialog_voice_ai_unlock_upgrade = "hit_18_7"

    //Action 18.8 (Click unlock ads dialog voice ai unlock)
    const val hit_dialog_voice_ai_unlock_ads = "hit_18_8"

    //Action 18.9 (Click dismiss dialog voice ai unlock)
    const val hit_dialog_voice_ai_unlock_dismiss = "hit_18_9"

    //Action 18.8 (Get voice list error)
    const val hit_voice_ai_get_list_cele_err = "hit_18_8"

    //Action 18.2 (Click save as dialog voice ai)
    const val open_dialog_voice_ai_save_as = "open_dialog_18_2"

    //Action 18.10 (Click OK dialog save as voice AI)
    const val hit_dialog_save_as_ok = "hit_18_10"

    //Action 18.11 (Click cancel dialog save as voice AI)
    const val hit_dialog_save_as_cancel = "hit_18_11"

    //Action 19(Open screen)
    const val open_screen_voice_reverse = "open_screen_19"

    //Action 19.1 (Click play original)
    const val hit_reverse_play_original = "hit_19_1"

    //Action 19.2 (Click play reverse)
    const val hit_reverse_play_reverse = "hit_19_2"

    //Action 19.3 (Click save button)
    const val hit_reverse_save = "hit_19_3"

    //Action for ads
    const val show_ad_interstitial = "show_ad_interstitial"

    /**
     * Event names used by the logPairValue functions. native_full_show and native_full_next are
     * not used in this object.
     */
    const val show_ad_open_ads: String = "show_ad_open_ads"
    const val show_ad_native: String = "show_ad_native"
    const val show_ad_banner: String = "show_ad_banner"
    const val native_full_show: String = "native_full_show"
    const val native_full_next: String = "native_full_next"


    //buy IAP
    const val open_dialog_IAP: String = "open_dialog_100"
    /**
     * Numbers 100 and up mark dialogs and purchases that are not tied to one screen.
     */
    const val hit_buy_dialog_IAP: String = "hit_100_1"
    const val hit_iap_purchase_success: String = "hit_200_1"
    const val hit_iap_purchase_failed: String = "hit_200_2"

    //Rate us dialog
    const val open_dialog_RateUs = "open_dialog_101"
    /**
     * Sent when the rate button in the rate-us dialog is pressed.
     */
    const val hit_rate_dialog_RateUs = "hit_101_1"

    //Feedback dialog
    const val open_dialog_Feedback = "open_dialog_102"
    /**
     * Sent when feedback is submitted from the general feedback dialog.
     */
    const val hit_send_dialog_Feedback = "hit_102_1"

    //Feedback from IAP
    const val open_dialog_Feedback_IAP = "open_dialog_103"
    /**
     * Sent when feedback is submitted from the dialog opened from the purchase flow.
     */
    const val hit_send_dialog_Feedback_IAP = "hit_103_1"

    //Feedback from payment
    const val open_dialog_Feedback_Payment = "open_dialog_104"
    /**
     * Sent when feedback is submitted from the dialog opened from the payment flow.
     */
    const val hit_send_dialog_Feedback_Payment = "hit_104_1"

    /**
     * Firebase.analytics is resolved when Tracking is first touched, so Firebase must already be
     * initialized at that point.
     */
    internal val logger: FirebaseAnalytics = Firebase.analytics
    fun setLastScreen() {
        // Call this after logScreen for the screen being left. For example, logScreen("A") then
        // setLastScreen() makes a later logScreen("B") send previous_screen = "A".
        if (Tracking.lastNameScreen != Tracking.currentNameScreen) {
            Tracking.lastNameScreen = Tracking.currentNameScreen
        }
    }
}
