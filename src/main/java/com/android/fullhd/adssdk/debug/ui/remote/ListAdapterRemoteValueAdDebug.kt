/*
 * Lists remote key/value pairs for debugging, one row each, with the key prefix tinted red. A
 * value that parses as a JSON object is shown collapsed to its first line and expands into a
 * JsonLineAdapter list; any other value is shown as plain text. Whether a row has that list is
 * tracked only by rvJson.adapter being non-null, which drives the expand toggle and the drop-down
 * icon.
 */
package com.android.fullhd.adssdk.debug.ui.remote

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.android.fullhd.adssdk.R
import com.android.fullhd.adssdk.databinding.LayoutItemRemoteValueJsonDebugViewAdsSdkBinding
import com.android.fullhd.adssdk.debug.base.BaseAdapter
import com.android.fullhd.adssdk.debug.base.BaseViewHolder
import com.android.fullhd.adssdk.debug.model.RemoteValueModel
import com.android.fullhd.adssdk.utils.extension.highlightJson
import com.android.hdteam.backup_transfer.utils.setPreventDoubleClick
import com.android.fullhd.adssdk.utils.extension.setTextSpanColor
import com.google.gson.JsonParser
import org.json.JSONObject

class ListAdapterRemoteValueAdDebug(
    val context: Context,
    val onClickItem: (RemoteValueModel) -> Unit
) : BaseAdapter<RemoteValueModel, ListAdapterRemoteValueAdDebug.RemoteValueDebugViewJsonHolder>(
    RemoteValueModel.diffUtil
) {

    /**
     * Null or blank input is rejected up front. Gson also accepts arrays and scalars, so a true
     * result does not guarantee that JSONObject can parse the value below.
     */
    fun isValidJsonByGson(input: String?): Boolean {
        if (input.isNullOrBlank()) return false
        return try {
            JsonParser.parseString(input)
            true
        } catch (e: Exception) {
            false
        }
    }
    /**
     * Loaded once on first use and shared by every row that shows the drop-down icon.
     */
    private val drawableDropDown by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_drop_down_ad_sdk)
    }
    inner class RemoteValueDebugViewJsonHolder(val binding: LayoutItemRemoteValueJsonDebugViewAdsSdkBinding) :
        BaseViewHolder<RemoteValueModel>(binding) {
        override fun binView(item: RemoteValueModel) {
            super.binView(item)
            // Clearing the adapter first keeps a recycled holder from carrying over the previous
            // item's JSON list, since a null adapter is what marks a row as plain text.
            binding.rvJson.adapter = null
            binding.tvKey.text = "Key: ${item.key}".setTextSpanColor(
                arrayStringSpannable = listOf("Key: "),
                colorTextSpan = Color.parseColor("#F44336")
            )
            binding.tvValue.text = "${item.value}"
            // Each bind starts collapsed, with the JSON list hidden and the single-line value
            // visible.
            binding.hozizontalView.visibility = View.GONE
            binding.tvValue.visibility = if (binding.hozizontalView.isVisible) View.GONE else View.VISIBLE
            // Toggles between the pretty-printed JSON list and the single-line value
            binding.tvTitleValue.setOnClickListener {
                if (binding.rvJson.adapter == null) return@setOnClickListener
                binding.hozizontalView.visibility = if (binding.hozizontalView.isVisible) View.GONE else View.VISIBLE
                binding.tvValue.visibility = if (binding.hozizontalView.isVisible) View.GONE else View.VISIBLE
            }

            if (!isValidJsonByGson(item.value)) {
                binding.hozizontalView.visibility = View.GONE
                binding.tvValue.visibility = View.VISIBLE
                binding.tvValue.text = "${item.value}"
            } else {
                runCatching {
                    // Indents by four spaces, so for {"a":1} this gives three lines: {, the
                    // indented "a": 1, and }, and the collapsed value reads {... . If the value is
                    // not a JSON object, the exception is dropped, the adapter stays null and the
                    // raw text set above remains.
                    val prettyJson = JSONObject(item.value).toString(4)
                    val lines = prettyJson.split("\n")
                    val adapter = JsonLineAdapter(lines)
                    binding.rvJson.adapter = adapter
                    binding.tvValue.text =
                        "${lines.firstOrNull() ?: item.value.highlightJson()}" + "..."
                }
            }
            // The drop-down icon appears at the end of the title only when a JSON list was
            // attached.
            binding.tvTitleValue.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null, if (binding.rvJson.adapter == null) null else drawableDropDown, null
            )
            binding.root.setPreventDoubleClick {
                onClickItem(item)
            }
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RemoteValueDebugViewJsonHolder {
        return RemoteValueDebugViewJsonHolder(
            LayoutItemRemoteValueJsonDebugViewAdsSdkBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }



}
