/*
 * Runs the add-favorite screen. Each change of the search text goes to the presenter, whose
 * results come back through showResults into the adapter. Tapping a result opens
 * EditFavoriteDialog. The dialog answers through the Delegate methods on this fragment, which hand
 * the chosen kind to the presenter's saveFavorite. A successful save returns to the favorites
 * list. A duplicate or a failed request shows a snackbar and leaves the user on this screen.
 */
package com.landavik.menu.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.landavik.R
import com.landavik.api.entity.Address
import com.landavik.arch.BaseFragment
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarNavigationType
import com.landavik.arch.TopBarStyle
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.TopBarViewState
import com.landavik.content.booking.dialog.EditFavoriteDialog
import com.landavik.content.dialog.BaseDialogFragment
import com.landavik.databinding.MenuFavoritesAddFragmentBinding
import com.landavik.network.FavoriteAddress
import com.landavik.util.SnackbarUtil
import com.google.android.material.snackbar.Snackbar

/**
 * Favorites › Add favorite: search an address, pick a result and choose its kind.
 */
class MenuFavoritesAddFragment : BaseFragment(), MenuFavoritesAddPresenter.View,
    TopBarDelegate by TopBarDelegateImpl(
        TopBarViewState(
            navigationType = TopBarNavigationType.BACK,
            style = TopBarStyle.BlackAndWhite
        )
    ),
    TopBarTransitionListener,
    EditFavoriteDialog.Delegate {

    /**
     * Obtained through mvpPresenters with this fragment as its view; search results and save
     * outcomes come back through the View overrides.
     */
    private val presenter: MenuFavoritesAddPresenter by mvpPresenters { this }

    private var _binding: MenuFavoritesAddFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!

    /**
     * Built once per fragment instance and reattached to each new RecyclerView in onViewCreated,
     * so it outlives the views it serves.
     */
    private val adapter by lazy { MenuFavoritesAddAdapter(presenter) }

    override fun onFragmentAttachedToChildFragmentManager(fragment: Fragment) {
        // Dialog callbacks go to this fragment as EditFavoriteDialog.Delegate, including for a
        // dialog restored after recreation.
        BaseDialogFragment.attachCallbacks(fragment, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MenuFavoritesAddFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.setText(R.string.favorites_add_title)
        binding.menuFavoritesAddRv.layoutManager = LinearLayoutManager(requireContext())
        binding.menuFavoritesAddRv.adapter = adapter
        // Every edit, clearing included, is reported; a null text becomes an empty string, which
        // the presenter treats as a blank query.
        binding.menuFavoritesAddSearch.doAfterTextChanged { presenter.searchChanged(it?.toString().orEmpty()) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onTransitionStarted() {
        presenter.onTransitionStarted()
    }

    override fun onTransitionEnded(viewDestroyed: Boolean) {
        presenter.onTransitionEnded(viewDestroyed)
    }

    override fun showResults(addresses: List<Address>) {
        adapter.setAddresses(addresses)
    }

    override fun showEditFavoriteDialog(address: Address) {
        // The fixed DIALOG_TAG names the dialog in childFragmentManager.
        EditFavoriteDialog.newInstance(address).show(childFragmentManager, EditFavoriteDialog.DIALOG_TAG)
    }

    override fun navigateToFavorites() {
        // Hands a new MenuFavoritesFragment to tryPopToFragment so the user ends up back on the
        // favorites list after the save.
        tryPopToFragment(MenuFavoritesFragment())
    }

    override fun showDuplicate() {
        Snackbar.make(requireView(), R.string.favorites_duplicate, Snackbar.LENGTH_LONG).show()
    }

    override fun showRequestFailed() {
        SnackbarUtil.showRequestFailed(requireView())
    }

    override fun didClickUpdateFavorite(model: EditFavoriteDialog.FavoriteModel, scope: FavoriteAddress.Scope) {
        // The dialog was opened with a search result, so its model carries that Address to save
        // under the chosen scope.
        presenter.saveFavorite(model.address, scope)
    }

    /**
     * A search result is not saved yet, so its dialog has no remove button.
     */
    override fun didClickRemoveFavorite(model: EditFavoriteDialog.FavoriteModel) {}
}
