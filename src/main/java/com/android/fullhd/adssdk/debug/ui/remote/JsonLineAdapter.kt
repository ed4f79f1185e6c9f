/*
 * Shows a list of text lines, one monospace TextView per line, with each line passed through
 * highlightJson before display. ListAdapterRemoteValueAdDebug builds it from a pretty-printed JSON
 * string split on newlines.
 */
package com.android.fullhd.adssdk.debug.ui.remote

import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.fullhd.adssdk.utils.extension.highlightJson

class JsonLineAdapter(private val lines: List<String>) : RecyclerView.Adapter<JsonLineAdapter.JsonViewHolder>() {

    inner class JsonViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
        val textView = TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            typeface = Typeface.MONOSPACE
            setTextColor(Color.parseColor("#F5F5F5"))
            // These padding values are raw pixels, not dp.
            setPadding(16, 8, 16, 8)
            setTextIsSelectable(false)
        }
        return JsonViewHolder(textView)
    }

    override fun onBindViewHolder(holder: JsonViewHolder, position: Int) {

        // Any exception from indexing or highlighting is swallowed, and the TextView then keeps
        // whatever text it showed before.
        runCatching {
            val line = lines[position]
            holder.textView.text = line.highlightJson()
        }
    }




    override fun getItemCount(): Int = lines.size
}
