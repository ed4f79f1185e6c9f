/*
 * A debug screen that lists the log entries kept in LogUtils.logs in a RecyclerView, filtered by a
 * type spinner and refreshed from the live log every 1.5 seconds while the view is attached to a
 * window. Tapping a row copies that entry to the clipboard, the back icon calls whatever callback
 * setOnClickBack stored, and a scroll-down button jumps to the last row. The spinner callback
 * stores the chosen label in currentLoggerFilter, which updateListLogger reads on each refresh.
 */
package com.android.fullhd.adssdk.debug.ui.ads_logger

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import com.android.fullhd.adssdk.R
import com.android.fullhd.adssdk.databinding.LayoutTableAdLoggerViewAdsSdkBinding
import com.android.fullhd.adssdk.utils.LogUtils
import com.android.fullhd.adssdk.utils.extension.copyClipboard
import com.android.hdteam.backup_transfer.utils.setPreventDoubleClick
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TableAdLoggerDebugView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private var jobUpdateAd: Job? = null
    val TAG = "TableAdLoggerDebugView"
    val DEFAULT_SPINNER_FILTER_ALL = "All"

    private var currentLoggerFilter: String = DEFAULT_SPINNER_FILTER_ALL

    private val listAdapterInfoApp by lazy {
        ListAdapterLoggerDebug(context) {
            // The copied text is type, a dash and tag, then the message on a new line.
            context.copyClipboard("${it.type}-${it.tag} \n${it.message}")
        }
    }

    private var mOnClickBack: () -> Unit = {}

    fun setOnClickBack(onClickBack: () -> Unit) {
        mOnClickBack = onClickBack
    }

    /**
     * Property initializers and init blocks run in declaration order, so binding must stay above
     * the init block that uses it.
     */
    private val binding =
        LayoutTableAdLoggerViewAdsSdkBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        try {
            binding.apply {
                recyclerViewAd.adapter = listAdapterInfoApp
                // With item animations off, the periodic resubmits redraw rows without animating
                // them.
                recyclerViewAd.itemAnimator = null

                ivBack.setPreventDoubleClick {
                    mOnClickBack.invoke()
                }
                initSpinnerFilterAdType(currentLoggerFilter) {
                    currentLoggerFilter = it
                    updateListLogger()
                }

                tvScrollDown.setPreventDoubleClick {
                    // On an empty list this is -1, so the scroll is skipped.
                    val maxScrollDownPos: Int = listAdapterInfoApp.itemCount - 1
                    if (maxScrollDownPos >= 0) {
                        binding.recyclerViewAd.scrollToPosition(maxScrollDownPos)
                    }
                }
            }
        } catch (throwable: Throwable) {
            LogUtils.error(TAG, throwable.toString())
        }
    }

    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        LogUtils.error(TAG, throwable.toString())
    }

    fun updateListLogger() {
        // Only the exact label "All" skips filtering and submits LogUtils.logs itself. Any other
        // label builds a filtered copy.
        val listLogger = if (currentLoggerFilter == DEFAULT_SPINNER_FILTER_ALL) {
            LogUtils.logs
        } else {
            LogUtils.logs.filter {
                // The comparison ignores case, so the "Error" label matches entries whose type is
                // "ERROR" or "error".
                it.type.uppercase() == currentLoggerFilter.uppercase()
            }
        }
        listAdapterInfoApp.submitList(listLogger)
    }

    fun initSpinnerFilterAdType(currentLoggerSelected: String? = null, onSelectedItem: (String) -> Unit) {
        try {
            val listAdType = mutableListOf(DEFAULT_SPINNER_FILTER_ALL,"Error", "Info", "Warning", "AppsFlyer")
            val adapter =
                ArrayAdapter(
                    context,
                    R.layout.layout_spinner_item_ads_sdk,
                    listAdType
                )
            adapter.setDropDownViewResource(R.layout.layout_spinner_dropdown_item_ads_sdk)
            binding.spinnerAdType.adapter = adapter
            // A null or unknown label gives -1 and falls back to position 0, which is "All".
            val currentLoggerSelectedPosition = listAdType.indexOf(currentLoggerSelected)
            if (currentLoggerSelectedPosition >= 0) {
                binding.spinnerAdType.setSelection(currentLoggerSelectedPosition)
            } else {
                binding.spinnerAdType.setSelection(0)
            }
            binding.spinnerAdType.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // getOrNull ignores a position outside the label list instead of throwing.
                        val item = listAdType.getOrNull(position)
                        if (item != null) {
                            onSelectedItem.invoke(item)
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
        } catch (throwable: Throwable) {
            LogUtils.error(TAG, throwable.toString())
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cancelling the previous job stops a second refresh loop from starting when the view is
        // attached again.
        jobUpdateAd?.cancel()
        // Refresh the log list on the main thread every 1.5 seconds while active
        jobUpdateAd = CoroutineScope(Dispatchers.IO + coroutineExceptionHandler).launch {
            while (isActive) {
                // Adapter and view updates are switched to the main thread, and the attached check
                // skips the update if detach happened after this iteration began.
                withContext(Dispatchers.Main) {
                    if (isAttachedToWindow) {
                        this@TableAdLoggerDebugView.updateListLogger()
                    }
                }
                delay(1500)
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Detaching cancels the loop, so the log is not refreshed while the view is off screen.
        jobUpdateAd?.cancel()
        super.onDetachedFromWindow()
    }
}
