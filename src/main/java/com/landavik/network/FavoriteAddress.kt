/*
 * A saved address together with its scope. It is Serializable, so Address must be serializable
 * too, or writing the object fails.
 */
package com.landavik.network

import com.landavik.api.entity.Address
import java.io.Serializable

/**
 * A saved address of the traveller with its kind (favorite, home or work).
 */
class FavoriteAddress(
    private val favoriteId: String,
    private val favoriteScope: Scope,
    private val address: Address
) : Serializable {
    /**
     * The fields are private and have no setters, so an instance never changes after it is built.
     */
    fun id(): String = favoriteId

    fun scope(): Scope = favoriteScope

    fun toAddress(): Address = address

    enum class Scope { FAVORITE, HOME, WORK }
}
