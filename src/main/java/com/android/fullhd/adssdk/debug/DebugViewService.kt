/*
 * Runs a debug overlay on top of other apps: onCreate adds a floating button to the WindowManager,
 * wires its click handling, subscribes to SDK ad events and starts a countdown job. The table
 * screens are created lazily and shown through the imported show* extension functions. Each
 * table's back action pops DebugStackViewController with the shared tableFullParam layout, so
 * every table occupies the same centred rectangle. Ad events refresh the ad debugger table only
 * while it is on top of the stack, and the log detail table whenever it is attached.
 * currentSpaceAdShowLog is shared state that lets only one log detail table open at a time, and
 * onDestroy removes every overlay view.
 */
package com.android.fullhd.adssdk.debug

import android.app.Service
import android.content.Intent
import android.content.res.Resources
import android.graphics.PixelFormat.TRANSLUCENT
import android.os.Bundle
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
import android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
import android.widget.FrameLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleService

import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.R
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.debug.debug_service_controller.DebugStackViewController
import com.android.fullhd.adssdk.debug.debug_service_controller.setOnClickFloatingButton
import com.android.fullhd.adssdk.debug.debug_service_controller.startCountDownTime
import com.android.fullhd.adssdk.debug.debug_service_controller.showTableLogDetailAd
import com.android.fullhd.adssdk.debug.debug_service_controller.showTableRemoteValue
import com.android.fullhd.adssdk.debug.debug_service_controller.showTableAdLogger
import com.android.fullhd.adssdk.debug.debug_service_controller.showTableAdDebugger
import com.android.fullhd.adssdk.debug.debug_service_controller.showTableIapDebugger
import com.android.fullhd.adssdk.debug.debug_service_controller.showTableAdAnalyticsDebug
import com.android.fullhd.adssdk.debug.debug_service_controller.showTableAppInfoDebug
import com.android.fullhd.adssdk.debug.debug_service_controller.showTableConfigButtonView
import com.android.fullhd.adssdk.debug.debug_service_controller.showTableMainDebug
import com.android.fullhd.adssdk.debug.ui.ads_analytics.TableAdAnalyticsDebugView
import com.android.fullhd.adssdk.debug.ui.ads_debugger.TableAdDebugView
import com.android.fullhd.adssdk.debug.ui.ads_logger.TableAdLoggerDebugView
import com.android.fullhd.adssdk.debug.ui.app_info.TableAppInfoDebugger
import com.android.fullhd.adssdk.debug.ui.config_button.TableConfigButtonDebugView
import com.android.fullhd.adssdk.debug.ui.iap_debugger.TableIapDebuggerView
import com.android.fullhd.adssdk.debug.ui.main.MainDebugView
import com.android.fullhd.adssdk.debug.ui.remote.TableRemoteValueView
import com.android.fullhd.adssdk.debug.ui.table_view_log_detail.StorageLogAdUtil
import com.android.fullhd.adssdk.debug.ui.table_view_log_detail.TableLogDetailView
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdSDKError
import com.android.fullhd.adssdk.utils.LogUtils
import com.android.fullhd.adssdk.utils.extension.getActivityOnTopNotAds
import com.android.fullhd.adssdk.utils.extension.getNavigationBarHeight
import com.android.fullhd.adssdk.utils.extension.getStatusBarHeight
import com.android.fullhd.adssdk.utils.extension.openIapPurchase
import com.android.fullhd.adssdk.utils.extension.openSettingDetail
import com.android.fullhd.adssdk.utils.extension.showToast
import com.android.fullhd.adssdk.utils.extension.ads_extension.openAdInspector

import kotlinx.coroutines.Job

/**
 * Extends LifecycleService rather than Service so registerAdChange can tie the SDK callback to the
 * service's own lifecycle events.
 */
internal class DebugViewService : LifecycleService() {

    /**
     * Position and touch state is public and mutable because the controller extension functions
     * are called here with the service as implicit receiver; nothing inside this class reads these
     * fields.
     */
    var initialX: Int = 200
    var initialY: Int = 200
    var initialTouchX: Float = 0f
    var initialTouchY: Float = 0f
    var lastPositionFloatingIDLEY = 200
    var lastPositionFloatingIDLEX = 0

