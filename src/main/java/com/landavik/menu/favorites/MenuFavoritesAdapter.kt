/*
 * Lists the favorite addresses and then one fixed "add favorite" row. setFavorites replaces the
 * list and the id being saved together and redraws every row. Taps go straight to the presenter.
 * The row whose id equals savingId shows a progress indicator instead of its arrow and ignores
 * taps until it is bound again.
 */
package com.landavik.menu.favorites

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.landavik.R
import com.landavik.content.booking.dialog.EditFavoriteDialog
import com.landavik.databinding.MenuAddFavoritesItemBinding
import com.landavik.databinding.MenuFavoritesItemBinding
import com.landavik.network.FavoriteAddress
import com.landavik.util.Translate
import com.landavik.util.showIf

/**
 * One row per favorite, then the "add favorite" row.
 */
class MenuFavoritesAdapter(
    private val presenter: MenuFavoritesPresenter,
    private val translate: Translate
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var favorites: List<FavoriteAddress> = emptyList()
    /**
     * Id of the favorite whose save is in progress, or null when none is.
     */
    private var savingId: String? = null

    /**
     * notifyDataSetChanged redraws every row, so a change of savingId alone also refreshes the
     * progress and arrow of each row.
     */
    fun setFavorites(favorites: List<FavoriteAddress>, savingId: String?) {
        this.favorites = favorites
        this.savingId = savingId
        notifyDataSetChanged()
    }

    /**
     * One more than the favorites for the add row; with no favorites the count is 1 and only the
     * add row shows.
     */
    override fun getItemCount(): Int = favorites.size + 1

    /**
     * With 3 favorites, positions 0 to 2 are favorites and position 3 is the add row.
     */
    override fun getItemViewType(position: Int): Int = if (position < favorites.size) TYPE_FAVORITE else TYPE_ADD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_FAVORITE) {
            FavoriteViewHolder(MenuFavoritesItemBinding.inflate(inflater, parent, false))
        } else {
            AddViewHolder(MenuAddFavoritesItemBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FavoriteViewHolder -> holder.bind(favorites[position])
            is AddViewHolder -> holder.bind()
        }
    }

    inner class FavoriteViewHolder(private val binding: MenuFavoritesItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(favoriteAddress: FavoriteAddress) {
            // The same model as the edit dialog, so the row and the dialog show the same texts.
            val model = EditFavoriteDialog.FavoriteModel.Favorite(favoriteAddress)
            // Compared by id, so a row keeps its spinner even if the list is replaced by new
            // objects carrying the same id.
            val saving = favoriteAddress.id() == savingId
            binding.menuFavoritesItemIcon.setImageResource(model.iconRes)
            binding.menuFavoritesItemTitle.text = model.titleKey.toString(translate)
            binding.menuFavoritesItemDescription.text = model.descriptionKey.toString(translate)
            binding.menuFavoritesItemProgress.showIf(saving)
            binding.menuFavoritesArrow.showIf(!saving)
            // The saving flag is captured at bind time, so a row becomes tappable again only after
            // setFavorites rebinds it.
            binding.root.setOnClickListener { if (!saving) presenter.favoriteClicked(favoriteAddress) }
        }
    }

    inner class AddViewHolder(private val binding: MenuAddFavoritesItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            binding.menuFavoritesItemTitle.setText(R.string.favorites_add_title)
            binding.root.setOnClickListener { presenter.addFavoriteClicked() }
        }
    }

    companion object {
        private const val TYPE_FAVORITE = 0
        private const val TYPE_ADD = 1
    }
}
