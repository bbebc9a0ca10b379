/*
 * Runs the favorites list. The presenter sends the list and the id being saved through
 * showFavorites, and pull-to-refresh asks it to reload, with the spinner driven back through
 * setRefreshing. Tapping a favorite leads, through the presenter, to EditFavoriteDialog, whose
 * update and remove answers this fragment passes to the presenter. The add row leads to
 * MenuFavoritesAddFragment.
 */
package com.landavik.menu.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.landavik.R
import com.landavik.arch.BaseFragment
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarNavigationType
import com.landavik.arch.TopBarStyle
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.TopBarViewState
import com.landavik.content.booking.dialog.EditFavoriteDialog
import com.landavik.content.dialog.BaseDialogFragment
import com.landavik.databinding.MenuFavoritesFragmentBinding
import com.landavik.di.FragmentInjector
import com.landavik.network.FavoriteAddress
import com.landavik.util.SnackbarUtil
import com.landavik.util.Translate
import javax.inject.Inject

/**
 * Menu › Favorite: home, work and starred addresses. Tapping one opens EditFavoriteDialog to change
 * its kind or remove it.
 */
class MenuFavoritesFragment : BaseFragment(), MenuFavoritesPresenter.View,
    TopBarDelegate by TopBarDelegateImpl(
        TopBarViewState(
            navigationType = TopBarNavigationType.BACK,
            style = TopBarStyle.BlackAndWhite
        )
    ),
    TopBarTransitionListener,
    EditFavoriteDialog.Delegate {

    /**
     * Filled in onInject; the lazy adapter reads it, so the adapter must not be touched before
     * injection.
     */
    @Inject
    lateinit var translate: Translate

    /**
     * Obtained through mvpPresenters with this fragment as its view; list data, spinner state and
     * navigation come back through the View overrides.
     */
    private val presenter: MenuFavoritesPresenter by mvpPresenters { this }

    private var _binding: MenuFavoritesFragmentBinding? = null
    private val binding get() = _binding!!

    /**
     * Built once per fragment and reattached to each new RecyclerView, so the list held by the
     * adapter survives view recreation.
     */
    private val adapter by lazy { MenuFavoritesAdapter(presenter, translate) }

    override fun onInject(fragmentInjector: FragmentInjector) {
        super.onInject(fragmentInjector)
        fragmentInjector.inject(this)
    }

    override fun onFragmentAttachedToChildFragmentManager(fragment: Fragment) {
        // A restored edit dialog reports to this screen again.
        BaseDialogFragment.attachCallbacks(fragment, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MenuFavoritesFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.setText(R.string.favorites_title)
        binding.menuFavoritesRv.layoutManager = LinearLayoutManager(requireContext())
        binding.menuFavoritesRv.adapter = adapter
        // The refresh only asks the presenter; the spinner stops when the presenter calls
        // setRefreshing(false).
        binding.refreshLayout.setOnRefreshListener { presenter.refresh() }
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

    override fun showFavorites(favorites: List<FavoriteAddress>, savingId: String?) {
        // savingId marks the row that shows progress and ignores taps; null means no row is
        // saving.
        adapter.setFavorites(favorites, savingId)
    }

    override fun setRefreshing(refreshing: Boolean) {
        // Uses the binding, so the presenter must call this only while the view exists.
        binding.refreshLayout.isRefreshing = refreshing
    }

    override fun showEditFavoriteDialog(favoriteAddress: FavoriteAddress) {
        // The fixed DIALOG_TAG names the dialog in childFragmentManager.
        EditFavoriteDialog.newInstance(favoriteAddress).show(childFragmentManager, EditFavoriteDialog.DIALOG_TAG)
    }

    override fun navigateToAddFavorite() {
        // Adding happens on its own screen; on success that screen brings the user back here.
        transitionToFragment(MenuFavoritesAddFragment())
    }

    override fun showRequestFailed() {
        SnackbarUtil.showRequestFailed(requireView())
    }

    override fun didClickUpdateFavorite(model: EditFavoriteDialog.FavoriteModel, scope: FavoriteAddress.Scope) {
        // Opened from this list, the dialog always holds a saved favorite.
        if (model is EditFavoriteDialog.FavoriteModel.Favorite) {
            presenter.updateFavorite(model.favoriteAddress, scope)
        }
    }

    override fun didClickRemoveFavorite(model: EditFavoriteDialog.FavoriteModel) {
        // Removing needs only the model's id, so any FavoriteModel kind is passed on.
        presenter.removeFavorite(model.id)
    }
}
