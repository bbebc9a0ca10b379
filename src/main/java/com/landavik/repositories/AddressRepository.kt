package com.landavik.repositories

import com.landavik.api.entity.Address
import com.landavik.network.FavoriteAddress
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

interface AddressRepository {

    /**
     * The favorites last loaded from the back end; emits again after every change.
     */
    fun favoritesStream(): Flowable<List<FavoriteAddress>>

    fun fetchFavorites(): Completable

    /**
     * Fails with DuplicateError when the address is already saved.
     */
    fun addFavorite(address: Address, scope: FavoriteAddress.Scope): Completable

    fun updateFavorite(favoriteAddress: FavoriteAddress, scope: FavoriteAddress.Scope): Completable

    fun removeFavorite(id: String): Completable

    /**
     * Local only: forgets the loaded favorites (on login and logout).
     */
    fun removeAllFavorites()

    fun searchAddresses(query: String): Single<List<Address>>
}
