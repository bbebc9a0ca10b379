/*
 * Shows the address search results as tappable rows, handing the tapped address to the presenter.
 * setAddresses replaces the whole list and redraws it.
 */
package com.landavik.menu.favorites

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.landavik.api.entity.Address
import com.landavik.databinding.MenuFavoritesAddItemBinding
import com.landavik.util.showIf

/**
 * The address search results: street and number as title, the city below.
 */
class MenuFavoritesAddAdapter(
    private val presenter: MenuFavoritesAddPresenter
) : RecyclerView.Adapter<MenuFavoritesAddAdapter.ViewHolder>() {

    private var addresses: List<Address> = emptyList()

    fun setAddresses(addresses: List<Address>) {
        this.addresses = addresses
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = addresses.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(MenuFavoritesAddItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(addresses[position])
    }

    inner class ViewHolder(private val binding: MenuFavoritesAddItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(address: Address) {
            // The title is whatever getDescription returns for the flags as given; the city goes
            // in the second line.
            binding.menuFavoritesAddItemTitle.text = address.getDescription(true, false)
            binding.menuFavoritesAddItemDescription.text = address.city
            // For a null or empty city the second line is hidden, so the row shows the title
            // alone.
            binding.menuFavoritesAddItemDescription.showIf(!address.city.isNullOrEmpty())
            binding.root.setOnClickListener { presenter.addressClicked(address) }
        }
    }
}
