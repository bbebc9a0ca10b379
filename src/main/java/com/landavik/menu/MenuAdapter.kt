/*
 * Feeds a RecyclerView with simple menu rows, each showing an optional hint, a coloured title and
 * an end icon. The adapter keeps the given mutable list and replaces its contents in updateItems.
 * Row taps report only the item's menuType to the single OnItemClickListener passed in.
 */
package com.landavik.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.landavik.databinding.MenuSimpleItemBinding

/**
 * menuItems is the caller's list object, which updateItems clears and refills in place.
 */
class MenuAdapter(
    private val menuItems: MutableList<MenuSimpleItem>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<MenuAdapter.MenuItemViewHolder>() {

    /**
     * Marked inner so bind can reach the adapter's listener.
     */
    inner class MenuItemViewHolder(
        private val binding: MenuSimpleItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: MenuSimpleItem) {
            binding.title.text = item.hint
            // An empty hint hides the title view with GONE, so it takes up no space in the row.
            binding.title.visibility = if (item.hint.isNotEmpty()) View.VISIBLE else View.GONE
            binding.text.text = item.title
            // item.textColor is a colour resource ID resolved against the context, not an ARGB value.
            binding.text.setTextColor(ContextCompat.getColor(binding.root.context, item.textColor))
            // textDrawableEnd is a drawable resource ID.
            binding.icon.setImageResource(item.textDrawableEnd)
            // Set on every bind, so a recycled row always reports the item it currently shows.
            binding.root.setOnClickListener {
                listener.onItemClick(item.menuType)
            }
        }
    }

    fun interface OnItemClickListener {
        fun onItemClick(menuType: MenuType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        val binding = MenuSimpleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MenuItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) {
        holder.bind(menuItems[position])
    }

    override fun getItemCount(): Int = menuItems.size

    fun updateItems(items: List<MenuSimpleItem>) {
        menuItems.clear()
        menuItems.addAll(items)
        // Rebinds every row, because no per-item change is worked out.
        notifyDataSetChanged()
    }
}
