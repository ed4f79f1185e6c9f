/*
 * Shows a debug panel that lists app, SDK and device facts, and opens other debug screens through
 * nine click callbacks. provideListInfoAds and provideListDevice each build one section, and
 * provideListAllInfo joins them. updateListAdapter builds that list on an IO coroutine, then on
 * the main thread submits it and sets a path of the top activity and its fragments.
 * onAttachedToWindow starts a loop that calls updateListAdapter every 1.5 s, and
 * onDetachedFromWindow cancels that loop. The callbacks are no-ops until setOnClick replaces them.
 */
package com.android.fullhd.adssdk.debug.ui.main

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.cmp.GDPRUtils
import com.android.fullhd.adssdk.databinding.LayoutMainDebugViewAdsSdkBinding
import com.android.fullhd.adssdk.debug.model.InfoDebugApp
import com.android.fullhd.adssdk.debug.model.TypeInfoDebug
import com.android.fullhd.adssdk.utils.AdsSDKCurrentConfig
import com.android.fullhd.adssdk.utils.AppTaskUtils
import com.android.fullhd.adssdk.utils.LogUtils
import com.android.fullhd.adssdk.utils.TimeUtils
import com.android.fullhd.adssdk.utils.extension.getActivityOnTop
import com.android.fullhd.adssdk.utils.extension.getActivityOnTopNotAds
import com.android.fullhd.adssdk.utils.extension.copyClipboard
import com.android.fullhd.adssdk.utils.extension.getDeviceIdEx
import com.android.hdteam.backup_transfer.utils.setPreventDoubleClick
import com.android.fullhd.adssdk.utils.extension.ads_extension.hideDebugView
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainDebugView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    companion object {
        const val TAG_STACK = "MainDebugView"
    }

    /**
     * Each of these values is read from AdsSDK.app on first use, then cached for the life of the
     * view. First use is usually on an IO thread inside the provide methods.
     */
    private val appName: String by lazy {
        AppTaskUtils.getApplicationName(AdsSDK.app)
    }
    private val appVersion: String by lazy {
        AppTaskUtils.getAppVersion(AdsSDK.app)
    }
    private val packageName: String by lazy {
        AdsSDK.app.packageName
    }
    private val deviceId: String by lazy {
        AdsSDK.app.getDeviceIdEx()
    }

    /**
     * The click listeners set in init read these fields each time a click happens. Because of
     * that, a later setOnClick takes effect without setting the listeners again.
     */
    private var mOnClickAdInspector: () -> Unit = {}
    private var mOnClickIapInspector: () -> Unit = {}
    private var mOnClickSettingDetail: () -> Unit = {}
    private var mOnClickRemoteConfig: () -> Unit = {}
    private var mOnClickAdDebugger: () -> Unit = {}
    private var mOnClickIapDebugger: () -> Unit = {}
    private var mOnClickAdAnalytic: () -> Unit = {}
    private var mOnClickInfoApp: () -> Unit = {}
    private var mOnClickConfigButton: () -> Unit = {}

    /**
     * All nine callbacks are replaced together, so a caller must pass every one, using an empty
     * lambda for any it doesn't need.
     */
    fun setOnClick(
        mOnClickAdInspector: () -> Unit,
        mOnClickIapInspector: () -> Unit,
        mOnClickSettingDetail: () -> Unit,
        mOnClickRemoteConfig: () -> Unit,
        mOnClickAdDebugger: () -> Unit,
        mOnClickIapDebugger: () -> Unit,
        mOnClickAdAnalytic: () -> Unit,
        mOnClickInfoApp: () -> Unit,
        mOnClickConfigButton: () -> Unit
    ) {
        this.mOnClickAdInspector = mOnClickAdInspector
        this.mOnClickIapInspector = mOnClickIapInspector
        this.mOnClickSettingDetail = mOnClickSettingDetail
        this.mOnClickAdDebugger = mOnClickAdDebugger
        this.mOnClickRemoteConfig = mOnClickRemoteConfig
        this.mOnClickIapDebugger = mOnClickIapDebugger
        this.mOnClickAdAnalytic = mOnClickAdAnalytic
        this.mOnClickInfoApp = mOnClickInfoApp
        this.mOnClickConfigButton = mOnClickConfigButton
    }

    /**
     * Tapping a row copies its content to the clipboard. A null content becomes "", and the
     * isNotEmpty check then skips it, so header rows copy nothing.
     */
    internal val listAdapterInfoApp = ListAdapterMainDebug(context) {
        val content = it.content ?: ""
        if (content.isNotEmpty()) {
            context.copyClipboard(content)
        }
    }

    /**
     * Inflating with attachToRoot true adds the layout as a child of this FrameLayout. The first
     * access to binding, inside init, performs the inflation.
     */
    private val binding by lazy {
        LayoutMainDebugViewAdsSdkBinding.inflate(
            LayoutInflater.from(
                context
            ), this, true
        )
    }

    init {
        // Any failure during setup is only logged, so the view may be left with some listeners or
        // the list not set.
        try {
            binding.recyclerViewAd.adapter = listAdapterInfoApp
            // The list is submitted again every 1.5 s. Removing the animator stops changed rows
            // from animating on each refresh.
            binding.recyclerViewAd.itemAnimator = null

            binding.tvTitle.text = "Debug View\nAdPro ver 1.2.24"

            binding.tvAdInspector.setPreventDoubleClick { mOnClickAdInspector() }
            binding.ivSetting.setPreventDoubleClick { mOnClickSettingDetail() }
            binding.ivIapInspector.setPreventDoubleClick { mOnClickIapInspector() }
            binding.tvAdInspector.setPreventDoubleClick { mOnClickAdInspector() }
            binding.tvAdAnalytic.setPreventDoubleClick { mOnClickAdAnalytic() }
            binding.tvAdDebugger.setPreventDoubleClick { mOnClickAdDebugger() }
            binding.tvRemoteConfig.setPreventDoubleClick { mOnClickRemoteConfig() }
            binding.tvIapDebugger.setPreventDoubleClick { mOnClickIapDebugger() }
            binding.tvInfoApp.setPreventDoubleClick { mOnClickInfoApp() }
            binding.tvHolder.setPreventDoubleClick { mOnClickConfigButton() }

            // Fills the list once at construction, before the attach loop starts.
            updateListAdapter()
            // A long press on the root hides the whole debug view. Returning true consumes the
            // event so no click fires as well.
            binding.root.setOnLongClickListener {
                AdsSDK.hideDebugView(AdsSDK.app)
                true
            }
        } catch (tr: Throwable) {
            LogUtils.error("MainDebug", tr.toString())
        }
    }

    /**
     * This handler swallows any uncaught exception from the refresh loop, so a failure ends the
     * loop quietly instead of crashing the app.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }

    /**
     * Any exception while building these rows returns an empty list, so the whole app section
     * disappears from the panel. "Current Activity" gets null content when there is no activity on
     * top.
     */
    fun provideListInfoAds(): List<InfoDebugApp> {
        return try {
            mutableListOf(
                InfoDebugApp("App name", appName),
                InfoDebugApp("Package name", packageName),
                InfoDebugApp("App version", appVersion),
                InfoDebugApp(
                    "Admob version", AdsSDKCurrentConfig.Debug.mobileAdsVersion
                ),
                InfoDebugApp(
                    "Show Ad Real", AdsSDKCurrentConfig.ConfigAd.allowShowAdReal.toString()
                ),
                InfoDebugApp(
                    "Mode force show Ad Real",
                    AdsSDKCurrentConfig.Debug.isForeShowAdReal.toString()
                ),
                InfoDebugApp("Premium", AdsSDK.isPremium.toString()),
                InfoDebugApp("Have Network", AdsSDK.isHaveInternet.toString()),
                InfoDebugApp("GDPR Applies", GDPRUtils.isGDPR(AdsSDK.app).toString()),
                InfoDebugApp("GDPR Can show Ad", GDPRUtils.canShowAd.toString()),
                InfoDebugApp("Current Activity", AdsSDK.getActivityOnTop()?.javaClass?.simpleName),
                InfoDebugApp(
                    "Current Screen", AppTaskUtils.getCurrentScreenName(AdsSDK.getActivityOnTop())
                )

            )
        } catch (e: Exception) {
            mutableListOf()
        }
    }

    /**
     * Unlike the app section, this section starts with its own header row, whose content is null.
     * Any exception returns an empty list, which drops the header too.
     */
    fun provideListDevice(): List<InfoDebugApp> {
        return try {
            mutableListOf<InfoDebugApp>().apply {
                add(InfoDebugApp("Device Info", null, type = TypeInfoDebug.HEADER))
                add(
                    InfoDebugApp(
                        "Device Model", Build.MODEL
                    )
                )
                add(
                    InfoDebugApp(
                        "Device BRAND", Build.BRAND
                    )
                )
                add(
                    InfoDebugApp(
                        "Device MANUFACTURER", Build.MANUFACTURER
                    )
                )
                add(
                    InfoDebugApp(
                        "Device Id",
                        deviceId
                    )
                )
                add(InfoDebugApp("Android API", Build.VERSION.SDK_INT.toString()))
                add(InfoDebugApp("Android Version", Build.VERSION.RELEASE.toString()))
                add(
                    InfoDebugApp(
                        "CPU ABI",
                        Build.SUPPORTED_ABIS.joinToString(",")
                    )
                )
                // Boot time is now minus the milliseconds since boot. For example, a wall clock of
                // 1,000,000 ms and elapsed time of 400,000 ms give 600,000 ms as the boot instant.
                add(
                    InfoDebugApp(
                        "BootTime", TimeUtils.formatTime(
                            (System.currentTimeMillis() - SystemClock.elapsedRealtime())
                        ).toString()
                    )
                )
            }
        } catch (e: Exception) {
            mutableListOf()
        }
    }

    /**
     * Row order is the "Info App" header, then the app rows, then the device header and its rows.
     * No try is needed here because both helpers already catch their exceptions.
     */
    fun provideListAllInfo(): List<InfoDebugApp> {
        return mutableListOf<InfoDebugApp>().apply {
            add(InfoDebugApp("Info App", null, TypeInfoDebug.HEADER))
            addAll(provideListInfoAds())
            addAll(provideListDevice())
        }
    }

    /**
     * This holds only the periodic loop. The coroutines that updateListAdapter launches are never
     * stored.
     */
    private var jobUpdateAd: Job? = null
    fun updateListAdapter() {
        // Each call launches a new coroutine in a fresh scope that nothing owns. Cancelling
        // jobUpdateAd does not cancel an update that is already running.
        CoroutineScope(Dispatchers.IO).launch {
            val list = provideListAllInfo()
            val currentActivityOnTop = AdsSDK.getActivityOnTopNotAds()
            val listDes =
                AppTaskUtils.getAllFragmentsInStack(currentActivityOnTop).map { it.javaClass.simpleName }
                    .toMutableList()
            // The activity name goes first, or "" if there is none. For example, MainActivity with
            // HomeFragment and DetailFragment gives "MainActivity/HomeFragment/DetailFragment".
            listDes.add(0, currentActivityOnTop?.javaClass?.simpleName ?: "")
            // The adapter and the TextView are changed only on the main thread. Only the list
            // building runs on IO.
            withContext(Dispatchers.Main) {
                listAdapterInfoApp.submitList(list)
                binding.tvPathScreen.text =
                    "You are on : " + listDes.joinToString(separator = "/")
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cancelling any previous loop stops a detach-and-reattach cycle from leaving two loops
        // running.
        jobUpdateAd?.cancel()
        // Refresh the info list every 1.5 s while the view stays attached.
        jobUpdateAd = CoroutineScope(Dispatchers.IO + coroutineExceptionHandler)
            .launch {
                while (isActive) {
                    // The code switches to the main thread to read isAttachedToWindow and start an
                    // update. updateListAdapter returns at once after launching its IO work, so
                    // each loop step is short.
                    withContext(Dispatchers.Main) {
                        if (isAttachedToWindow) {
                            updateListAdapter()
                        }
                    }
                    // The delay counts from when an update starts, not from when it ends, so a
                    // slow update can overlap the next one.
                    delay(1500)
                }
            }
    }

    override fun onDetachedFromWindow() {
        // This stops only the refresh loop. Updates launched earlier run in their own scopes and
        // are not cancelled here.
        jobUpdateAd?.cancel()
        super.onDetachedFromWindow()
    }
}
