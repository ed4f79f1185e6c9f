/*
 * Shows a debug panel listing the host app's metadata, permissions and manifest components,
 * refreshing itself every two seconds while attached to a window. The provide* methods build a
 * flat list of header and value rows from AppTaskUtils and AdsSDK.app, and provideListAllInfo
 * joins them in a fixed order. updateListAdapter builds that list on the IO dispatcher and submits
 * it to the adapter on the main thread. onAttachedToWindow starts the polling loop in jobUpdateAd,
 * and onDetachedFromWindow cancels it. Tapping a row copies its content to the clipboard.
 */
package com.android.fullhd.adssdk.debug.ui.app_info

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.databinding.LayoutTableAppInfoAdsSdkBinding
import com.android.fullhd.adssdk.debug.model.InfoDebugApp
import com.android.fullhd.adssdk.debug.model.TypeInfoDebug
import com.android.fullhd.adssdk.utils.AppTaskUtils
import com.android.fullhd.adssdk.utils.LogUtils
import com.android.fullhd.adssdk.utils.TimeUtils
import com.android.fullhd.adssdk.utils.extension.copyClipboard
import com.android.fullhd.adssdk.utils.extension.getActivityOnTopNotAds
import com.android.fullhd.adssdk.utils.extension.openMarket
import com.android.hdteam.backup_transfer.utils.setPreventDoubleClick
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TableAppInfoDebugger @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Starts as a no-op, so the back icon does nothing until setOnClick supplies a handler.
     */
    private var mOnClickBack: () -> Unit = {}

    private val binding =
        LayoutTableAppInfoAdsSdkBinding.inflate(LayoutInflater.from(context), this, true)

    private val listAdapterInfoApp: ListAdapterInfoAppDebug by lazy {
        // Rows whose content is null are skipped, so tapping one copies nothing.
        ListAdapterInfoAppDebug(context, onClickItem = { infoApp ->
            infoApp.content?.let {
                context.copyClipboard(it)
            }
        })
    }

    /**
     * These lazy values are read once on first use and cached for the view's lifetime, so the
     * two-second refreshes reuse them. Install and update times, signatures, permissions and
     * components are queried again on every refresh.
     */
    private val appName: String by lazy {
        AppTaskUtils.getApplicationName(AdsSDK.app)
    }

    private val appVersion: String by lazy {
        AppTaskUtils.getAppVersion(AdsSDK.app)
    }

    private val appVersionCode: Long by lazy {
        AppTaskUtils.getAppVersionCode(AdsSDK.app)
    }


    private val minSDK: Int by lazy {
        AppTaskUtils.getMinSDK(AdsSDK.app)
    }

    private val targetSDK: Int by lazy {
        AppTaskUtils.getTargetSDK(AdsSDK.app)
    }

    private val sizeAPK: Long by lazy {
        AppTaskUtils.getApkSizeMB(AdsSDK.app)
    }


    init {

        // If any step here throws, the error is only logged, and the adapter or the click
        // listeners after the failing step stay unset.
        try {
            binding.recyclerViewAd.adapter = listAdapterInfoApp
            // Without item animations, the full list resubmitted every two seconds redraws without
            // animating.
            binding.recyclerViewAd.itemAnimator = null

            binding.ivStore.setPreventDoubleClick {
                // The market is opened from the activity returned by getActivityOnTopNotAds at
                // click time, not from this view's context.
                AdsSDK.getActivityOnTopNotAds().openMarket()
            }
            binding.ivBack.setPreventDoubleClick {
                mOnClickBack()
            }


        } catch (ex: Throwable) {
            LogUtils.error("AppInfoDebugger", ex.toString())
        }


    }

    /**
     * Replaces any earlier handler, and the back icon calls it on click.
     */
    fun setOnClick(mOnClickBack: () -> Unit) {
        this.mOnClickBack = mOnClickBack
    }

    /**
     * Attached only to the polling loop in onAttachedToWindow, so a failure there is logged
     * instead of propagating.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        LogUtils.error("AppInfoDebugger", "throwable ${throwable.message}")
    }


    fun provideListInfoApp(): List<InfoDebugApp> {
        val listInfoApp = mutableListOf<InfoDebugApp>()
        // Read on every call, unlike the cached lazy values above.
        val (installTime, updateTime) = AppTaskUtils.getAppInstallAndUpdateTime(AdsSDK.app)

        listInfoApp.addAll(
            arrayOf(
                InfoDebugApp("App Name", appName),
                InfoDebugApp("Version Name", appVersion),
                InfoDebugApp("Version Code", appVersionCode.toString()),
                InfoDebugApp("Package name", AdsSDK.app.packageName),
                InfoDebugApp("Target SDK", targetSDK.toString()),
                InfoDebugApp("Min SDK", minSDK.toString()),
                InfoDebugApp("Apk Size", "$sizeAPK MB"),
                InfoDebugApp("Install Time", TimeUtils.formatTime(installTime)),
                InfoDebugApp("Update Time", TimeUtils.formatTime(updateTime))
            )
        )

        // Signature numbering starts at 1, so index 0 becomes "Signature SHA 1".
        AppTaskUtils.getAppSignaturesSHA(AdsSDK.app).forEachIndexed { index, signatureSHA ->
            listInfoApp.add(
                InfoDebugApp(
                    "Signature SHA ${index + 1}",
                    signatureSHA
                )
            )
        }
        return listInfoApp
    }

    /**
     * Rows are ordered as: "Info App" header, app rows, "Permission" header, permission rows, then
     * the Activity, Service and Receiver sections. Any Exception in a step discards the partial
     * list and returns an empty one, which clears the table on submit.
     */
    fun provideListAllInfo(): List<InfoDebugApp> {
        try {
            val listAllInfo = mutableListOf<InfoDebugApp>()
            listAllInfo.add(
                InfoDebugApp(
                    "Info App",
                    type = TypeInfoDebug.HEADER
                )
            )
            listAllInfo.addAll(provideListInfoApp())
            listAllInfo.add(
                InfoDebugApp(
                    "Permission",
                    type = TypeInfoDebug.HEADER
                )
            )
            listAllInfo.addAll(provideListPermissionApp())
            listAllInfo.addAll(provideListActivityApp())
            return listAllInfo
        } catch (ex: Exception) {
            LogUtils.error("AppInfoDebugger", ex.toString())
            return emptyList()
        }
    }

    fun provideListPermissionApp(): List<InfoDebugApp> {
        return AppTaskUtils.getPermissionList(AdsSDK.app).map {
            InfoDebugApp(
                title = it.first.substringAfterLast("."),
                content = if (it.second) "MAY BE GRANTED" else "NO PERMISSION"
            )
        }
    }

    /**
     * Each section header is added even when that component list is empty. Titles are simple
     * names, and content holds the full name, so "com.example.ui.MainActivity" shows as
     * "MainActivity" and copies the full name.
     */
    fun provideListActivityApp(): List<InfoDebugApp> {
        val listActivityApp = mutableListOf<InfoDebugApp>()
        // Data
        val services = AppTaskUtils.getServiceComponents(AdsSDK.app)
        val activities = AppTaskUtils.getActivityComponents(AdsSDK.app)
        val receivers = AppTaskUtils.getReceiverComponents(AdsSDK.app)

        activities.let {
            listActivityApp.add(
                InfoDebugApp(
                    title = "Activity",
                    type = TypeInfoDebug.HEADER
                )
            )
            activities.map {
                listActivityApp.add(
                    InfoDebugApp(
                        title = it.name.substringAfterLast("."),
                        content = it.name
                    )
                )
            }
        }

        services.let {
            listActivityApp.add(
                InfoDebugApp(
                    title = "Service",
                    type = TypeInfoDebug.HEADER
                )
            )
            services.map {
                listActivityApp.add(
                    InfoDebugApp(
                        title = it.name.substringAfterLast("."),
                        content = it.name
                    )
                )
            }
        }

        receivers.let {
            listActivityApp.add(
                InfoDebugApp(
                    title = "Receiver",
                    type = TypeInfoDebug.HEADER
                )
            )
            receivers.map {
                listActivityApp.add(
                    InfoDebugApp(
                        title = it.name.substringAfterLast("."),
                        content = it.name
                    )
                )
            }
        }

        return listActivityApp

    }

    /**
     * Holds the polling loop. It is kept so that a second attach can cancel the previous loop
     * before starting a new one.
     */
    private var jobUpdateAd: Job? = null
    fun updateListAdapter() {
        // Each call uses a new scope that is not a child of jobUpdateAd. Cancelling jobUpdateAd
        // therefore does not stop a build that is already running, and its submit still happens.
        CoroutineScope(Dispatchers.IO).launch {
            val listInfoAllAppDebug = provideListAllInfo()
            withContext(Dispatchers.Main) {
                listAdapterInfoApp.submitList(listInfoAllAppDebug)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        jobUpdateAd?.cancel()
        // The first refresh runs immediately, then one runs every 2000 ms. The attachment check
        // runs on the main thread, and the cancellable delay ends the loop promptly when the job
        // is cancelled.
        jobUpdateAd = CoroutineScope(Dispatchers.IO + coroutineExceptionHandler).launch {
            while (isActive) {
                withContext(Dispatchers.Main) {
                    if (isAttachedToWindow) {
                        updateListAdapter()
                    }
                }
                delay(2 * 1000L)
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Stops the polling loop so no further refreshes are scheduled after the view leaves the
        // window.
        jobUpdateAd?.cancel()
        super.onDetachedFromWindow()
    }

}
