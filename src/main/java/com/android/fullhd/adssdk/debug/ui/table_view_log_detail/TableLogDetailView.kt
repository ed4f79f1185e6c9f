/*
 * Shows the stored debug log entries for one ad space as a list and keeps that list current while
 * the view is on screen. The host sets the space name and the back, clear and save-log callbacks,
 * and the clear and save-log buttons pass the current space name to their callbacks. While the
 * view is attached, a main-thread coroutine reloads the entries from StorageLogAdUtil every 1.5 s,
 * and detaching cancels it. The debug button opens the SDK debug menu for the first id of the
 * space's ads.
 */
package com.android.fullhd.adssdk.debug.ui.table_view_log_detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.databinding.LayoutTableLogDetailDebugViewAdsSdkBinding
import com.android.fullhd.adssdk.debug.model.AdDebugLogDetailModel
import com.android.fullhd.adssdk.utils.LogUtils
import com.android.fullhd.adssdk.utils.extension.getActivityOnTopNotAds
import com.android.hdteam.backup_transfer.utils.setPreventDoubleClick
import com.android.fullhd.adssdk.utils.extension.ads_extension.openDebugMenu

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TableLogDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val listAdapterLogAd: ListAdapterLogDetailAdDebug by lazy {
        ListAdapterLogDetailAdDebug()
    }

    private var mOnClickBack: () -> Unit = {}

    private var mOnClickSaveLog: (spaceName: String) -> Unit = {}

    private var mOnClickClear: (spaceName: String) -> Unit = {}

    /**
     * Empty until setSpaceName is called; while it is empty, neither the refresh loop nor
     * updateListLog loads anything.
     */
    private var mSpaceName = ""

    /**
     * Ignores any exception thrown inside the refresh coroutine.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }

    /**
     * Inflating with attachToParent true adds the layout as a child of this FrameLayout on first
     * access, which happens in init.
     */
    private val binding: LayoutTableLogDetailDebugViewAdsSdkBinding by lazy {
        LayoutTableLogDetailDebugViewAdsSdkBinding.inflate(
            LayoutInflater.from(context), this, true
        )
    }

    companion object {
        const val TAG_STACK = "TableLogDetailView"
    }

    init {
        try {
            binding.recyclerLogAd.adapter = listAdapterLogAd
            binding.ivBack.setPreventDoubleClick {
                mOnClickBack.invoke()
            }
            binding.ivClear.setPreventDoubleClick {
                mOnClickClear.invoke(mSpaceName)
            }
            binding.ivSaveLog.setPreventDoubleClick {
                mOnClickSaveLog.invoke(mSpaceName)
            }
            binding.ivDebug.setPreventDoubleClick {
                try {
                    // Nothing opens if there is no top non-ad activity, a space without ads or ids
                    // passes an empty id, and any exception here is dropped.
                    AdsSDK.getActivityOnTopNotAds()?.let {
                        AdsSDK.openDebugMenu(
                            it, AdsSDK.getAdsBySpaceName(mSpaceName)?.ids?.firstOrNull() ?: ""
                        )
                    }
                } catch (_: Throwable) {
                }
            }
        } catch (e: Throwable) {
            LogUtils.error(TAG_STACK, e.toString())
        }

    }

    fun setOnClickBack(onClickBack: () -> Unit) {
        this.mOnClickBack = onClickBack
    }

    fun setOnClickSaveLog(onClickSaveLog: (spaceName: String) -> Unit) {
        this.mOnClickSaveLog = onClickSaveLog
    }

    fun setOnClickClear(onClickClear: (spaceName: String) -> Unit) {
        this.mOnClickClear = onClickClear
    }

    fun setSpaceName(spaceName: String) {
        this.mSpaceName = spaceName
        binding.tvTitle.text = mSpaceName
    }

    /**
     * Reloads only when the argument matches the shown space, so updates for other spaces are
     * ignored. For entries A, B, C, A gets isFirst and C gets isLast; the flags come from equality
     * with the first and last entries.
     */
    fun updateListLog(spaceName: String) {
        if (spaceName == mSpaceName && spaceName.isNotEmpty()) {
            val oldListLog =
                StorageLogAdUtil.getLogBySpace(spaceName)
            listAdapterLogAd.submitList(mutableListOf<AdDebugLogDetailModel>().apply {
                addAll(oldListLog.mapIndexed { _, it ->
                    it.copy(
                        isFirst = it == oldListLog.first(), isLast = it == oldListLog.last()
                    )
                })
            })
        }
    }

    private var jobUpdateLog: Job? = null
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cancelling the previous job first keeps a second attach from running two loops at once.
        jobUpdateLog?.cancel()
        // Refresh the log list every 1.5 s while the view stays attached
        jobUpdateLog = CoroutineScope(Dispatchers.Main + coroutineExceptionHandler).launch {
            if (!isActive) return@launch
            while (true) {
                delay(1500)

                if (mSpaceName.isNotEmpty() && isAttachedToWindow) {
                    updateListLog(mSpaceName)
                }
                // Cancellation also ends the loop at delay, which throws when the job is
                // cancelled.
                if (!isActive) return@launch
            }
        }
    }

    override fun onDetachedFromWindow() {
        jobUpdateLog?.cancel()
        super.onDetachedFromWindow()
    }
}
