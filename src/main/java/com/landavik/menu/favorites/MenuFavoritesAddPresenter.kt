/*
 * Searches addresses as the user types and saves a chosen result as a favorite. Each text change
 * cancels the running search and starts a new one unless the text is blank. The latest results are
 * kept in a field, so a newly attached view gets them at once. saveFavorite reports success by
 * navigating to the favorites list, and a duplicate or other failure through the view.
 */
package com.landavik.menu.favorites

import androidx.lifecycle.SavedStateHandle

import com.landavik.api.entity.Address
import com.landavik.arch.MVPPresenter
import com.landavik.arch.MVPView
import com.landavik.arch.TopBarTransitionListener
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.network.DuplicateError
import com.landavik.network.FavoriteAddress
import com.landavik.repositories.AddressRepository
import com.landavik.tools.LifeCycleAwareSource

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

/**
 * Presenter of the add-favorite search: each change of the text searches the back end, and a
 * chosen result is saved with the kind picked in EditFavoriteDialog.
 */
class MenuFavoritesAddPresenter @AssistedInject constructor(
    private val addressRepository: AddressRepository,
    @Assisted private val savedStateHandle: SavedStateHandle
) : MVPPresenter<MenuFavoritesAddPresenter.View>(View::class.java), TopBarTransitionListener {

    /**
     * Last results shown; replayed in attachView so a view recreated after, say, a rotation shows
     * the same list.
     */
    private var results: List<Address> = emptyList()

    /**
     * Only the latest search may show its results, so a new text disposes the running one.
     */
    private var searchDisposable: Disposable = Disposables.disposed()

    interface View : MVPView {
        fun showResults(addresses: List<Address>)
        fun showEditFavoriteDialog(address: Address)
        fun navigateToFavorites()
        fun showDuplicate()
        fun showRequestFailed()
    }

    override fun attachView(view: View) {
        super.attachView(view)
        view.showResults(results)
    }

    fun searchChanged(query: String) {
        // Disposed first, so even a blank query cancels a search in flight and its late answer
        // cannot overwrite the emptied list.
        searchDisposable.dispose()
        // A query of "   " clears the results and sends no request.
        if (query.isBlank()) {
            showResults(emptyList())
            return
        }
        // The query is trimmed, so " Main 1 " is searched as "Main 1"; the disposable is kept so
        // the next change can cancel it.
        searchDisposable = addLifeCycleAwareSource(
            addressRepository.searchAddresses(query.trim()),
            object : LifeCycleAwareSource.SingleSubscriber<List<Address>> {
                override fun onSuccess(t: List<Address>) {
                    showResults(t)
                }

                override fun onError(throwable: Throwable) {
                    // On failure the earlier results stay in place and the view only shows the
                    // error.
                    view.showRequestFailed()
                }
            })
    }

    fun addressClicked(address: Address) {
        view.showEditFavoriteDialog(address)
    }

    fun saveFavorite(address: Address, scope: FavoriteAddress.Scope) {
        addLifeCycleAwareSource(addressRepository.addFavorite(address, scope), object : LifeCycleAwareSource.CompletableSubscriber {
            override fun onComplete() {
                view.navigateToFavorites()
            }

            override fun onError(throwable: Throwable) {
                // A DuplicateError, meaning the address is already a favorite, gets its own
                // message; any other error shows the generic failure.
                if (throwable is DuplicateError) view.showDuplicate() else view.showRequestFailed()
            }
        })
    }

    private fun showResults(addresses: List<Address>) {
        // The field is updated before the view so attachView can replay exactly what was last
        // shown.
        results = addresses
        view.showResults(addresses)
    }

    @AssistedFactory
    interface Factory : AssistedSavedStateViewModelFactory<MenuFavoritesAddPresenter>
}
