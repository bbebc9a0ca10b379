/*
 * Keeps the favorites list for the menu screen and sends edits to the back end. The list comes
 * only from the repository's favorites stream, which the init block subscribes to and re-sorts on
 * every emission. attachView shows whatever is cached and then calls refresh, which only drives
 * the pull-to-refresh indicator, because fetched data arrives through the stream. updateFavorite
 * and removeFavorite both go through save. save marks one row as busy through savingId and clears
 * that mark when the request ends, whether it succeeds or fails.
 */
package com.landavik.menu.favorites

import androidx.lifecycle.SavedStateHandle

import com.landavik.arch.MVPPresenter
import com.landavik.arch.MVPView
import com.landavik.arch.TopBarTransitionListener
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.network.FavoriteAddress
import com.landavik.repositories.AddressRepository
import com.landavik.tools.LifeCycleAwareSource

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import io.reactivex.Completable

/**
 * Presenter of the favorites list. The list follows the repository's favorites stream; changes go
 * to the back end and show once it has answered.
 */
class MenuFavoritesPresenter @AssistedInject constructor(
    private val addressRepository: AddressRepository,
    @Assisted private val savedStateHandle: SavedStateHandle
) : MVPPresenter<MenuFavoritesPresenter.View>(View::class.java), TopBarTransitionListener {

    /**
     * Holds the last sorted emission of the stream; it stays empty until the first emission, so
     * the first showFavorites call from attachView can render an empty list.
     */
    private var favorites: List<FavoriteAddress> = emptyList()

    /**
     * The favorite whose change is waiting for the back end; its row shows a progress indicator.
     */
    private var savingId: String? = null

    init {
        // sortedBy is stable, so favorites with the same scope keep the stream's order. A scope
        // absent from SCOPE_ORDER gets index -1 and sorts ahead of home. For example, the scopes
        // [FAVORITE, HOME, WORK] come out as [HOME, WORK, FAVORITE].
        addLifeCycleAwareSource(addressRepository.favoritesStream()) { stream ->
            stream.subscribe {
                // Home first, then work, then the starred favorites.
                favorites = it.sortedBy { favorite -> SCOPE_ORDER.indexOf(favorite.scope()) }
                showFavorites()
            }
        }
    }

    interface View : MVPView {
        fun showFavorites(favorites: List<FavoriteAddress>, savingId: String?)
        fun setRefreshing(refreshing: Boolean)
        fun showEditFavoriteDialog(favoriteAddress: FavoriteAddress)
        fun navigateToAddFavorite()
        fun showRequestFailed()
    }

    override fun attachView(view: View) {
        super.attachView(view)
        // The cached list is drawn straight away, so a re-attached view is not blank while the
        // fetch runs.
        showFavorites()
        refresh()
    }

    /**
     * Success and failure both stop the refresh indicator; neither callback touches favorites,
     * which change only through the stream.
     */
    fun refresh() {
        view.setRefreshing(true)
        addLifeCycleAwareSource(addressRepository.fetchFavorites(), object : LifeCycleAwareSource.CompletableSubscriber {
            override fun onComplete() {
                view.setRefreshing(false)
            }

            override fun onError(throwable: Throwable) {
                view.setRefreshing(false)
                view.showRequestFailed()
            }
        })
    }

    fun favoriteClicked(favoriteAddress: FavoriteAddress) {
        view.showEditFavoriteDialog(favoriteAddress)
    }

    fun addFavoriteClicked() {
        view.navigateToAddFavorite()
    }

    fun updateFavorite(favoriteAddress: FavoriteAddress, scope: FavoriteAddress.Scope) {
        save(favoriteAddress.id(), addressRepository.updateFavorite(favoriteAddress, scope))
    }

    fun removeFavorite(id: String) {
        save(id, addressRepository.removeFavorite(id))
    }

    /**
     * Only one id is held, so starting a second save replaces the busy row, and whichever request
     * ends first clears it. The row is redrawn with its indicator before the request is
     * subscribed.
     */
    private fun save(id: String, completable: Completable) {
        savingId = id
        showFavorites()
        addLifeCycleAwareSource(completable, object : LifeCycleAwareSource.CompletableSubscriber {
            override fun onComplete() {
                // The list itself is not edited here; the changed or removed favorite appears when
                // the stream emits again.
                savingId = null
                showFavorites()
            }

            override fun onError(throwable: Throwable) {
                savingId = null
                showFavorites()
                view.showRequestFailed()
            }
        })
    }

    private fun showFavorites() {
        view.showFavorites(favorites, savingId)
    }

    @AssistedFactory
    interface Factory : AssistedSavedStateViewModelFactory<MenuFavoritesPresenter>

    companion object {
        /**
         * Gives the display order home, work, starred; a favorite's position in this list is its
         * sort key.
         */
        private val SCOPE_ORDER = listOf(FavoriteAddress.Scope.HOME, FavoriteAddress.Scope.WORK, FavoriteAddress.Scope.FAVORITE)
    }
}
