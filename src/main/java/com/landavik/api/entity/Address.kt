/*
 * Holds one address from the back end; getDescription builds display text by joining street and
 * number with a space, then adding the city after a comma.
 */
package com.landavik.api.entity

import java.io.Serializable

/**
 * An address as the back end returns it from the address search and inside a favorite.
 */
class Address(
    val id: Long,
    val street: String?,
    val streetNumber: String?,
    val city: String?
) : Serializable {

    /**
     * The street, with its number when includeNumber is set, and ", city" when includeCity is set.
     * Example: (true, false) gives "Storgatan 12".
     */
    fun getDescription(includeNumber: Boolean, includeCity: Boolean): String {
        // Null or empty parts are dropped, and an empty streetPart is dropped in the next join, so
        // (true, true) with only a city gives just the city.
        val streetPart = listOfNotNull(street, streetNumber.takeIf { includeNumber })
            .filter { it.isNotEmpty() }
            .joinToString(" ")
        return listOfNotNull(streetPart, city.takeIf { includeCity })
            .filter { it.isNotEmpty() }
            .joinToString(", ")
    }
}