    /**
     * Lazy because getSystemService needs an attached base context, which a Service does not have
     * while its field initializers run in the constructor.
     */
    val windowManager: WindowManager by lazy {
        getSystemService(WINDOW_SERVICE) as WindowManager
    }

    /**
     * The main debug view is the base of the controller's stack, so first touching the controller
     * also builds tableMainDebugView and its nine click handlers.
     */
    val debugViewController: DebugStackViewController by lazy {
        DebugStackViewController(
            windowManager, tableMainDebugView
        )
    }

    /**
     * Lazy so the bar height is read through the attached context's resources on first use rather
     * than during construction.
     */
    val statusBarHeight: Int by lazy {
        getStatusBarHeight()
    }

    val navigationBarHeight: Int by lazy {
        getNavigationBarHeight()
    }

    /**
     * An application overlay window needs the draw-over-other-apps permission (API 26+); without
     * it addView throws, and onCreate catches that and stops the service.
     */
    private val typeLayoutParam = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY

    /**
     * Inflated with a null root, so the layout's own root size is ignored and the window size
     * comes from closeXBottomParams.
     */
    val closeXBottomFrame: FrameLayout by lazy {
        LayoutInflater.from(this).inflate(
            R.layout.layout_close_debug_view_ads_sdk,
            null,
            false
        ) as FrameLayout
    }

    /**
     * A fixed 200 by 200 pixel window anchored at bottom centre; FLAG_NOT_FOCUSABLE keeps key
     * input going to the app underneath.
     */
    val closeXBottomParams = WindowManager.LayoutParams(200, 200, typeLayoutParam, FLAG_NOT_FOCUSABLE, TRANSLUCENT).apply {
        gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
    }

    val floatingButtonView: FrameLayout by lazy {
        LayoutInflater.from(this).inflate(
            R.layout.layout_floating_button_debug_view_ads_sdk,
            null,
            false
        ) as FrameLayout
    }

    // Floating button starts at the left edge, halfway down the screen
    val floatingButtonParams =
        WindowManager.LayoutParams(
            WRAP_CONTENT,
            WRAP_CONTENT,
            typeLayoutParam,
            FLAG_LAYOUT_INSET_DECOR or FLAG_FULLSCREEN or FLAG_LAYOUT_NO_LIMITS or FLAG_LAYOUT_IN_SCREEN or FLAG_NOT_TOUCH_MODAL or FLAG_NOT_FOCUSABLE,
            TRANSLUCENT
        ).apply {
            // With LEFT or TOP gravity, x and y are offsets from the top-left corner.
            // FLAG_NOT_TOUCH_MODAL in the flags above lets touches outside the button pass through
            // to the app below.
            gravity = Gravity.LEFT or Gravity.TOP
            x = 0
            // getScreenHeight reads Resources.getSystem(), so it works here during field
            // initialisation, before the service context is attached.
            y = getScreenHeight() / 2
        }

    /**
     * Example: with a 1080 by 2400 screen, a status bar of 63, a navigation bar of 126 and the
     * three dimensions at 60, 150 and 40 pixels, the width is 980 and the height is 2400 - 123 -
     * 150 - 40 - 126 = 1961.
     */
    val tableFullParam by lazy {
        val tableWidth = getScreenWidth() - 100
        val tableHeight =
            getScreenHeight() - (resources.getDimensionPixelSize(R.dimen._24sdp) + statusBarHeight) - resources.getDimensionPixelSize(
                R.dimen._60sdp
            ) - resources.getDimensionPixelSize(R.dimen._16sdp) - navigationBarHeight

        WindowManager.LayoutParams(
            tableWidth,
            tableHeight,
            typeLayoutParam,
            FLAG_NOT_FOCUSABLE, TRANSLUCENT
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            // With the example numbers, y = (2400 - 1961) / 2 + 63 = 219 + 63 = 282, using integer
            // division, so the table sits vertically centred and shifted below the status bar.
            y = (getScreenHeight() - tableHeight) / 2 + statusBarHeight
        }
    }

