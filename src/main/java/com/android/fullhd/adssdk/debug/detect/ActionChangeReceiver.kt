/*
 * Opens the SDK debug view when the user presses the media volume keys in a fixed up/down
 * sequence. Each broadcast is filtered to the music stream and turned into an INCREASE or DECREASE
 * by comparing the new and previous volume. It is then checked against timing limits and matched
 * to the next expected step, and any mismatch resets progress. currentStep and lastActionTime live
 * in the instance, so one receiver instance must get every broadcast for a sequence to complete.
 */
package com.android.fullhd.adssdk.debug.detect

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.utils.LogUtils
import com.android.fullhd.adssdk.utils.extension.ads_extension.showDebugView

class ActionChangeReceiver : BroadcastReceiver() {

    private val TAG = "ActionChangeReceiver"

    /**
     * Index of the next expected step in pattern; goes back to 0 on mismatch, timeout, max volume
     * or completion.
     */
    private var currentStep = 0
    /**
     * Time in ms of the last timed press; 0 means the next press is not timed.
     */
    private var lastActionTime = 0L

    enum class VolumeAction {
        INCREASE,
        DECREASE
    }

    companion object {
        var IS_REGISTER = false
        const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"
    }

    private val debugPattern: List<VolumeAction> = listOf(
        VolumeAction.INCREASE,
        VolumeAction.INCREASE,
        VolumeAction.DECREASE,
        VolumeAction.INCREASE,
    )

    private val releasePattern: List<VolumeAction> = listOf(
        VolumeAction.INCREASE,
        VolumeAction.INCREASE,
        VolumeAction.DECREASE,
        VolumeAction.INCREASE,
        VolumeAction.INCREASE,
    )

    /**
     * Chosen on first use, so a later change to AdsSDK.isDebug does not affect this instance.
     */
    private val pattern: List<VolumeAction> by lazy {
        if (AdsSDK.isDebug) {
            debugPattern
        } else {
            releasePattern
        }
    }

    private val MIN_DELAY_MS = 450L
    /**
     * Largest allowed gap between presses: debug 4*450+1000 = 2800 ms, release 5*450+1000 = 3250
     * ms.
     */
    private val MAX_DELAY_MS by lazy {
        (pattern.size * MIN_DELAY_MS) + 1000
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Any exception while reading extras or the audio service is swallowed, so the receiver
        // never throws.
        runCatching {
            // Chỉ lắng nghe nếu là VOLUME_CHANGED_ACTION của media
            if (intent?.action != VOLUME_CHANGED_ACTION) return

            // Chỉ xử lý nếu là STREAM_MUSIC
            if (context == null) return
            val streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1)
            if (streamType != AudioManager.STREAM_MUSIC) return

            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val currentVolume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1)
            val previousVolume = intent.getIntExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", -1)

            // -1 is the default, meaning the broadcast lacked the volume extras.
            if (currentVolume == -1 || previousVolume == -1) return

            // Nếu đang ở maxVolume - bỏ qua, reset lại sequence
            if (currentVolume == maxVolume) {
                LogUtils.info(TAG, "DB: Reset - pattern ")
                // Progress is cleared even when the press that reached max volume matched the
                // pattern.
                reset()
                return
            }

            // Kiểm tra delay hợp lệ
            val now = System.currentTimeMillis()
            // The first press, and any press from or to volume 0, skips the timing check;
            // otherwise the gap must lie in 450..MAX_DELAY_MS.
            if (lastActionTime != 0L && currentVolume != 0 && previousVolume != 0) {
                val delay = now - lastActionTime
                if (delay < MIN_DELAY_MS || delay > MAX_DELAY_MS) {
                    LogUtils.info(TAG, "DB: Timeout trigger")
                    // Clearing the time makes the next press start untimed; the late press itself
                    // is not counted as step one.
                    lastActionTime = 0L
                    reset()
                    return
                }
            }
            // Recorded before the direction check, so a broadcast with unchanged volume still
            // restarts the timer.
            lastActionTime = now


            // Equal volumes give null and return without touching currentStep.
            val action = when {
                currentVolume > previousVolume -> VolumeAction.INCREASE
                currentVolume < previousVolume -> VolumeAction.DECREASE
                else -> null
            } ?: return

            // Example with the debug pattern: up, up gives currentStep 2; a third up does not
            // match DECREASE and resets to 0 without counting as a new first step.
            if (currentStep < pattern.size && action == pattern[currentStep]) {
                currentStep++
                LogUtils.info(TAG, "DB: Done step $currentStep")
                // Resetting after showing the view lets the gesture be repeated.
                if (currentStep >= pattern.size) {
                    onFullActionCompleted(context)
                    reset()
                }
            } else {
                reset()
            }
        }
    }


    private fun reset() {
        currentStep = 0
    }

    private fun onFullActionCompleted(context: Context) {
        AdsSDK.showDebugView(context)
    }
}
