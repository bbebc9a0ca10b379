package com.landavik.repositories

import com.landavik.api.entity.Address
import com.landavik.network.AddressTransformer
import com.landavik.network.ApiTransformer
import com.landavik.network.CoreApiClientInterface
import com.landavik.network.FavoriteAddress
import com.landavik.network.FavoriteAddressJsonModel
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.BehaviorProcessor
import javax.inject.Inject

class AddressRepositoryImpl @Inject constructor(
    private val coreApiClientInterface: CoreApiClientInterface,
    private val apiTransformer: ApiTransformer
) : AddressRepository {

    private val favorites = BehaviorProcessor.createDefault<List<FavoriteAddress>>(emptyList())

    override fun favoritesStream(): Flowable<List<FavoriteAddress>> = favorites

    override fun fetchFavorites(): Completable = apiTransformer.fromResponse(coreApiClientInterface.getFavorites())
        .map { AddressTransformer.unpackListResponse(it).map { json -> json.toFavoriteAddress() } }
        .doOnSuccess { favorites.onNext(it) }
        .ignoreElement()

    override fun addFavorite(address: Address, scope: FavoriteAddress.Scope): Completable =
        apiTransformer.fromResponse(coreApiClientInterface.addFavorite(FavoriteAddressJsonModel(null, scope, address)))
            .map { AddressTransformer.unpackResponse(it).toFavoriteAddress() }
            .doOnSuccess { favorites.onNext(favorites.value.orEmpty() + it) }
            .ignoreElement()

    override fun updateFavorite(favoriteAddress: FavoriteAddress, scope: FavoriteAddress.Scope): Completable =
        apiTransformer.fromResponse(
            coreApiClientInterface.updateFavorite(
                favoriteAddress.id(),
                FavoriteAddressJsonModel(favoriteAddress.id(), scope, favoriteAddress.toAddress())
            )
        )
            .map { AddressTransformer.unpackResponse(it).toFavoriteAddress() }
            .doOnSuccess { updated ->
                // The updated favorite keeps its place in the list.
                favorites.onNext(favorites.value.orEmpty().map { if (it.id() == updated.id()) updated else it })
            }
            .ignoreElement()

    override fun removeFavorite(id: String): Completable = apiTransformer.fromResponse(coreApiClientInterface.removeFavorite(id))
        .map { AddressTransformer.unpackResponse(it) }
        .doOnSuccess { favorites.onNext(favorites.value.orEmpty().filter { it.id() != id }) }
        .ignoreElement()

    override fun removeAllFavorites() {
        favorites.onNext(emptyList())
    }

    override fun searchAddresses(query: String): Single<List<Address>> =
        apiTransformer.fromResponse(coreApiClientInterface.searchAddresses(query))
            .map { AddressTransformer.intoAddressList(it) }
}
