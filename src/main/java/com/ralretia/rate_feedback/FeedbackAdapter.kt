/*
 * Keeps the ticked reason titles in one set shared by all rows. Each row binds its tick from that
 * set. A tap toggles the title in the set, rebinds that row and reports the current selection.
 */
package com.ralretia.rate_feedback

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralretia.rate_feedback.databinding.ItemFeedbackBinding

/**
 * The feedback reasons, each one ticked or unticked by a click; onChoose gets the ticked titles in
 * list order after each click.
 */
class FeedbackAdapter(
    private val titles: List<String>,
    private val fontRes: Int,
    private val buttonColor: Int,
    private val onChoose: (List<String>) -> Unit
) : RecyclerView.Adapter<FeedbackAdapter.ViewHolder>() {

    /**
     * The set is keyed by title, so two rows with the same title would tick together. It also
     * keeps no order, which is why the report filters over titles instead.
     */
    private val selected = HashSet<String>()

    class ViewHolder(val binding: ItemFeedbackBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemFeedbackBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = titles.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val title = titles[position]
        holder.binding.setTitle(title)
        holder.binding.setIsSelect(title in selected)
        holder.binding.setIsDarkTheme(false)
        holder.binding.setFontRes(fontRes)
        holder.binding.setButtonColor(buttonColor)
        holder.binding.executePendingBindings()
        holder.binding.root.setOnClickListener {
            if (!selected.remove(title)) selected.add(title)
            notifyItemChanged(holder.bindingAdapterPosition)
            // Example: tapping the third title and then the first reports [third], then [first,
            // third].
            onChoose(titles.filter { it in selected })
        }
    }
}