    val tableAdDebuggerView: TableAdDebugView by lazy {
        TableAdDebugView(this).apply {
            setOnClickItem {
                // An empty currentSpaceAdShowLog means no detail table is open, so a second item
                // tap while one is shown is ignored. The value is cleared again by the detail
                // view's back action.
                if (currentSpaceAdShowLog.isEmpty()) {
                    showTableLogDetailAd(it.spaceName)
                    currentSpaceAdShowLog = it.spaceName
                }
            }

            // The first handler pops this table off the stack; the second opens the ad logger
            // table on top of it.
            setOnClickAdInspector({
                debugViewController.pop(tableFullParam)
            }, {
                showTableAdLogger()
            })
        }
    }
    val tableAdLoggerDebugView: TableAdLoggerDebugView by lazy {
        TableAdLoggerDebugView(this).apply {
            setOnClickBack {
                debugViewController.pop(tableFullParam)
            }
        }
    }
    val tableIapDebuggerView: TableIapDebuggerView by lazy {
        TableIapDebuggerView(this).apply {
            setOnClick {
                debugViewController.pop(tableFullParam)
            }
        }
    }
    val tableConfigButtonView: TableConfigButtonDebugView by lazy {
        TableConfigButtonDebugView(this).apply {
            setOnClickBack {
                debugViewController.pop(tableFullParam)
            }
        }
    }
    val tableAdLogDetailView: TableLogDetailView by lazy {
        // A single detail view instance is reused for every space; the space shown is set by
        // showTableLogDetailAd and by the clear handler below.
        TableLogDetailView(this).apply {
            setOnClickBack {
                // Cleared before popping, so a later item tap in the ad debugger table is allowed
                // to open the detail table again.
                currentSpaceAdShowLog = ""
                debugViewController.pop(tableFullParam)
            }
            setOnClickSaveLog {
                // Success and failure are each reported with a toast that includes the value the
                // export util passes back.
                StorageLogAdUtil.exportLogToFile(context, it, {
                    context.showToast("Export done : $it")
                }, {
                    context.showToast("Export failed : $it")
                })
            }
            setOnClickClear {
                // The argument is the space name: its entries are removed from the shared map,
                // then the list is redrawn only if the view is still in the window.
                StorageLogAdUtil.clearLogWithSpace(StorageLogAdUtil.mapSpaceWithLog, it)
                if (tableAdLogDetailView.isAttachedToWindow) {
                    tableAdLogDetailView.setSpaceName(it)
                    tableAdLogDetailView.updateListLog(it)
                }
            }
        }
    }

    val tableRemoteValueView: TableRemoteValueView by lazy {
        TableRemoteValueView(this).apply {
            setOnClickBack {
                debugViewController.pop(tableFullParam)
            }
        }
    }

    val tableInfoAppView: TableAppInfoDebugger by lazy {
        TableAppInfoDebugger(this).apply {
            setOnClick {
                debugViewController.pop(tableFullParam)
            }
        }
    }
    /**
     * The nine handlers are given in order: ad inspector, IAP purchase, settings detail, remote
     * values, ad debugger, IAP debugger, ad analytics, app info and config buttons.
     */
    val tableMainDebugView: MainDebugView by lazy {
        MainDebugView(this).apply {
            setOnClick({
                // Prefers the top activity that is not an ad; otherwise falls back to the
                // application object, which may be null, hence the safe call below.
                val activity = AdsSDK.getActivityOnTopNotAds() ?: AdsSDK.app
                AdsSDK.openAdInspector(activity) {
                    activity?.let { context -> context.showToast("$it") }
                }
            }, {
                (AdsSDK.getActivityOnTopNotAds() ?: AdsSDK.app).openIapPurchase(true)
            }, {
                (AdsSDK.getActivityOnTopNotAds() ?: AdsSDK.app).openSettingDetail(true)
            }, {
                // Any throwable from opening the remote value, ad debugger or analytics tables is
                // discarded, so a failing open leaves the overlay unchanged; the other table
                // openers let exceptions propagate.
                try {
                    showTableRemoteValue()
                } catch (e: Throwable) {
                }
            }, {
                try {
                    showTableAdDebugger()
                } catch (e: Throwable) {
                }
            }, {
                showTableIapDebugger()
            }, {
                try {
                    showTableAdAnalyticsDebug()
                } catch (e: Throwable) {
                }
            }, {
                showTableAppInfoDebug()
            }, {
                showTableConfigButtonView()
            })
        }
    }

