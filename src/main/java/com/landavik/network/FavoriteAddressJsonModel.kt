/*
 * A favorite in the shape the favorites endpoints send and receive.
 */
package com.landavik.network

import com.landavik.api.entity.Address

/**
 * A favorite as the back end sends and receives it. The id is null in a request that creates one.
 */
class FavoriteAddressJsonModel(
    val id: String?,
    val scope: FavoriteAddress.Scope,
    val address: Address
) {
    /**
     * A null id is replaced, so id() on the result is never null.
     */
    fun toFavoriteAddress() = FavoriteAddress(id.orEmpty(), scope, address)
}
