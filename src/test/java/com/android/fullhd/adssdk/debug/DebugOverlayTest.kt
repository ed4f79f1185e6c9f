/*
 * Follows the SDK's debug overlay from the broadcast that opens it to the tables it shows. setUp
 * brings the SDK to INITIALIZED, turns on developer settings and the overlay permission, and moves
 * the process lifecycle to RESUMED, which the SDK answers by registering its volume receiver.
 * volumeSteps sends media volume broadcasts with real half-second gaps. The DebugViewService that
 * results is built by Robolectric from the intent it was started with, then driven by taps while
 * settle() pumps the looper. tearDown hides the overlay and drops the process back to CREATED.
 */
package com.android.fullhd.adssdk.debug

import android.app.Application
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.R
import com.android.fullhd.adssdk.debug.model.AdDebugModel
import com.android.fullhd.adssdk.debug.model.DebugLogItem
import com.android.fullhd.adssdk.model.AdsSDKState
import com.android.fullhd.adssdk.utils.AdsTaskManager
import com.android.fullhd.adssdk.utils.extension.ads_extension.hideDebugView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings

/**
 * The debug overlay, opened by its own trigger: the volume-key pattern with developer mode on.
 * Runs in the libraries' own sandbox, as AdsSDKJobsTest does, where MyApplication never starts the SDK.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.libraries"])
class DebugOverlayTest {

    private lateinit var app: Application
    /**
     * Cast so the test can set the process lifecycle state directly; any other Lifecycle type
     * would make the cast throw.
     */
    private val process get() = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry

    @Before
    fun setUp() {
        // The SDK is a process-wide singleton: the first test to need it initializes it.
        if (AdsTaskManager.stateSDK == AdsSDKState.NOT_INITIALIZED) {
            AdsSDK.init(ApplicationProvider.getApplicationContext(), "ads_config.json", isDebug = true)
        }
        settle { AdsTaskManager.stateSDK == AdsSDKState.INITIALIZED }
        // The SDK's own Application is used from here on, so settings, broadcasts and receiver
        // checks go through the instance the SDK holds.
        app = AdsSDK.app
        // Developer settings on is the trigger's precondition; the overlay permission lets the
        // service add its windows.
        Settings.Global.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        ShadowSettings.setCanDrawOverlays(true)
        // The app comes to the foreground: the SDK's process observer registers the volume receiver.
        process.currentState = Lifecycle.State.RESUMED
    }

    @After
    fun tearDown() {
        AdsSDK.hideDebugView(app)
        // Back to CREATED so the next test's move to RESUMED is a real transition the SDK's
        // observer sees again.
        process.currentState = Lifecycle.State.CREATED
    }

    /**
     * Each round advances the fake clock 20 ms and waits 20 ms of real time; the loop runs at
     * least once and stops when until() holds or after 5 s of real time, so with the default,
     * which never holds, it always runs the full 5 s.
     */
    private fun settle(until: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + 5_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        } while (!until() && System.currentTimeMillis() < end)
    }

    /** Media volume steps as the system broadcasts them, half a second apart (the receiver reads the wall clock). */
    private fun volumeSteps(vararg deltas: Int) {
        // The receiver is the SDK's one for the whole process: a first step down starts its sequence over.
        var volume = 7
        // A -1 step is sent before the given deltas, starting from 7: volumeSteps(+1, +1, -1, +1)
        // broadcasts 7 to 6, 6 to 7, 7 to 8, 8 to 7 and 7 to 8.
        for (delta in listOf(-1) + deltas.toList()) {
            app.sendBroadcast(
                Intent("android.media.VOLUME_CHANGED_ACTION")
                    .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC)
                    .putExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", volume)
                    .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", volume + delta)
            )
            volume += delta
            shadowOf(Looper.getMainLooper()).idle()
            // Real sleep rather than fake time, because the receiver times the steps by the wall
            // clock.
            Thread.sleep(500)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> View.listed(): List<T> =
        (findViewById<RecyclerView>(R.id.recyclerViewAd)!!.adapter as ListAdapter<T, *>).currentList

    @Test
    fun theVolumePatternOpensTheOverlayWhoseTablesListTheAdSpacesAndTheLog() {
        volumeSteps(+1, +1, -1, +1)
        // The right pattern started the service; its recorded intent is taken off Robolectric's
        // queue and must name DebugViewService.
        val started = shadowOf(app).nextStartedService
        assertEquals(DebugViewService::class.java.name, started.component!!.className)

        // The service is built from that same intent and taken through create and one start
        // command; the finally block destroys it even when an assertion fails.
        val controller = Robolectric.buildService(DebugViewService::class.java, started).create().startCommand(0, 1)
        val service = controller.get()
        try {
            // No condition given, so this waits the full 5 s for the floating button's window to
            // attach.
            settle()
            assertTrue(service.floatingButtonView.isAttachedToWindow)
            // A tap on the floating button opens the main table, which leads to the ad debugger.
            val button = service.floatingButtonView.findViewById<ImageView>(R.id.floatingButton)!!
            // A down and an up at the same point, 50 ms apart, make a tap rather than a drag.
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
            settle { service.tableMainDebugView.isAttachedToWindow }
            service.tableMainDebugView.findViewById<View>(R.id.tvAdDebugger)!!.performClick()
            settle { service.tableAdDebuggerView.isAttachedToWindow }

            val assetSpaces = JSONObject(app.assets.open("ads_config.json").reader().readText())
                .getJSONArray("ads").let { ads -> (0 until ads.length()).map { ads.getJSONObject(it).getString("spaceName") } }
            val rows = service.tableAdDebuggerView.listed<AdDebugModel>()
            // The table opens with the adNull row; the remaining rows, compared as sets so order
            // and duplicates do not count, must be exactly the asset's spaces.
            assertEquals(AdDebugModel.adNull, rows.first())
            assertEquals(assetSpaces.toSet(), rows.drop(1).map { it.spaceName }.toSet())

            service.tableAdDebuggerView.findViewById<View>(R.id.ivLogger)!!.performClick()
            // The log table fills asynchronously, so wait for a non-empty list before looking for
            // the expected entry.
            settle { service.tableAdLoggerDebugView.listed<DebugLogItem>().isNotEmpty() }
            assertTrue(service.tableAdLoggerDebugView.isAttachedToWindow)
            assertTrue(service.tableAdLoggerDebugView.listed<DebugLogItem>().any { it.message == "DB: Done step 4" })
        } finally {
            controller.destroy()
        }
    }

    @Test
    fun aWrongVolumePatternDoesNotOpenIt() {
        // setUp's move to RESUMED has registered the SDK's volume receiver on this Application,
        // checked by identity.
        assertTrue(shadowOf(app).registeredReceivers.any { it.broadcastReceiver === AdsSDK.volumeReceiver })
        // The right pattern upside down.
        volumeSteps(-1, -1, +1, -1)
        // A wrong pattern starts nothing, so Robolectric's queue of started services stays empty.
        assertNull(shadowOf(app).nextStartedService)
    }
}