    val tableAdAnalyticsView: TableAdAnalyticsDebugView by lazy {
        TableAdAnalyticsDebugView(this).apply {
            setOnClickBack {
                debugViewController.pop(tableFullParam)
            }
        }
    }

    /**
     * Countdown state: maxTimeCountDownMillis is 15 * 1000 = 15000 ms, and
     * lastTimeFloatingButtonTouch starts at construction time.
     */
    var jobCountDown: Job? = null
    val maxTimeCountDownMillis = 15 * 1000
    var currentTimeCountDown = 0
    var lastTimeFloatingButtonTouch = System.currentTimeMillis()
    internal var currentSpaceAdShowLog = ""

    /**
     * Uses system display metrics instead of the service's resources, so both size helpers can run
     * before a context is attached.
     */
    fun getScreenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }

    fun getScreenHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }

    /**
     * super.onBind is still called so LifecycleService can dispatch its lifecycle event; returning
     * null means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return null
    }

    /**
     * super.onCreate runs first so the lifecycle is already CREATED when registerAdChange adds its
     * observer.
     */
    override fun onCreate() {
        super.onCreate()
        try {
            // The window is added first, so a missing overlay permission fails before any listener
            // or job is set up, and stopSelf ends the service.
            windowManager.addView(floatingButtonView, floatingButtonParams)
            setOnClickFloatingButton()
            registerAdChange()
            startCountDownTime()
        } catch (e: Throwable) {
            LogUtils.error("DebugViewService", e.toString())
            stopSelf()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // START_NOT_STICKY: the system does not recreate the overlay after killing the process; it
        // must be started again explicitly.
        return Service.START_NOT_STICKY
    }

    override fun onDestroy() {
        try {
            // removeView throws for a view not attached to this window manager, hence the
            // attachment checks; anything else thrown during teardown is swallowed so
            // super.onDestroy still runs.
            if (floatingButtonView.isAttachedToWindow) {
                windowManager.removeView(floatingButtonView)
            }
            if (closeXBottomFrame.isAttachedToWindow) {
                windowManager.removeView(closeXBottomFrame)
            }
            debugViewController.clear()
        } catch (e: Throwable) {
        }
        // super.onDestroy dispatches ON_DESTROY, which unregisters the ad callback after the views
        // are gone.
        super.onDestroy()
        LogUtils.info("DebugViewService", "Debug view is destroyed")
    }

    /**
     * Each call creates and registers a new callback object, so it is called once, from onCreate.
     */
    fun registerAdChange() {
        fun updateTableAdDebugIfNeed(service: DebugViewService, model: AdModel) {
            // Only the table currently on top of the controller's stack is updated; a covered or
            // closed ad debugger table does not get the new state.
            if (service.debugViewController.isViewOnTop(service.tableAdDebuggerView)) {
                service.tableAdDebuggerView.updateStateAdModel(model)
            }
        }

        @Synchronized
        fun updateTableLogDetailIfNeed(service: DebugViewService, model: AdModel) {
            // The detail list is refreshed whenever it is attached, using the space of the ad that
            // changed; updateListLog itself ignores a space other than the one it shows.
            if (service.tableAdLogDetailView.isAttachedToWindow) {
                service.tableAdLogDetailView.updateListLog(model.spaceName)
            }
        }

        // Every event refreshes both tables, except swipe-gesture clicks and paid-value events,
        // which refresh only the log detail list.
        val adsCallback = object : AdCallback {
            override fun onAdStartLoading(adsModel: AdModel, id: String) {
                super.onAdStartLoading(adsModel, id)
                updateTableAdDebugIfNeed(this@DebugViewService, adsModel)
                updateTableLogDetailIfNeed(this@DebugViewService, adsModel)
            }

            override fun onAdClicked(adsModel: AdModel, id: String) {
                super.onAdClicked(adsModel, id)
                updateTableAdDebugIfNeed(this@DebugViewService, adsModel)
                updateTableLogDetailIfNeed(this@DebugViewService, adsModel)
            }

            override fun onAdClosed(adsModel: AdModel, id: String) {
                super.onAdClosed(adsModel, id)
                updateTableAdDebugIfNeed(this@DebugViewService, adsModel)
                updateTableLogDetailIfNeed(this@DebugViewService, adsModel)
            }

            override fun onAdDismissedFullScreenContent(adsModel: AdModel, id: String) {
                super.onAdDismissedFullScreenContent(adsModel, id)
                updateTableAdDebugIfNeed(this@DebugViewService, adsModel)
                updateTableLogDetailIfNeed(this@DebugViewService, adsModel)
            }

            override fun onAdShowedFullScreenContent(adsModel: AdModel, id: String) {
                super.onAdShowedFullScreenContent(adsModel, id)
                updateTableAdDebugIfNeed(this@DebugViewService, adsModel)
                updateTableLogDetailIfNeed(this@DebugViewService, adsModel)
            }

            override fun onAdFailedToShowFullScreenContent(
                adsModel: AdModel, id: String, error: AdSDKError?,
            ) {
                super.onAdFailedToShowFullScreenContent(adsModel, id, error)
                updateTableAdDebugIfNeed(this@DebugViewService, adsModel)
                updateTableLogDetailIfNeed(this@DebugViewService, adsModel)
            }

            override fun onAdFailedToLoad(adsModel: AdModel, id: String, error: AdSDKError?) {
                super.onAdFailedToLoad(adsModel, id, error)
                updateTableAdDebugIfNeed(this@DebugViewService, adsModel)
                updateTableLogDetailIfNeed(this@DebugViewService, adsModel)
            }

            override fun onAdImpression(adsModel: AdModel, id: String) {
                super.onAdImpression(adsModel, id)
                updateTableAdDebugIfNeed(this@DebugViewService, adsModel)
                updateTableLogDetailIfNeed(this@DebugViewService, adsModel)
            }

            override fun onAdLoaded(adsModel: AdModel, id: String) {
                super.onAdLoaded(adsModel, id)
                updateTableAdDebugIfNeed(this@DebugViewService, adsModel)
                updateTableLogDetailIfNeed(this@DebugViewService, adsModel)
            }

            override fun onAdOpened(adsModel: AdModel, id: String) {
                super.onAdOpened(adsModel, id)
                updateTableAdDebugIfNeed(this@DebugViewService, adsModel)
                updateTableLogDetailIfNeed(this@DebugViewService, adsModel)
            }

            override fun onAdSwipeGestureClicked(adsModel: AdModel, id: String) {
                super.onAdSwipeGestureClicked(adsModel, id)
                updateTableLogDetailIfNeed(this@DebugViewService, adsModel)
            }

            override fun onAdPaidValueListener(adsModel: AdModel, id: String, bundle: Bundle) {
                super.onAdPaidValueListener(adsModel, id, bundle)
                updateTableLogDetailIfNeed(this@DebugViewService, adsModel)
            }

            override fun onAdOff(adsModel: AdModel, id: String, error: AdSDKError?) {
                updateTableAdDebugIfNeed(this@DebugViewService, adsModel)
                updateTableLogDetailIfNeed(this@DebugViewService, adsModel)
            }
        }
        // Keep the SDK callback registered only while the service is alive
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    // LifecycleRegistry replays past events to a newly added observer, so
                    // ON_CREATE arrives as soon as onCreate adds this observer and the callback is
                    // registered at once.
                    Lifecycle.Event.ON_CREATE -> AdsSDK.registerAdCallback(adsCallback)
                    Lifecycle.Event.ON_DESTROY -> AdsSDK.unregisterAdCallback(adsCallback)
                    else -> {}
                }
            }
        })
    }
}
