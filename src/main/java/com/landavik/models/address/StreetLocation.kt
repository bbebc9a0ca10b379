/*
 * A coordinate paired with a one-line address. The class is open so subclasses can add fields.
 */
package com.landavik.models.address

import com.landavik.location.Coordinate

/**
 * A place of a trip: where it is and its address as one line. EMPTY stands for no place and is
 * compared by identity.
 */
open class StreetLocation(
    val coordinate: Coordinate,
    val fullAddress: String
) {
    /**
     * equals is not overridden, so == compares references, and that is why EMPTY can only be
     * matched by identity.
     */
    companion object {
        @JvmField
        val EMPTY = StreetLocation(Coordinate(0.0, 0.0), "")
    }
}
