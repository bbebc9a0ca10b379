/*
 * Shows title and value rows in a RecyclerView. A caller replaces the whole list through
 * updateItems. When each row is bound, flags on its item pick either a plain or a bold text pair
 * and decide whether it gets bottom padding.
 */
package com.landavik.content.booking.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.landavik.R
import com.landavik.databinding.DetailsListInfoItemBinding

class DetailsInfoAdapter : RecyclerView.Adapter<DetailsInfoAdapter.DetailsInfoViewHolder>() {
    /**
     * Owned by the adapter and only ever replaced as a whole by updateItems.
     */
    private val items: MutableList<DetailInfoItem> = mutableListOf()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailsInfoViewHolder {
        val binding = DetailsListInfoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DetailsInfoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DetailsInfoViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Copies the given list, so the adapter keeps no reference to the caller's list. Without a
     * diff, every row is redrawn.
     */
    fun updateItems(list: List<DetailInfoItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    class DetailInfoItem(
        val title: String,
        val value: String? = "",
        isFirst: Boolean = false,
        isLast: Boolean = false
    ) {
        /**
         * The constructor flags are stored under other names, so a first row renders bold and a
         * last row gets bottom padding.
         */
        val isBold = isFirst
        val hasExtraSpace = isLast
    }

    class DetailsInfoViewHolder(private val binding: DetailsListInfoItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val padding = binding.root.context.resources.getDimensionPixelSize(R.dimen.grid_1_5x)

        fun bind(item: DetailInfoItem) {
            binding.title.text = item.title
            binding.details.text = item.value
            binding.titleBold.text = item.title
            binding.detailsBold.text = item.value
            // Both pairs always receive the text, but only one pair is visible at a time.
            binding.title.visibility = if (item.isBold) View.GONE else View.VISIBLE
            binding.details.visibility = if (item.isBold) View.GONE else View.VISIBLE
            binding.titleBold.visibility = if (item.isBold) View.VISIBLE else View.GONE
            binding.detailsBold.visibility = if (item.isBold) View.VISIBLE else View.GONE
            // The else branch resets the padding because holders are recycled; otherwise a reused
            // last-row holder would keep its padding.
            if (item.hasExtraSpace) {
                binding.root.setPadding(0, 0, 0, padding)
            } else {
                binding.root.setPadding(0, 0, 0, 0)
            }
        }
    }
}
